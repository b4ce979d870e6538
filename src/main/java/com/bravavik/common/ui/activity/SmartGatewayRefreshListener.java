/*
 * Pull-to-refresh handler: it asks the gateway activity to load its records, then tells the
 * refresh layout that the refresh has finished.
 */
package com.bravavik.common.ui.activity;

import app.device.RefreshLayout;
import app.listener.DoneListener;

/**
 * 下拉刷新监听
 */
class SmartGatewayRefreshListener implements DoneListener {

    final SmartGateway2Activity activity;

    SmartGatewayRefreshListener(SmartGateway2Activity SmartGateway2Activity) {
        this.activity = SmartGateway2Activity;
    }

    @Override
    public void onDone(RefreshLayout refreshLayout) {
        activity.loadRecords();
        refreshLayout.finishRefresh();
    }
}
