/*
 * Binds the sub-switches of a multi-key switch from maps, showing each key's name and its bound
 * mission, and enables the background only when a mission is bound. Each row gets one click
 * handler on the edit button and another on the whole row. Both static handlers, onEditClick and
 * onItemClick, cast the listener to SmartMultiSwitchActivity, so the object passed to setListener
 * must be that activity.
 */
package com.bravavik.common.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.SmartMultiSwitchActivity;
import com.prideria.yuankeshi.R;

import app.ui.adapter.AdapterClickListener;
import app.ui.adapter.RowClickDispatcher;

import java.util.ArrayList;
import java.util.Map;

public class MultiSwitchAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {


    private final Context context;

    public MultiSwitchAdapter(Context context) {
        super(R.layout.rv_switch_item_view, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Map<String, Object> map) {
        helper.setText(R.id.tv_name, map.get("sub_name") == null ? context.getString(R.string.global_diy) : ResultUtils.getStringFromResult(map, "sub_name"));
        // A missing or empty "mission_name" both show the not-bound text; a missing "sub_name"
        // shows the custom label.
        String name = map.get("mission_name") == null ? context.getString(R.string.global_not_bind) : ResultUtils.getStringFromResult(map, "mission_name");
        helper.setText(R.id.tv_sub_name, "".equals(name) ? context.getString(R.string.global_not_bind) : name);
        // A missing "mission_id" counts as 0, which disables rl_bg.
        int missionId = map.get("mission_id") == null ? 0 : ResultUtils.getIntFromResult(map, "mission_id");
        helper.setEnabled(R.id.rl_bg, missionId != 0);
        helper.setOnClickListener(R.id.iv_edit_btn, new AdapterClickListener(this, map, helper));
        helper.itemView.setOnClickListener(new RowClickDispatcher(this, map));
    }

    public static void onEditClick(MultiSwitchAdapter adapter, Map map, View view) {
        if (adapter.listener != null) {
            ((SmartMultiSwitchActivity) adapter.listener).runKeyMission(view, map);
        }
    }

    public static void onItemClick(MultiSwitchAdapter adapter, Map map, BaseViewHolder helper, View view) {
        if (adapter.listener != null) {
            // The position is read at click time, so it matches the row's current place.
            int position = helper.getLayoutPosition();
            ((SmartMultiSwitchActivity) adapter.listener).showEditNameDialog(view, map, position);
        }
    }

    private OnSwitchListener listener;

    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Empty marker type; the adapter only stores it and casts it to the activity.
     */
    public interface OnSwitchListener {

    }
}
