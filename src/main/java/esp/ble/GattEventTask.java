/*
 * Carries a GATT event from the Bluetooth callback onto the provisioner's handler. Code 0 starts
 * security negotiation on the outer instance's current bleClient, and every other code reports
 * listener error 200.
 */
package esp.ble;

import android.util.Log;

public final class GattEventTask implements Runnable {
    public final EspBleProvisioner.BleGattCallback callback;
    public final int code;

    public GattEventTask(EspBleProvisioner.BleGattCallback bleGattCallback, int code) {
        this.code = code;
        this.callback = bleGattCallback;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                callback.provisioner.bleClient.negotiateSecurity();
                Log.i("EspBleConfigUtils", "交换秘钥");
                return;
            case 1:
                callback.provisioner.listener.onError(200, "Device connection failure");
                return;
            default:
                callback.provisioner.listener.onError(200, "Device connection failure");
                return;
        }
    }
}
