package app.devicecontrol;

/** Runs one of {@link DeviceInfoController}'s task methods (selected by kind). */
public final class DeviceTaskRunner implements Runnable {
    public final int kind;
    public final DeviceInfoController owner;

    public DeviceTaskRunner(DeviceInfoController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kinds 0 to 5 each refresh one part through a static helper. Any other kind runs the
        // instance method refreshAll, so an out-of-range code refreshes everything.
        switch (kind) {
            case 0:
                DeviceInfoController.refreshOnlineState(owner);
                break;

            case 1:
                DeviceInfoController.refreshDeviceName(owner);
                break;

            case 2:
                DeviceInfoController.refreshVersion(owner);
                break;

            case 3:
                DeviceInfoController.refreshStorage(owner);
                break;

            case 4:
                DeviceInfoController.refreshSettings(owner);
                break;

            case 5:
                DeviceInfoController.refreshCloudState(owner);
                break;

            default:
                owner.refreshAll();
                break;
        }
    }
}
