/*
 * Shows search results as rows with a picture loaded from the map's "pic" URL and the "cate_type"
 * text as the name. Each row's click listener is built with this adapter and the row map.
 * routeDevice passes the map to the listener, cast to SearchActivity, and does nothing when no
 * listener is set.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.SearchActivity;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;

import java.util.Map;

/**
 * @description 搜索结果  适配器
 */
public class SearchResultAdapter extends BaseUniversalAdapter {

    private SearchListener listener;


    public interface SearchListener {
        void routeDevice(Map<String, Object> item);
    }

    public SearchResultAdapter(Context context) {
        super(context, R.layout.rv_search_item_view);
    }

    public static void routeDevice(SearchResultAdapter adapter, Map map, View view) {
        SearchListener listener = adapter.listener;
        // Because of this cast, any listener set here must be a SearchActivity, or a click throws
        // ClassCastException.
        if (null != listener) {
            ((SearchActivity)listener).routeDevice(map);
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map map = (Map) item;

        ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.iv_device_image), ResultUtils.getStringFromResult(map,"pic"));
        holder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(map,"cate_type"));
        holder.getView().setOnClickListener(new RowClickDispatcher(this, map));

    }

}
