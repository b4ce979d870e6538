package com.bravavik.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideria.yuankeshi.R;

import app.device3.CityItem;
import app.ui.adapter.RowClickDispatcher;

import java.util.List;

/**
 * The cells of one CityAdapter grid row (recent or hot cities); a tapped city goes to the
 * picker's listener like a city row.
 */
public class CityChildAdapter extends BaseQuickAdapter<CityItem, BaseViewHolder> {

    private final CityAdapter parent;

    public CityChildAdapter(CityAdapter parent, List<CityItem> children) {
        super(R.layout.rv_city_child_item, children);
        this.parent = parent;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityItem item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.itemView.setOnClickListener(new RowClickDispatcher(this, item));
    }

    public static void onCityChildClick(CityChildAdapter adapter, CityItem item, View view) {
        CityAdapter.onCityClick(adapter.parent, item, view);
    }
}
