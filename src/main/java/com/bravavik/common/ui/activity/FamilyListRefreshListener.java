/*
 * Bridges the family list adapter's refresh event to FamilyListActivity by calling setRefresh on
 * the activity's pullRefreshList.
 */
package com.bravavik.common.ui.activity;

import app.ui.adapter.FamilyListAdapter;

/**
 * 页面刷新监听
 */
class FamilyListRefreshListener implements FamilyListAdapter.OnRefreshListener {
    final FamilyListActivity activity;

    FamilyListRefreshListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pullRefreshList.setRefresh();
    }

}
