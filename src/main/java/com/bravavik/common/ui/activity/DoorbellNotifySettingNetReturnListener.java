/*
 * Handles a network reply for DoorbellNotifySettingActivity in one of two ways. It either closes
 * the loading dialog or dispatches the reply through DeviceApi with an entity-carrying callback.
 * The mode fixed at construction picks the path for every reply this instance receives.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class DoorbellNotifySettingNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    /**
     * This is set once, and zero selects the dialog-only path.
     */
    public final int mode;
    public final DoorbellNotifySettingActivity activity;

    public DoorbellNotifySettingNetReturnListener(DoorbellNotifySettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onDateReturn(NetEntity entity) {
        // Mode 0 only dismisses the loading dialog and never dispatches the entity. Other modes
        // pass it to ActivityResultCallback.
        switch (mode) {
            case 0:
                activity.dismissLoadingDialog();
                break;
            default:
                // This path makes no dismissLoadingDialog call of its own.
                DeviceApi.getInstance().dispatchResult(entity,
                        new ActivityResultCallback(activity, entity));
        }

    }
}
