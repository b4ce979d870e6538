package ble.api;

/**
 * A BLE scan: started by its implementation, stopped here.
 */
public interface BleManager {
    void stop();
}
