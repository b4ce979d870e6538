/*
 * Tells a multi-type recycler adapter how to lay out radar message rows. The view type is the
 * integer stored under mIsHead in each row's map. getLayoutId returns the header layout for the
 * argument 1 and the item layout for any other value.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class RadarMsgItemTypeSupport implements MultiItemTypeSupport {

    RadarMsgItemTypeSupport(RadarSensorActivity activity) {}

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position, Object item) {
        return ResultUtils.getIntFromResult((Map) item, "mIsHead");
    }

    @Override
    public int getLayoutId(int position) {
        return 1 == position ? R.layout.rv_radar_msg_header_view : R.layout.rv_radar_msg_item_view;
    }
}
