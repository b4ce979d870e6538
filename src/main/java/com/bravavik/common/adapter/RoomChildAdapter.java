/*
 * Shows each room map only as an image in rv_search_item_view, loading the URL stored under
 * "icon"; no text or click handling is bound.
 */
package com.bravavik.common.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;

import java.util.Map;

public class RoomChildAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    protected RoomChildAdapter() {
        super(R.layout.rv_search_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> room) {
        ImageView iv_device_image = helper.getView(R.id.iv_device_image);
        ImageLoader.loadUrlImage(iv_device_image, ResultUtils.getStringFromResult(room, "icon"));
    }
}
