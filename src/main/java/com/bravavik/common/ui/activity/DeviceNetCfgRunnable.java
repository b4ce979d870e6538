/*
 * Runs one of two actions on DeviceNetCfgActivity when executed. Mode 1 advances its countdown
 * through onCountdownTick, and every other mode shows the loading dialog.
 */
package com.bravavik.common.ui.activity;

/**
 * 按模式执行的任务
 */
public final class DeviceNetCfgRunnable implements Runnable {

    public final int mode;
    public final DeviceNetCfgActivity activity;

    public DeviceNetCfgRunnable(DeviceNetCfgActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 1:
                DeviceNetCfgActivity.onCountdownTick(activity);
                break;
            default:
                activity.showLoadingDialog();
        }
    }

}
