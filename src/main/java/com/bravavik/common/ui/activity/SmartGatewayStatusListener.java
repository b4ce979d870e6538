package com.bravavik.common.ui.activity;

/**
 * 上拉加载监听
 */
class SmartGatewayStatusListener implements q4.e_2 {

    final SmartGateway2Activity activity;

    SmartGatewayStatusListener(SmartGateway2Activity SmartGateway2Activity) {
        this.activity = SmartGateway2Activity;
    }

    /**
     * Load-more: page is incremented after loadRecords is called, not before.
     */
    @Override
    public void b(n4.f_2 refreshLayout) {
        activity.loadRecords();
        activity.page++;
    }
}
