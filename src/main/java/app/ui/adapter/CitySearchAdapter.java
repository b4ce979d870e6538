/*
 * Shows each county name from a search result and makes the whole row clickable.
 * RowClickDispatcher receives the adapter and the row map, and onItemClick takes that same pair,
 * casts the set callback to SearchCityActivity and hands it the map through onCitySelect.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.SearchCityActivity;
import com.prideria.yuankeshi.R;

import java.util.Map;

public class CitySearchAdapter extends BaseUniversalAdapter {
    private CitySelectCallback callback;

    public CitySearchAdapter(Context context) {
        super(context, R.layout.rv_text__layout);
    }

    public static void onItemClick(CitySearchAdapter adapter, Map map, View view) {
        CitySelectCallback callback = adapter.callback;
        // With no callback set, clicks are ignored; a callback that is not a SearchCityActivity
        // throws ClassCastException.
        if (callback != null) {
            ((SearchCityActivity) callback).onCitySelect(map);
        }
    }

    public void setCallback(CitySelectCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Object item) {
        final Map<String, Object> map = (Map<String, Object>) item;
        viewHolder.setText(R.id.tv_text, ResultUtils.getStringFromResult(map, "countyname"));
        viewHolder.getView().setOnClickListener(new RowClickDispatcher(this, map));
    }

    public interface CitySelectCallback {
    }
}
