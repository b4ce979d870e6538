/*
 * Binds room maps to rows that show either an add-room entry or a room item. An entry whose
 * "addRoom" value is the string "true" shows rl_add_layout and gets a TargetClickListener on the
 * whole row. Every other entry shows rl_item_layout with its "group_name".
 */
package com.bravavik.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.ui.adapter.TargetClickListener;

import java.util.Map;

public class RoomsAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    protected RoomsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> room) {
        if (room.get("addRoom") != null && room.get("addRoom").equals("true")) {
            helper.setVisible(R.id.rl_add_layout, true);
            // setGone with false collapses the other layout to GONE, while setVisible only
            // switches between VISIBLE and INVISIBLE.
            helper.setGone(R.id.rl_item_layout, false);
            helper.itemView.setOnClickListener(new TargetClickListener(this));
        } else {
            helper.setGone(R.id.rl_add_layout, false);
            helper.setVisible(R.id.rl_item_layout, true);
            helper.setText(R.id.tv_room_name, ResultUtils.getStringFromResult(room, "group_name"));
            ResultUtils.getStringFromResult(room, "group_device_cnt");
            throw null;
        }
    }
}
