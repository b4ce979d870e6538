/*
 * Hands each network reply to DeviceApi.dispatchResult, together with a callback chosen by type.
 * Type 0 builds an ActivityResultCallback that also holds the reply entity. Any other value builds
 * an AirDetectionCallback with tag 1 for the same screen.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class AirDetectionNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int type;
    public final AirDetectionActivity activity;
    public AirDetectionNetReturnListener(AirDetectionActivity a, int t) { activity = a; type = t; }

    @Override
    public final void onDateReturn(NetEntity entity) {
        if (type == 0) {
            int dc = AirDetectionActivity.DEFAULT_CODE;
            DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(activity, entity));
        } else {
            int dc2 = AirDetectionActivity.DEFAULT_CODE;
            DeviceApi.getInstance().dispatchResult(entity, new AirDetectionCallback(activity, 1));
        }
    }
}
