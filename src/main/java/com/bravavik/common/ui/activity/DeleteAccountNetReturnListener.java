/*
 * Hands a network reply for DeleteAccountActivity to DeviceApi.dispatchResult, pairing it with a
 * callback object built around the activity.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class DeleteAccountNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    /**
     * Only zero versus non-zero matters, so every non-zero value takes the default branch.
     */
    public final int mode;
    public final DeleteAccountActivity activity;

    public DeleteAccountNetReturnListener(DeleteAccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onDateReturn(NetEntity entity) {
        // Mode 0 uses ActivityNetCallback, which gets no entity. Any other mode uses
        // ActivityResultCallback, which also receives the returned entity.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(activity));
                break;
            default:
                // The same entity goes both to dispatchResult and to the callback, so the callback
                // holds the reply it is dispatched with.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(activity, entity));
        }
    }

}
