/*
 * Passes a selected title index from TitleAdapter straight to the list activity's
 * scrollToPosition, with no bounds check or offset.
 */
package com.bravavik.common.ui.activity;

import app.ui.adapter.TitleAdapter;

class DeviceListSelectListener implements TitleAdapter.OnTitleSelectListener {
    final DeviceListActivity activity;

    DeviceListSelectListener(DeviceListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override // app.ui.adapter.TitleAdapter.OnTitleSelectListener
    public void onSelected(int i) {
        activity.scrollToPosition(i);
    }
}
