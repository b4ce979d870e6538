/*
 * Runs one of two actions on SmartGatewayCfgActivity. Mode 0 shows the loading dialog, and any
 * other mode advances the countdown via tickCountdown. This mapping is the reverse of
 * DeviceNetCfgRunnable.
 */
package com.bravavik.common.ui.activity;

/**
 * 按模式执行的任务
 */
public final class SmartGatewayCfgRunnable implements Runnable {

    public final int mode;
    public final SmartGatewayCfgActivity activity;

    public SmartGatewayCfgRunnable(SmartGatewayCfgActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.showLoadingDialog();
                break;
            default:
                SmartGatewayCfgActivity.tickCountdown(activity);
        }
    }
}
