/*
 * Click listener that holds one plan row's adapter, data map and view holder. On click it passes
 * them, with the clicked view, to a static HomePlanAdapter handler chosen by mode.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;

import java.util.Map;

public final class AdapterActionClickListener implements View.OnClickListener {
    public final ViewHolder holder;
    public final Map map;
    public final int mode;
    public final HomePlanAdapter owner;

    public AdapterActionClickListener(HomePlanAdapter aotoAdapter, Map map, ViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.owner = aotoAdapter;
        this.map = map;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 goes to the plan-click handler, and any other mode value goes to the
        // switch-change handler.
        switch (this.mode) {
            case 0:
                HomePlanAdapter.onPlanClick(this.owner, this.map, this.holder, view);
                return;
            default:
                HomePlanAdapter.onSwitchChanged(this.owner, this.map, this.holder, view);
                return;
        }
    }
}
