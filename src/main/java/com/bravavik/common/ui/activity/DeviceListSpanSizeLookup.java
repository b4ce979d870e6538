/*
 * Tells a GridLayoutManager how many spans each position of the device list takes, going by the
 * view type that the activity's contentAdapter reports.
 */
package com.bravavik.common.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;

class DeviceListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final DeviceListActivity activity;

    DeviceListSpanSizeLookup(
        DeviceListActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // One span by default; a position whose view type is 1 returns 4, and any other type
        // returns 1.
        int spanSize = 1;
        if (1 == activity.contentAdapter.getItemViewType(position)) {
            spanSize = 4;
        }
        return spanSize;
    }
}
