/*
 * Runnable for DeviceESPWifiSetActivity: kind 0 calls refreshWifiState, and every other kind value
 * calls checkConnectState, each with the stored owner.
 */
package com.bravavik.common.ui.activity;

public final class ESPWifiSetRunnable implements Runnable {
    public final int kind;
    public final DeviceESPWifiSetActivity target;

    public ESPWifiSetRunnable(DeviceESPWifiSetActivity owner, int what) {
        kind = what;
        target = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DeviceESPWifiSetActivity.refreshWifiState(target);
                break;
            default:
                DeviceESPWifiSetActivity.checkConnectState(target);
        }
    }
}
