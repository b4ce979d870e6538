/*
 * Receives a network reply for LockBackLightActivity and passes it to DeviceApi.dispatchResult.
 * Mode 0 supplies an ActivityNetCallback built from the activity alone.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class LockBackLightNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final LockBackLightActivity activity;
    public final int mode;

    public LockBackLightNetListener(LockBackLightActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Any mode other than 0 supplies an OperationResultHandler that also carries the reply
        // entity.
        if (mode != 0) {
            int i = LockBackLightActivity.DEFAULT_CODE;
            DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(this.activity, entity));
        } else {
            int i2 = LockBackLightActivity.DEFAULT_CODE;
            DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(this.activity));
        }
    }
}
