/*
 * Forwards a network reply for the frame indicate screen to DeviceApi.dispatchResult, with a
 * FrameIndicateResultCallback that keeps the same reply.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class FrameIndicateNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;

    public final FrameIndicateActivity activity;

    public FrameIndicateNetListener(final FrameIndicateActivity activity, final int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        switch (mode) {
            // Mode 0 maps to callback mode 1, which applies the indicator state. Every other mode
            // maps to callback mode 0, which applies the video direction.
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new FrameIndicateResultCallback(activity, netEntity, 1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new FrameIndicateResultCallback(activity, netEntity, 0));
                break;
        }
    }
}
