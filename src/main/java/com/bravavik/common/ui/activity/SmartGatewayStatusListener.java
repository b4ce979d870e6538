/*
 * Load-more handler: it calls loadRecords before incrementing page. Any read of page during that
 * call sees the old value; for example, page 2 is used and then becomes 3.
 */
package com.bravavik.common.ui.activity;

import app.device.RefreshLayout;
import app.listener.ResultListener;

/**
 * 上拉加载监听
 */
class SmartGatewayStatusListener implements ResultListener {

    final SmartGateway2Activity activity;

    SmartGatewayStatusListener(SmartGateway2Activity SmartGateway2Activity) {
        this.activity = SmartGateway2Activity;
    }

    @Override
    public void onResult(RefreshLayout refreshLayout) {
        activity.loadRecords();
        activity.page++;
    }
}
