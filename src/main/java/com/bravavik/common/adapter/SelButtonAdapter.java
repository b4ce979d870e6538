package com.bravavik.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.ui.adapter.AdapterClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * One-pick list of a multi-key device's buttons (rows carry "sub_name"); the picked row shows the
 * check mark. The shared AdapterClickListener (kind 13) hands it the tapped row. Nothing in the
 * app builds one yet.
 */
public class SelButtonAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    private int selectedPosition = -1;

    public SelButtonAdapter() {
        super(R.layout.item_select_scenes, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        helper.setText(R.id.tv_scenes, ResultUtils.getStringFromResult(item, "sub_name"));
        helper.setVisible(R.id.cb_iv, helper.getLayoutPosition() == selectedPosition);
        helper.itemView.setOnClickListener(new AdapterClickListener(this, helper, item));
    }

    public static void onItemClick(SelButtonAdapter adapter, BaseViewHolder holder, Map item, View view) {
        adapter.selectedPosition = holder.getLayoutPosition();
        adapter.notifyDataSetChanged();
    }
}
