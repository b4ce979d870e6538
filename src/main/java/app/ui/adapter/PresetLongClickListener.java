/*
 * Links one preset tile's long press to PresetAdapter.handleLongClick. It carries the adapter, the
 * tile's map and its ViewHolder, so the handler reads the holder's current position at press time.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;

import java.util.Map;

public final class PresetLongClickListener implements View.OnLongClickListener {

    public final PresetAdapter handler;
    public final Map map;
    public final ViewHolder holder;

    /**
     * PresetAdapter.convert creates a new instance on each bind.
     */
    public PresetLongClickListener(PresetAdapter _handler, Map _m, ViewHolder _v) {
        this.handler = _handler;
        this.map = _m;
        this.holder = _v;
    }

    @Override
    public boolean onLongClick(View view) {
        PresetAdapter.handleLongClick(this.handler, this.map, this.holder, view);
        // Returning false leaves the long click unconsumed, unlike
        // SmartTaskAdapter.handleLongClick.
        return false;
    }
}
