/*
 * Any connection error, whatever its code or message, sends DeviceSmartConnectActivity to its
 * bind-failure screen through goToBindFail.
 */
package com.bravavik.common.ui.activity;

import device.wifi.WifiApConnector;

class DeviceSmartConnectCallback implements WifiApConnector.ConnectionListener {
    final DeviceSmartConnectActivity activity;

    DeviceSmartConnectCallback(DeviceSmartConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        this.activity.goToBindFail();
        return;
    }
}
