package com.bravavik.common.ui.activity;

/**
 * Posted by DeviceWifiSetActivity. Kind 0 reads the scan results, and any other value rechecks
 * the Wi-Fi name.
 */
public final class DeviceWifiSetRunnable implements Runnable {
    public final int kind;
    public final DeviceWifiSetActivity activity;

    public DeviceWifiSetRunnable(DeviceWifiSetActivity deviceWifiSetActivity, int i) {
        this.kind = i;
        this.activity = deviceWifiSetActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DeviceWifiSetActivity.refreshWifiScanResults(this.activity);
                return;
            default:
                DeviceWifiSetActivity.onWifiNameChanged(this.activity);
                return;
        }
    }
}
