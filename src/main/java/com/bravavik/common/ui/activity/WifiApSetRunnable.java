/*
 * Runs one of two DeviceWifiAPSetActivity steps when executed: kind 0 calls updateScanResults and
 * any other kind calls recheckWifiName, each with the stored activity.
 */
package com.bravavik.common.ui.activity;

public final class WifiApSetRunnable implements Runnable {
    public final int kind;
    public final DeviceWifiAPSetActivity activity;

    public WifiApSetRunnable(DeviceWifiAPSetActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DeviceWifiAPSetActivity.updateScanResults(activity);
                break;
            default:
                DeviceWifiAPSetActivity.recheckWifiName(activity);
                break;
        }
    }
}
