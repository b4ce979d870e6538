/*
 * Tells a multi-type RecyclerView adapter how to lay out SensorActivity rows. Each item is a Map
 * whose "mIsHead" value is its view type, and type 1 gets the header layout.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class SensorItemTypeSupport implements MultiItemTypeSupport {
    SensorItemTypeSupport(SensorActivity sensorActivity) {
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position, Object o) {
        // The item must be a Map. Any "mIsHead" value other than 1, such as 0, selects the detail
        // layout.
        return ResultUtils.getIntFromResult((Map<String, Object>) o, "mIsHead");
    }

    @Override
    public int getLayoutId(int viewType) {
        return 1 == viewType ? R.layout.rv_lock_msg_header_view : R.layout.gateway_device_detail_view;
    }
}
