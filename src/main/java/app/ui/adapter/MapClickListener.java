/*
 * Routes clicks to AcceptDeviceAdapter. Action 0 calls onRefuseClick and every other value calls
 * onAcceptClick, each with the adapter, the map given at construction and the clicked view. Unlike
 * HolderClickListener, it carries no ViewHolder.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Map;

public final class MapClickListener implements View.OnClickListener {
    public final int action;
    public final AcceptDeviceAdapter owner;
    public final Map params;

    public MapClickListener(AcceptDeviceAdapter owner, Map params, int action) {
        this.action = action;
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void onClick(View view) {
        // action selects which adapter handler receives the click
        switch (action) {
            case 0:
                AcceptDeviceAdapter.onRefuseClick(this.owner, this.params, view);
                return;
            default:
                AcceptDeviceAdapter.onAcceptClick(this.owner, this.params, view);
                return;
        }
    }
}
