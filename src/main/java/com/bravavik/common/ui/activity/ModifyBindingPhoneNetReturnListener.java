/*
 * Routes a network reply for ModifyBindingPhoneFirstActivity to DeviceApi.dispatchResult with a
 * ModifyBindingPhoneResultListener whose mode depends on this listener's mode.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class ModifyBindingPhoneNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int mode;
    public final ModifyBindingPhoneFirstActivity activity;

    public ModifyBindingPhoneNetReturnListener(ModifyBindingPhoneFirstActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Mode 0 maps to result mode 1, which only toasts the message. Any other mode maps to 2,
        // which opens the second step on success.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new ModifyBindingPhoneResultListener(activity, 1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new ModifyBindingPhoneResultListener(activity, 2));
        }
    }

}
