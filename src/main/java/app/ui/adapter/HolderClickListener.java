/*
 * Forwards a click to one of two static handlers of VoiceMessageAdapter. It passes along the
 * adapter, map and holder given at construction, plus the clicked view. All fields are final, so
 * each instance always dispatches the same way.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;

import java.util.Map;

public final class HolderClickListener implements View.OnClickListener {
    public final int action;
    public final VoiceMessageAdapter owner;
    public final ViewHolder holder;
    public final Map params;

    public HolderClickListener(VoiceMessageAdapter owner, Map params, ViewHolder holder, int action) {
        this.action = action;
        this.owner = owner;
        this.params = params;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // action selects which adapter handler receives the click
        switch (action) {
            case 0:
                VoiceMessageAdapter.onItemClick(this.owner, this.params, this.holder, view);
                return;
            // Every action other than 0 lands here, not only 1.
            default:
                VoiceMessageAdapter.onSwitchChanged(this.owner, this.params, this.holder, view);
                return;
        }
    }
}
