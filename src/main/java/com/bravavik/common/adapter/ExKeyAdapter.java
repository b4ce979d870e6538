package com.bravavik.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideria.yuankeshi.R;

import app.ui.adapter.RowClickDispatcher;

import java.util.ArrayList;

/**
 * Grid of the remote's keys that have no button of their own on the panel (the "more keys"
 * sheet). Each cell shows the key name; a tap hands the name to the listener.
 */
public class ExKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnExKeyClickListener listener;

    public ExKeyAdapter() {
        super(R.layout.rv_ex_key_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, String key) {
        helper.setText(R.id.tv_key, key);
        helper.itemView.setOnClickListener(new RowClickDispatcher(this, key));
    }

    public static void onExKeyClick(ExKeyAdapter adapter, String key, View view) {
        if (adapter.listener != null) {
            adapter.listener.onKeyClick(key);
        }
    }

    public void setListener(OnExKeyClickListener listener) {
        this.listener = listener;
    }

    public interface OnExKeyClickListener {
        void onKeyClick(String key);
    }
}
