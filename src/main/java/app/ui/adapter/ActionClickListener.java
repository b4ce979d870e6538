/*
 * One click listener serves two adapters. Each constructor records its source adapter in kind
 * along with that adapter's row data, and onClick casts the fields back and forwards them, with
 * the clicked view, to SelectDeviceAdapter.onCheckClick or TimerTaskAdapter.onDeviceSwitchChecked.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.norbenia.projectframe.adapter.ViewHolder;

import java.util.Map;

public final class ActionClickListener implements android.view.View.OnClickListener {
    /**
     * 0 comes from the SelectDeviceAdapter constructor and 1 from the TimerTaskAdapter one; it
     * decides how owner and extra are cast in onClick.
     */
    public final int kind;
    public final Object owner;
    public final String idValue;
    public final ViewHolder holder;
    public final String stringValue;
    /**
     * Holds a CheckBox when kind is 0 and a Map when kind is 1.
     */
    public final Object extra;

    public ActionClickListener(SelectDeviceAdapter owner, String idValue, ViewHolder holder, String stringValue, CheckBox extra) {
        this.kind = 0;
        this.owner = owner;
        this.idValue = idValue;
        this.holder = holder;
        this.stringValue = stringValue;
        this.extra = extra;
    }

    public ActionClickListener(TimerTaskAdapter owner, Map map, String idValue, String stringValue, ViewHolder holder) {
        this.kind = 1;
        this.owner = owner;
        this.extra = map;
        this.idValue = idValue;
        this.stringValue = stringValue;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                SelectDeviceAdapter.onCheckClick((SelectDeviceAdapter) owner, idValue, holder, stringValue, (CheckBox) extra, v);
                break;
            default:
                // Any kind other than 0 takes this branch and is cast as TimerTaskAdapter and Map.
                TimerTaskAdapter.onDeviceSwitchChecked((TimerTaskAdapter) owner, (Map) extra, idValue, stringValue, holder, v);
                break;
        }
    }

}
