package app.smartlink;

/**
 * What the BLE provisioning link (app.connect.BleLinker) reports to the screen that started it.
 */
public interface WifiDevice {
    void onUuidEvent(SmartLinkedModule module);

    void onBleError(SmartLinkError error);

    void onBindFailed();
}
