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
        // Kind 0 takes the cover screenshot, 1 reports a refused microphone, 2 to 5 poll the device
        // status again, and any other kind polls the voice (music) status again.
        switch (kind) {
            case 0:
                DeviceInfoController.takeScreenshot(owner);
                break;

            case 1:
                DeviceInfoController.onRecordPermissionDenied(owner);
                break;

            case 2:
                DeviceInfoController.requeryStatus(owner);
                break;

            case 3:
                DeviceInfoController.recheckStatus(owner);
                break;

            case 4:
                DeviceInfoController.reloadStatus(owner);
                break;

            case 5:
                DeviceInfoController.repollStatus(owner);
                break;

            default:
                owner.queryVoiceStatus();
                break;
        }
    }
}
