package com.bravavik.common.ui.activity;

/**
 * 下拉刷新监听
 */
class SmartGatewayRefreshListener implements q4.g_2 {

    final SmartGateway2Activity activity;

    SmartGatewayRefreshListener(SmartGateway2Activity SmartGateway2Activity) {
        this.activity = SmartGateway2Activity;
    }

    /**
     * Pull-to-refresh: finishRefresh is called as soon as loadRecords returns.
     */
    @Override
    public void a(n4.f_2 refreshLayout) {
        activity.loadRecords();
        refreshLayout.finishRefresh();
    }
}
