/*
 * Reloads the device catalogue through DeviceListActivity.loadDeviceList each time the pull-down
 * refresh fires.
 */
package com.bravavik.common.ui.activity;

import app.device.RefreshLayout;
import listener.SmartRefreshListener;

/**
 * The device catalogue's pull-down: it loads the catalogue again.
 */
class DeviceListRefreshListener extends SmartRefreshListener {
    final DeviceListActivity activity;

    DeviceListRefreshListener(DeviceListActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // refreshLayout is not read here.
        activity.loadDeviceList();
    }
}
