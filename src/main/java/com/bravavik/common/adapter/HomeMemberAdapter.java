/*
 * Lists family members from maps holding "profile", "nickname" and "author", labelling author 1 as
 * the creator and any other value as a member. Taps on a row's member_item view are wrapped in
 * AdapterClickListener, and the static onItemClick hands the map and the current position to the
 * listener given to setListener.
 */
package com.bravavik.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.ui.adapter.AdapterClickListener;
import app.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class HomeMemberAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private final Context context;
    private RoomManageAdapter.OnRoomItemClickListener listener;

    public HomeMemberAdapter(Context context, List<Map<String, Object>> mapList) {
        super(R.layout.rv_home_member_item, mapList);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Map<String, Object> map) {
        ImageView iv_member_image = helper.getView(R.id.iv_member_image);
        ImageLoader.loadImage(iv_member_image, map.get("profile"));
        helper.setText(R.id.tv_member_name, ResultUtils.getStringFromResult(map, "nickname"));
        int author = ResultUtils.getIntFromResult(map, "author");
        helper.setText(R.id.tv_member_type, context.getString(1 == author ? R.string.family_creator : R.string.global_member));
        // The divider is hidden only on the row that is last when bound; a row keeps that state
        // until it is bound again.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
        helper.setOnClickListener(R.id.member_item, new AdapterClickListener(this, map, helper));
    }

    public static void onItemClick(HomeMemberAdapter adapter, Map map, BaseViewHolder helper, View view) {
        // Does nothing until setListener has been called. The position is read at click time, so
        // it reflects moves made since binding.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, map, helper.getLayoutPosition());
        }
    }

    public void setListener(RoomManageAdapter.OnRoomItemClickListener listener) {
        this.listener = listener;
    }

}
