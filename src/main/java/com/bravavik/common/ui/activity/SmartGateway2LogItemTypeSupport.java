/*
 * Tells a multi-type RecyclerView adapter how to lay out SmartGateway2Activity's log list, which
 * has two view types: a header and a content row.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class SmartGateway2LogItemTypeSupport implements MultiItemTypeSupport {
    
    SmartGateway2LogItemTypeSupport(SmartGateway2Activity activity) {
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public int getLayoutId(int position) {
        // Only an argument of 1 selects the header layout; 0 or any other value gets the content
        // layout.
        return 1 == position ? R.layout.device_log_header_view : R.layout.device_log_content_view;
    }
    
    @Override
    public int getItemViewType(int position, Object item) {
        // item must be a Map, or the cast throws ClassCastException. Its "mIsHead" int becomes the
        // view type.
        Map<String, Object> map = (Map<String, Object>) item;
        return ResultUtils.getIntFromResult(map, "mIsHead");
    }
}
