package com.bravavik.common.adapter;

import android.content.ClipData;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.ui.adapter.RowLongClickListener;

/**
 * The multi-screen page's list of the cameras not on screen. A long press drags a camera's row
 * (a TextView tagged "recycler_item_view") onto a player; the drag carries the row's window
 * position as the "left"/"top" extras of its clip.
 */
public class CameraListAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
    private int dragPosition;

    public CameraListAdapter() {
        super(R.layout.item_multi_screen_camera);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        ((TextView) helper.itemView).setText(item.getCameraName());
        helper.itemView.setTag(R.id.recycler_view_tag_drag, "recycler_item_view");
        helper.itemView.setOnLongClickListener(new RowLongClickListener(this, helper));
    }

    /**
     * Position of the row being dragged.
     */
    public int getDragPosition() {
        return dragPosition;
    }

    public static void startDrag(CameraListAdapter adapter, BaseViewHolder holder, View view) {
        adapter.dragPosition = holder.getLayoutPosition();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Intent intent = new Intent();
        intent.putExtra("left", location[0]);
        intent.putExtra("top", location[1]);
        ClipData clip = ClipData.newIntent("camera", intent);
        if (view.startDragAndDrop(clip, new View.DragShadowBuilder(view), view, 0)) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
