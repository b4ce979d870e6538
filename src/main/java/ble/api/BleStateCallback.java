package ble.api;

import android.bluetooth.BluetoothDevice;

/**
 * What a BLE scan reports: each device found, the end of the scan (onConnected) and errors.
 */
public interface BleStateCallback {
    void onError(int code, String message);

    void onDeviceFound(BluetoothDevice bluetoothDevice);

    void onConnected();
}
