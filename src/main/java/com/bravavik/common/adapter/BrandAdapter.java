package com.bravavik.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideria.yuankeshi.R;

import app.device3.BrandItem;
import app.ui.adapter.RowClickDispatcher;

import java.util.ArrayList;

/**
 * The sorted brand (or model) list of BrandListActivity: letter headers and brand rows. A tap on a
 * brand row hands it to the listener; headers are not clickable.
 */
public class BrandAdapter extends BaseQuickAdapter<BrandItem, BaseViewHolder> {

    /** 2 when the rows are brands, otherwise they are models (see BrandListActivity). */
    private final int actionOpera;
    private OnBrandSelectListener listener;

    public BrandAdapter(int actionOpera) {
        super(R.layout.rv_brand_item, new ArrayList<>());
        this.actionOpera = actionOpera;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandItem item) {
        boolean header = item.getType() == BrandItem.TYPE_LETTER;
        helper.setGone(R.id.tv_letter, header);
        helper.setGone(R.id.tv_name, !header);
        if (header) {
            helper.setText(R.id.tv_letter, item.getLetter());
            helper.itemView.setOnClickListener(null);
        } else {
            helper.setText(R.id.tv_name, item.getName());
            helper.itemView.setOnClickListener(new RowClickDispatcher(this, item));
        }
    }

    public static void onBrandClick(BrandAdapter adapter, BrandItem item, View view) {
        if (adapter.listener != null) {
            adapter.listener.startDeviceActivity(item);
        }
    }

    public void setListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }

    public interface OnBrandSelectListener {
        void startDeviceActivity(BrandItem brandItem);
    }
}
