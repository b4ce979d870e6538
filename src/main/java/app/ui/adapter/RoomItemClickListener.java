/*
 * Routes a row click to one of two static RoomAdapter handlers, passing on the adapter, bean and
 * holder captured when the listener was built, plus the clicked view.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;

import app.device3.DeviceBean;

/**
 * Click on a RoomAdapter row: kind 0 is the power button (toggleDevicePower), kind 1 the whole
 * row (openDevice).
 */
public final class RoomItemClickListener implements View.OnClickListener {
    private final RoomAdapter adapter;
    private final DeviceBean data;
    private final ViewHolder holder;
    private final int kind;

    public RoomItemClickListener(RoomAdapter adapter, DeviceBean data, ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only 0 is tested here, so kind 1 and any other value, including a mistyped one, go to
        // openDevice.
        if (kind == 0) {
            RoomAdapter.toggleDevicePower(adapter, data, holder, v);
        } else {
            RoomAdapter.openDevice(adapter, data, holder, v);
        }
    }
}
