/*
 * Gives the recycler view's rows a view type read from the "head" entry of each row map, and maps
 * that type to one of two layouts. getLayoutId returns the header layout only for the value 1 and
 * the task item layout for any other value, so getViewTypeCount reports 2.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class AddTaskItemTypeSupport implements MultiItemTypeSupport<Map<String, Object>> {

    AddTaskItemTypeSupport(AddTaskActivity addtaskactivity) {
    }

    @Override
    public int getItemViewType(int position, Map<String, Object> stringObjectMap) {
        return ResultUtils.getIntFromResult(stringObjectMap, "head");
    }

    @Override
    public int getLayoutId(int position) {
        return 1 == position ? R.layout.rv_pre_feed_header_layout : R.layout.add_task_item;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
