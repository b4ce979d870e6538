/*
 * Offers a list of icons for picking a room icon, each loaded from a map's "pic" URL, with row
 * taps wrapped in AdapterClickListener. The static onIconClick returns the tapped URL to the
 * calling screen and closes the picker. For that to work, the listener must be an ActivityCallback
 * whose target is a RoomIconActivity.
 */
package com.bravavik.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.ActivityCallback;
import com.bravavik.common.ui.activity.RoomIconActivity;
import com.prideria.yuankeshi.R;

import app.ui.adapter.AdapterClickListener;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class RoomIconAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    public RoomIconAdapter(Context mContext) {
        super(R.layout.rv_icon_item_view, new ArrayList<>());
        // Assigns the context field inherited from BaseQuickAdapter.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, Object> room) {
        ImageView icon_image = helper.getView(R.id.icon_image);
        ImageLoader.loadUrlImage(icon_image, ResultUtils.getStringFromResult(room, "pic"));
        helper.itemView.setOnClickListener(new AdapterClickListener(this, room, helper));
    }

    public static void onIconClick(RoomIconAdapter adapter, Map room, BaseViewHolder helper, View view) {
        // Does nothing until setListener has been called.
        if (adapter.listener != null) {
            int position = helper.getLayoutPosition();
            RoomIconActivity activity = (RoomIconActivity) ((ActivityCallback) adapter.listener).target;
            // return the chosen icon to the caller
            Intent intent = new Intent();
            // The caller reads the chosen URL from the "icon_url" extra together with RESULT_OK,
            // and finish then closes the picker.
            intent.putExtra("icon_url", ResultUtils.getStringFromResult(room, "pic"));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private OnIconClickListener listener;

    public void setListener(OnIconClickListener listener) {
        this.listener = listener;
    }


    /**
     * Empty marker type; onIconClick needs it only to reach the ActivityCallback target.
     */
    public interface OnIconClickListener {

    }
}
