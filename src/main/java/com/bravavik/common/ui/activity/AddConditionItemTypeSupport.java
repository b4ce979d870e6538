package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class AddConditionItemTypeSupport implements MultiItemTypeSupport {
    
    AddConditionItemTypeSupport(AddConditionActivity activity) {
    }
    
    @Override
    public int getViewTypeCount() {
        // Two types are declared, one for the header and one for task items.
        return 2;
    }
    
    @Override
    public int getLayoutId(int position) {
        // The value 1 selects the header layout; every other value selects the task item layout.
        return 1 == position ? R.layout.rv_pre_feed_header_layout : R.layout.add_task_item;
    }
    
    @Override
    public int getItemViewType(int position, Object item) {
        // item must be a Map, or the cast throws ClassCastException. Its "head" int becomes the
        // view type.
        Map<String, Object> map = (Map<String, Object>) item;
        return ResultUtils.getIntFromResult(map, "head");
    }
}
