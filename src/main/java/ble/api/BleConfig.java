package ble.api;

import java.util.UUID;

/**
 * Which GATT service a BLE link uses, which characteristics it listens to and which it writes.
 */
public class BleConfig {
    private final UUID serviceUuid;
    private UUID[] notifyUuids = new UUID[0];
    private UUID[] writeUuids = new UUID[0];

    public BleConfig(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID[] getNotifyUuids() {
        return notifyUuids;
    }

    public void setNotifyUuids(UUID... notifyUuids) {
        this.notifyUuids = notifyUuids;
    }

    public UUID[] getWriteUuids() {
        return writeUuids;
    }

    public void setWriteUuids(UUID... writeUuids) {
        this.writeUuids = writeUuids;
    }
}
