/*
 * Receives a network reply for MsgSettingActivity and passes it to DeviceApi.dispatchResult with a
 * result handler picked by kind. Kind 0 uses an OperationResultHandler built with the reply
 * itself. Kind 1 uses MsgSettingResultListener with 0, and any other kind uses it with 1.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * 消息返回监听
 */
public final class MsgSettingReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final MsgSettingActivity activity;

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(this.activity, netEntity));
                return;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new MsgSettingResultListener(this.activity, 0));
                return;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new MsgSettingResultListener(this.activity, 1));
        }
    }

    /**
     * i is the kind that selects the handler in onDateReturn.
     */
    public MsgSettingReturnListener(MsgSettingActivity msgSettingActivity, int i) {
        this.kind = i;
        this.activity = msgSettingActivity;
    }
}
