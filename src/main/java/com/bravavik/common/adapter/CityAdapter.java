/*
 * The row layout is chosen from the CityItem type. getDefItemViewType returns the type itself, and
 * onCreateDefViewHolder maps 1 to the title layout, 4 to the grid layout and any other value to
 * the city row layout. A grid row gets a new three-column CityChildAdapter on every bind. That
 * adapter routes its taps back through onCityClick, so the single listener receives cities from
 * both plain rows and grids.
 */
package com.bravavik.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideria.yuankeshi.R;

import app.device3.CityItem;
import app.ui.adapter.RowClickDispatcher;

/**
 * City picker list (SelectCityActivity). Each CityItem's type picks its row: 1 a header (located
 * city, hot cities, a letter), 2 a city, 4 a grid of cities (recent and hot ones, CityChildAdapter).
 * Tapping a city hands it to the listener.
 */
public class CityAdapter extends BaseQuickAdapter<CityItem, BaseViewHolder> {

    private OnCitySelectListener listener;

    public CityAdapter() {
        super(R.layout.rv_city_item);
    }

    public void setListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The item type is used directly as the view type, so every type other than 1 and 4 shares
        // the default city layout.
        return mData.get(position).getType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return createBaseViewHolder(parent, R.layout.rv_city_title);
        } else if (viewType == 4) {
            return createBaseViewHolder(parent, R.layout.rv_city_grid);
        }
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityItem item) {
        if (item.getType() == 4) {
            RecyclerView grid = helper.getView(R.id.recycler_view);
            // A new layout manager and child adapter are built each time the row is bound, with
            // the item's children as the grid's data.
            grid.setLayoutManager(new GridLayoutManager(mContext, 3));
            grid.setAdapter(new CityChildAdapter(this, item.getChildren()));
        } else {
            helper.setText(R.id.tv_name, item.getName());
            if (item.getType() == 2) {
                // Only type-2 rows dispatch taps. Headers have their own view type, so their views
                // never receive this listener.
                helper.itemView.setOnClickListener(new RowClickDispatcher(this, item));
            }
        }
    }

    public static void onCityClick(CityAdapter adapter, CityItem item, View view) {
        // A tap made before setListener has been called is dropped.
        if (adapter.listener != null) {
            adapter.listener.onCitySelect(item);
        }
    }

    public interface OnCitySelectListener {
        void onCitySelect(CityItem data);
    }
}
