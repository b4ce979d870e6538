/*
 * Holds one alert message row's adapter, position and data map. On a long press it passes all
 * three, plus the pressed view, to AlertMsgAdapter.onPlayClick.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Map;

public final class AlertMsgLongClickListener implements View.OnLongClickListener {
    public final AlertMsgAdapter owner;
    /**
     * Fixed when the listener is built, so it reports the bind-time position.
     */
    public final int position;
    public final Map item;

    public AlertMsgLongClickListener(AlertMsgAdapter alertMsgAdapter, int position, Map map) {
        owner = alertMsgAdapter;
        this.position = position;
        item = map;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        AlertMsgAdapter.onPlayClick(owner, position, item, v);
        return true;
    }
}
