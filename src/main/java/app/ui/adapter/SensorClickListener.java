/*
 * Click handler for one sensor row: it flips the item's selected state, shows or hides the row's
 * select icon to match, then reports the position and new state to the adapter's listener if one
 * is set.
 */
package app.ui.adapter;

import android.view.View;

import com.bravavik.common.ui.activity.SettingsIntelligentLinkageActivity;

class SensorClickListener implements View.OnClickListener {
    final SensorListAdapter adapter;
    final SettingsIntelligentLinkageActivity.SensorItem item;
    final SensorListAdapter.SensorViewHolder holder;
    /**
     * Fixed when onBindViewHolder builds this listener, not read from the holder at click time.
     */
    final int position;

    SensorClickListener(SensorListAdapter adapter, SettingsIntelligentLinkageActivity.SensorItem item,
                        SensorListAdapter.SensorViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        item.antiSelected();
        holder.selectIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged(position, item.isSelected());
        }
    }
}
