/*
 * Shows PhotoSection items as a sectioned list. Header entries use rv_header_layout and show their
 * header text. Content entries load item.t's URL through Glide into rv_content_layout and show a
 * selection badge while select mode is on.
 */
package com.bravavik.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideria.yuankeshi.R;

import app.device3.PhotoSection;

import java.util.List;

public class PhotosAdapter extends BaseSectionQuickAdapter<PhotoSection, BaseViewHolder> {

    private boolean selectMode = false;
    private final Context context;

    public PhotosAdapter(Context context, List<PhotoSection> list) {
        super(R.layout.rv_content_layout, R.layout.rv_header_layout, list);
        this.context = context;
    }

    /**
     * Only the flag changes; rows already bound keep their badge visibility until the caller
     * triggers a rebind, for example with notifyDataSetChanged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoSection item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        String imageUrl = item.t.getUrl();
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).asDrawable();
        requestBuilder.load(imageUrl);
        requestBuilder.into(imageView);
        ImageView ivSelect = helper.getView(R.id.iv_photo_select);
        ivSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The checked or unchecked drawable follows the item's isSelected and is set even while
        // the badge is hidden.
        ivSelect.setImageDrawable(item.t.isSelected() ? ContextCompat.getDrawable(context, R.drawable.album_icon_singlechoice_h)
                : ContextCompat.getDrawable(context, R.drawable.album_icon_singlechoice_n));
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PhotoSection item) {
        helper.setText(R.id.tv_head, item.header);
    }
}
