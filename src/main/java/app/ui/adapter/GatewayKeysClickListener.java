package app.ui.adapter;

import android.view.View;

import com.bravavik.common.ui.activity.SmartGatewayKeysActivity;

import java.util.Map;

    class GatewayKeysClickListener implements View.OnClickListener {
        final GatewayKeysAdapter adapter;
        final Map keys;

        GatewayKeysClickListener(GatewayKeysAdapter adapter, Map keys) {
            this.adapter = adapter;
            this.keys = keys;
        }

        @Override
        public void onClick(View view) {
            // A null listener makes the tap do nothing. A non-null listener must be a
            // SmartGatewayKeysActivity, or the cast throws.
            if (adapter.listener != null) {
                ((SmartGatewayKeysActivity) adapter.listener).openKeyMissionEdit(keys);
            }
        }
    }
