/*
 * Routes a network reply for LockActivity to DeviceApi.dispatchResult. Mode 0 uses
 * OperationResultHandler with the entity, and any other mode uses LockResultListener.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class LockNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int mode;
    public final LockActivity activity;

    public LockNetReturnListener(LockActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(activity, entity));
                break;
            default:
                // LockResultListener receives 1 here, and only the activity travels with it, not
                // the entity.
                DeviceApi.getInstance().dispatchResult(entity, new LockResultListener(activity, 1));
        }
    }

}
