/*
 * Drives drag-to-reorder in a RecyclerView through ItemTouchHelper: up and down drags swap items
 * in the adapter's backing list, and swiping is turned off. When a drag ends, clearView asks the
 * listener, cast to RoomManagerActivity, to remove the selected items. setDragListener must be
 * called first, or ending a drag only resets the view.
 */
package com.bravavik.common.widget;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.ui.activity.RoomManagerActivity;

import java.util.Collections;

public class DragSortCallback extends ItemTouchHelper.Callback {

    private DragListener dragListener;

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    //开始拖动
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    //松开之后回调
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // With a listener set it must be a RoomManagerActivity, or the cast below throws
        // ClassCastException.
        if (dragListener == null) {
            return;
        }
        ((RoomManagerActivity) dragListener).removeSelectedItems();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags run up and down; the left and right swipe flags have no effect because
        // isItemViewSwipeEnabled returns false.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //拖动排序解决方案:通过Collections实现
        BaseUniversalAdapter adapter = (BaseUniversalAdapter) recyclerView.getAdapter();
        int currentPos = viewHolder.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        LogAppUtils.logD("DragCallBack", "currentPos: " + currentPos + "  targetPos: " + targetPos);
        // Both positions must be below the list size; e.g. with 5 items, moving 1 to 4 swaps and
        // notifies, while a position of 5 returns false and nothing moves.
        if (adapter.getAllData().size() > currentPos && adapter.getAllData().size() > targetPos) {
            // Swapping the data first keeps the list order in step with the move that
            // notifyItemMoved animates next.
            Collections.swap(adapter.getAllData(), currentPos, targetPos);
            adapter.notifyItemMoved(currentPos, targetPos);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (dragListener == null) {
            return;
        }
    }

    public interface DragListener {
        void removeSelectedItems();
    }
}
