/*
 * Receives a network reply for AddGoHomePlanActivity and passes it to DeviceApi.dispatchResult
 * with a result callback chosen by mode.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class GoHomePlanNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final AddGoHomePlanActivity activity;
    public final int mode;

    public GoHomePlanNetListener(AddGoHomePlanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Mode 0 uses ActivityResultCallback, which also gets the entity. Mode 1 builds a
        // GoHomePlanResultHandler in mode 1, and every other mode, such as 2 or -1, builds one in
        // mode 0.
        if (mode == 0) {
            int i = AddGoHomePlanActivity.DEFAULT_VALUE;
            DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(this.activity, entity));
        } else if (mode == 1) {
            int i2 = AddGoHomePlanActivity.DEFAULT_VALUE;
            DeviceApi.getInstance().dispatchResult(entity, new GoHomePlanResultHandler(this.activity, 1));
        } else {
            int i3 = AddGoHomePlanActivity.DEFAULT_VALUE;
            DeviceApi.getInstance().dispatchResult(entity, new GoHomePlanResultHandler(this.activity, 0));
        }
    }
}
