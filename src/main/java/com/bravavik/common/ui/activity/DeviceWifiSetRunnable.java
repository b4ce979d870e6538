package com.bravavik.common.ui.activity;

/**
 * Posted by DeviceWifiSetActivity. Kind 0 runs the posted task, and any other value runs the
 * text-changed task.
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
                DeviceWifiSetActivity.runPostedTask(this.activity);
                return;
            default:
                DeviceWifiSetActivity.runTextChangedTask(this.activity);
                return;
        }
    }
}
