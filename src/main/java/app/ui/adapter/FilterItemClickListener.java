/*
 * Forwards a tap on a water filter row to WaterPurifierActivity.onFilterItemClick. It passes the
 * activity held by the adapter's listener and the row's current layout position.
 */
package app.ui.adapter;

import android.view.View;

import com.bravavik.common.ui.activity.WaterPurifierActivity;
import com.bravavik.common.ui.activity.WaterPurifierCallback;

class FilterItemClickListener implements View.OnClickListener {
    final WaterFilterAdapter adapter;

    final WaterFilterAdapter.FilterViewHolder holder;

    FilterItemClickListener(WaterFilterAdapter adapter, WaterFilterAdapter.FilterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is ignored; the listener must be a WaterPurifierCallback, or
        // the cast throws ClassCastException.
        if (adapter.listener != null) {
            WaterFilterAdapter.FilterActionListener filterActionListener = adapter.listener;
            // The position is read at click time rather than bind time.
            int layoutPosition = holder.getLayoutPosition();
            WaterPurifierActivity.onFilterItemClick(((WaterPurifierCallback) filterActionListener).waterPurifierActivity, layoutPosition);
        }
    }
}
