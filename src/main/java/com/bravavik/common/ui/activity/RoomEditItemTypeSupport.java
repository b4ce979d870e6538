/*
 * Gives a multi-type recycler adapter the view type and layout for each room edit row. The type is
 * read from the row map's "mIsHead" value. Type 1 uses the home room item layout and every other
 * type uses the room edit item layout.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

class RoomEditItemTypeSupport implements MultiItemTypeSupport {
    RoomEditItemTypeSupport(RoomEditActivity activity){

    }

    @Override
    public int getItemViewType(int pos, Object item) {
        int itemViewType = ResultUtils.getIntFromResult((Map)item, "mIsHead");
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getLayoutId(int itemType) {
        if (1 == itemType) {
            return R.layout.rv_home_edit_room_item;
        }
        return R.layout.rv_room_edit_item_view;
    }
}
