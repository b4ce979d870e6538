/*
 * Forwards a network reply for the lock detail screen to DeviceApi.dispatchResult, with a
 * LockDetailResultCallback that keeps the reply and takes a translated mode.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class LockDetailNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;

    public final LockDetailActivity activity;

    public LockDetailNetListener(LockDetailActivity activity, final int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        switch (mode) {
            // Mode 0 maps to 2 (status and battery), 1 maps to 0 (lock list), and any other value
            // maps to 1 (guard days).
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new LockDetailResultCallback(activity, netEntity, 2));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new LockDetailResultCallback(activity, netEntity, 0));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new LockDetailResultCallback(activity, netEntity, 1));
                break;
        }
    }
}
