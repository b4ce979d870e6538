/*
 * Keeps one picked position. Each bind marks a row selected when its layout position equals the
 * stored one. A tap goes through AdapterClickListener to onItemClick, which stores the new
 * position, rebinds every row so the old pick clears, and then passes the row's map to the
 * listener given to the constructor.
 */
package com.bravavik.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.ui.adapter.AdapterClickListener;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Grid of appliance types for a custom IR remote (CustomControlActivity). One type can be picked;
 * the picked row is shown selected and its map is handed to the listener.
 */
public class ChildDeviceAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    private final Function1<? super Map<String, Object>, Unit> listener;
    /**
     * -1 matches no layout position, so no row shows as selected until the first tap.
     */
    private int selectedPosition = -1;

    public ChildDeviceAdapter(Function1<? super Map<String, Object>, Unit> listener) {
        super(R.layout.rv_child_device_item, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        helper.setText(R.id.tv_name, ResultUtils.getStringFromResult(item, "name"));
        helper.itemView.setSelected(helper.getLayoutPosition() == selectedPosition);
        helper.itemView.setOnClickListener(new AdapterClickListener(this, helper, item));
    }

    public static void onItemClick(ChildDeviceAdapter adapter, BaseViewHolder holder, Map item, View view) {
        adapter.selectedPosition = holder.getLayoutPosition();
        // A full refresh is used because the previously picked row, wherever it is, must lose its
        // selected state.
        adapter.notifyDataSetChanged();
        adapter.listener.invoke((Map<String, Object>) item);
    }
}
