/*
 * One click listener class serves two RoomManageAdapter handlers, chosen by the mode fixed at
 * construction. Mode 0 routes to onHomeClick and any other value to onGroupClick, each receiving
 * the row map, its holder and the clicked view.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.bravavik.common.adapter.RoomManageAdapter;

import java.util.Map;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RoomManageAdapter owner;
    public final Map item;

    public final ViewHolder holder;

    /**
     * The parameter order differs from the field order: the mode comes last.
     */
    public ItemClickListener(RoomManageAdapter roomManageAdapter, Map map, ViewHolder viewHolder, int i) {
        this.mode = i;
        this.owner = roomManageAdapter;
        this.item = map;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 is special; e.g. 1 and 5 both go to onGroupClick.
        switch (this.mode) {
            case 0:
                RoomManageAdapter.onHomeClick(this.owner, this.item, this.holder, view);
                return;
            default:
                RoomManageAdapter.onGroupClick(this.owner, this.item, this.holder, view);
                return;
        }
    }
}
