/*
 * Shows PhotoSection items as a sectioned video list. Header entries show their text, and content
 * entries load the thumbnail URL through ImageLoader and show item.t's remark in tv_duration.
 */
package com.bravavik.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideria.yuankeshi.R;

import app.device3.PhotoSection;
import app.util.ImageLoader;

import java.util.List;

public class VideosAdapter extends BaseSectionQuickAdapter<PhotoSection, BaseViewHolder> {

    private boolean selectMode = false;
    private final Context context;

    public VideosAdapter(Context context, List<PhotoSection> list) {
        super(R.layout.rv_video_content_layout, R.layout.rv_header_layout, list);
        this.context = context;
    }

    /**
     * Only stores the flag; rows already bound change after the caller rebinds them.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoSection item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        String imageUrl = item.t.getUrl();
        ImageLoader.loadUrlImage(imageView, imageUrl);
        TextView tvDuration = helper.getView(R.id.tv_duration);
        tvDuration.setText(item.t.getRemark());
        // Selected items hide the duration text whether or not select mode is on.
        tvDuration.setVisibility(item.t.isSelected() ? View.GONE : View.VISIBLE);
        ImageView ivSelect = helper.getView(R.id.iv_photo_select);
        // The badge needs both select mode and a selected item, so in select mode only selected
        // entries show it, and they carry the checked drawable.
        ivSelect.setVisibility(selectMode && item.t.isSelected() ? View.VISIBLE : View.GONE);
        ivSelect.setImageDrawable(item.t.isSelected() ? ContextCompat.getDrawable(context, R.drawable.album_icon_singlechoice_h)
                : ContextCompat.getDrawable(context, R.drawable.album_icon_singlechoice_n));
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PhotoSection item) {
        helper.setText(R.id.tv_head, item.header);
    }
}
