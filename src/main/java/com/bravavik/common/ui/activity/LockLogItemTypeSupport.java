/*
 * Tells the lock log list which row layout to inflate by reading the integer under mIsHead from
 * each item; every item must be a Map or the cast fails.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * Lock log list items: view type 1 is a header row, everything else a normal item.
 */
class LockLogItemTypeSupport implements MultiItemTypeSupport {
    LockLogItemTypeSupport(LockLogActivity activity) {
    }

    @Override
    public int getItemViewType(int position, Object item) {
        Map itemMap = (Map)item;
        return ResultUtils.getIntFromResult(itemMap, "mIsHead");
    }

    @Override
    public int getLayoutId(int viewType) {
        // Only 1 selects the header layout; 0 or any other value falls through to the normal item
        // layout.
        return viewType == 1 ? R.layout.rv_lock_msg_header_view : R.layout.rv_lock_msg_item_view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
