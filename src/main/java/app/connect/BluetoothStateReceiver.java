/*
 * Forwards Bluetooth adapter on and off broadcasts to the BleLinker's callback. The callback is
 * cast to DeviceSmartConnectActivity and told true for on and false for off.
 */
package app.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravavik.common.ui.activity.DeviceSmartConnectActivity;

// 蓝牙当前状态通知监听器
class BluetoothStateReceiver extends BroadcastReceiver {

    private final BleLinker host;

    BluetoothStateReceiver(BleLinker host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // -1 when the extra is absent. That value and the in-between turning states match neither
        // branch, so they are ignored.
        int state = i.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        if (state == BluetoothAdapter.STATE_ON) {
            if (host.callback != null) {
                // If the callback is of another type, the cast throws ClassCastException, which is
                // printed and swallowed like any other failure.
                try {
                    ((DeviceSmartConnectActivity) host.callback).onBluetoothState(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (state == BluetoothAdapter.STATE_OFF
                && host.callback != null) {
            try {
                ((DeviceSmartConnectActivity) host.callback).onBluetoothState(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
