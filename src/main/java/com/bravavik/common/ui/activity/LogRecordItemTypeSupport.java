package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * The two row types of LogRecordActivity's log list: the item's mIsHead value is its view type,
 * 1 a day header, 2 a log row.
 */
class LogRecordItemTypeSupport implements MultiItemTypeSupport<Map<String, Object>> {

    LogRecordItemTypeSupport(LogRecordActivity activity) {
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getLayoutId(int viewType) {
        return 1 == viewType ? R.layout.device_log_header_view : R.layout.device_log_content_view;
    }

    @Override
    public int getItemViewType(int position, Map<String, Object> item) {
        return ResultUtils.getIntFromResult(item, "mIsHead");
    }
}
