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

    public ModifyPhoneNetListener(ModifyBindingPhoneNewActivity activity, String phone, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        if (mode != 0) {
            String tag = ModifyBindingPhoneNewActivity.TAG;
            DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(this.activity, entity, this.phone));
        } else {
            String tag2 = ModifyBindingPhoneNewActivity.TAG;
            DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(this.activity, this.phone));
        }
    }
}
