/*
 * Tells a multi-type list adapter how to lay out device log rows. Each item is a Map whose
 * "mIsHead" int is its view type. Type 1 gets the header layout, and any other value gets the
 * content layout.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class DeviceLogItemTypeSupport implements MultiItemTypeSupport {

    DeviceLogItemTypeSupport(DeviceLogsActivity activity) {
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getLayoutId(int i) {
        return 1 == i ? R.layout.device_log_header_view : R.layout.device_log_content_view;
    }

    @Override
    public int getItemViewType(int i, Object item) {
        return ResultUtils.getIntFromResult((Map) item, "mIsHead");
    }
}
