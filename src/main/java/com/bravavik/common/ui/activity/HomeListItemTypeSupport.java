/*
 * Tells a multi-type RecyclerView adapter how to lay out home list rows. Each item is a result map
 * whose integer "head" entry is its view type; type 1 uses the home item layout, and every other
 * value uses the footer layout.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class HomeListItemTypeSupport implements MultiItemTypeSupport {
    HomeListItemTypeSupport(HomeListActivity activity) {}

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position, Object itemData) {
        Map<String, Object> itemResult = (Map<String, Object>) itemData;
        return ResultUtils.getIntFromResult(itemResult, "head");
    }

    @Override
    public int getLayoutId(int itemViewType) {
        if(1 == itemViewType) {
            return R.layout.rv_home_item;
        }
        else {
            return R.layout.room_rv_footview;
        }
    }
}
