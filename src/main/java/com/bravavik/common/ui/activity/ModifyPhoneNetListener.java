package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;
import app.ui.adapter.CallbackDispatcher;

/**
 * Carries the phone string into the result handling. Mode 0 uses OperationResultHandler with the
 * phone. Any other mode uses CallbackDispatcher with the entity and the phone.
 */
public final class ModifyPhoneNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final ModifyBindingPhoneNewActivity activity;
    public final String phone;
    public final int mode;

    public ModifyPhoneNetListener(ModifyBindingPhoneNewActivity activity, String str, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.phone = str;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        if (mode != 0) {
            ModifyBindingPhoneNewActivity activity2 = this.activity;
            String str = this.phone;
            String tag = ModifyBindingPhoneNewActivity.TAG;
            DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(activity2, entity, str));
        } else {
            ModifyBindingPhoneNewActivity activity = this.activity;
            String str2 = this.phone;
            String tag2 = ModifyBindingPhoneNewActivity.TAG;
            DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(activity, str2));
        }
    }
}
