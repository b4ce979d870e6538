package ble.util;

import java.util.UUID;

/**
 * The GATT service and characteristics of the BLE lock: one service, a plain and an encrypted
 * notify characteristic, and two write characteristics (pairing frames go to the first).
 */
public class BleUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_ENCRYPTED_UUID = UUID.fromString("000036f7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID_ALT = UUID.fromString("000036f8-0000-1000-8000-00805f9b34fb");
}
