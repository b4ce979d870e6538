/*
 * Forwards a tap on a BottomListAdapter row to that adapter's listener with the keys map captured
 * at construction. The listener is read at tap time, so one set later still receives taps.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Map;

    class GatewayKeysClickListener implements View.OnClickListener {
        final BottomListAdapter adapter;
        final Map keys;

        GatewayKeysClickListener(BottomListAdapter adapter, Map keys) {
            this.adapter = adapter;
            this.keys = keys;
        }

        @Override
        public void onClick(View view) {
            // A null listener makes the tap do nothing.
            if (adapter.listener != null) {
                adapter.listener.onBottomListItemClick(keys);
            }
        }
    }
