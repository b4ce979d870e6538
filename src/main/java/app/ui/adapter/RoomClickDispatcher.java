package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;

import app.device3.DeviceBean;

/**
 * Click listener that forwards a click to one of RoomAdapter's click handlers,
 * chosen by callbackType.
 */
public final class RoomClickDispatcher implements View.OnClickListener {

    public final int callbackType;
    public final RoomAdapter target;
    public final DeviceBean helper;
    public final ViewHolder holder;

    /**
     * Create dispatcher for RoomAdapter click handler.
     */
    public RoomClickDispatcher(RoomAdapter receiver, DeviceBean helper, ViewHolder holder, int callbackType) {
        // callbackType 0 routes clicks to toggleDevicePower. Every other value routes them to
        // openDevice.
        this.callbackType = callbackType;
        this.target = receiver;
        this.helper = helper;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (callbackType) {
            case 0:
                RoomAdapter.toggleDevicePower(target, helper, holder, v);
                break;
            default:
                RoomAdapter.openDevice(target, helper, holder, v);
                break;
        }
    }
}
