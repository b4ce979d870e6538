package com.bravavik.common.ui.activity;

import app.ui.adapter.TitleAdapter;

/**
 * Passes the selected title position to the list activity unchanged, and the list scrolls there.
 */
class DeviceListSelectListener implements TitleAdapter.OnPositionSelectedListener {
    final DeviceListActivity activity;

    DeviceListSelectListener(DeviceListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override // app.ui.adapter.TitleAdapter.OnPositionSelectedListener
    public void onPositionSelected(int i) {
        activity.scrollToPosition(i);
    }
}
