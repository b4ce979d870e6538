package ble.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import ble.api.BleManager;
import ble.api.BleStateCallback;
import bleclient.StandInLock;

/**
 * Stands in for the app's BLE scanner (the radio can't be had here): a scan for a service finds
 * the stand-in locks (bleclient.StandInLock) that offer it, reports each as a BluetoothDevice of
 * the phone's adapter, then reports the end of the scan (onConnected). Callbacks come on the main
 * thread, as the screens that receive them expect.
 */
public class DefaultBleManager implements BleManager {
    private final Context context;
    private final BleStateCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DefaultBleManager(Context context, BleStateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start(UUID serviceUuid) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            handler.post(() -> callback.onError(-1, "Bluetooth is not available"));
            return;
        }
        for (StandInLock lock : StandInLock.all()) {
            if (lock.getServiceUuid().equals(serviceUuid)) {
                handler.post(() -> callback.onDeviceFound(adapter.getRemoteDevice(lock.getAddress())));
            }
        }
        handler.post(callback::onConnected);
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
