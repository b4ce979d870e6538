package device.wifi;

// Mode 0 reports a connect error; any other mode polls the device status.
public final class WifiConnectTask implements Runnable {
    public final WifiApConnector owner;
    public final int mode;

    public WifiConnectTask(WifiApConnector owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 1 runs requestUuid, which reposts this same task, so polling repeats until stopped
        // or removed.
        switch (this.mode) {
            case 0:
                WifiApConnector.reportConnectError(this.owner);
                return;
            default:
                WifiApConnector.requestUuid(this.owner);
                return;
        }
    }
}
