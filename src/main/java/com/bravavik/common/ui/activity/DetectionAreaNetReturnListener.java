/*
 * Hands a network reply for DetectionAreaActivity to DeviceApi.dispatchResult with one of two
 * shared callback types, chosen by mode.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class DetectionAreaNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    /**
     * Zero selects the entity-carrying callback, and any other value, including negatives, selects
     * ActivityNetCallback.
     */
    public final int mode;
    public final DetectionAreaActivity activity;

    public DetectionAreaNetReturnListener(DetectionAreaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onDateReturn(NetEntity entity) {
        // The mapping is the reverse of DeleteAccountNetReturnListener. Mode 0 passes the entity
        // to ActivityResultCallback, and other modes use ActivityNetCallback.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(activity, entity));
                break;
            default:
                // ActivityNetCallback is built from the activity alone, so on this path the entity
                // reaches only dispatchResult.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(activity));
        }
    }

}
