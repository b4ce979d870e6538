/*
 * Handles a network reply for the detection notify screen and picks the follow-up by mode. Mode 1
 * reloads the screen directly. Every other mode hands the reply to DeviceApi.dispatchResult with a
 * DetectionNotifyResultListener that keeps the same reply.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class DetectionNotifyNetListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int mode;

    public final DetectionNotifyActivity activity;

    public DetectionNotifyNetListener(final DetectionNotifyActivity activity, final int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity mNetEntity) {
        switch (mode) {
            case 0:
                // Modes are remapped: listener mode 0 uses result mode 2, and the default uses
                // result mode 0.
                DeviceApi.getInstance().dispatchResult(mNetEntity, new DetectionNotifyResultListener(activity, mNetEntity, 2));
                break;
            case 1:
                DetectionNotifyActivity.reloadAfterUpdate(activity, mNetEntity);
                break;
            default:
                DeviceApi.getInstance().dispatchResult(mNetEntity, new DetectionNotifyResultListener(activity, mNetEntity, 0));
                break;
        }
    }
}
