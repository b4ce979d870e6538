/*
 * Serves as one click listener shared by four adapters. Each constructor sets type from 0 to 3 to
 * record which adapter built it, and stores the adapter, row position and row data as plain
 * objects. onClick switches on type, casts target and data back and calls that adapter's static
 * handler, so each constructor and its case must stay paired.
 */
package app.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import java.util.Map;

public final class ClickDispatcher implements View.OnClickListener
{
    public final int type;
    public final Object target;
    public final Object data;
    public final int position;

    /**
     * Unlike the other constructors, this one takes the position before the item.
     */
    public ClickDispatcher(DeviceStatusAdapter adapter, int position, Map<String, Object> item)
    {
        this.type = 0;
        this.target = adapter;
        this.position = position;
        this.data = item;
    }

    public ClickDispatcher(MessageRecordAdapter adapter, Map<String, Object> item, int position)
    {
        this.type = 1;
        this.target = adapter;
        this.data = item;
        this.position = position;
    }

    public ClickDispatcher(BleDeviceSelectAdapter adapter, BluetoothDevice item, int position)
    {
        this.type = 2;
        this.target = adapter;
        this.data = item;
        this.position = position;
    }

    public ClickDispatcher(SceneSwitchAdapter adapter, Map<String, Object> item, int position)
    {
        this.type = 3;
        this.target = adapter;
        this.data = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        switch (this.type)
        {
            case 0:
                DeviceStatusAdapter.onItemClick((DeviceStatusAdapter) target, position, (Map<String, Object>) data, v);
                break;
            case 1:
                MessageRecordAdapter.onVideoClick((MessageRecordAdapter) target, (Map<String, Object>) data, position, v);
                break;
            case 2:
                BleDeviceSelectAdapter.onDeviceClick((BleDeviceSelectAdapter) target, (BluetoothDevice) data, position, v);
                break;
            // Only type 3 reaches here from the constructors; a new type needs its own case above,
            // or the cast to SceneSwitchAdapter fails.
            default:
                SceneSwitchAdapter.openTaskEditor((SceneSwitchAdapter) target, (Map<String, Object>) data, position, v);
        }
    }
}
