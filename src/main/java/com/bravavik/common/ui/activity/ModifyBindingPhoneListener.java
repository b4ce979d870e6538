/*
 * Forwards the reply to a phone binding request to DeviceApi's dispatchResult. It keeps the new
 * phone number with the activity so the chosen result handler receives both.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.ui.adapter.CallbackDispatcher;
import app.net.DeviceApi;

/**
 * Passes a phone binding response to the result handler chosen by {@code mode}.
 */
public final class ModifyBindingPhoneListener implements AsyncTaskUtils.OnNetReturnListener {
    public final ModifyBindingPhoneSecondActivity activity;
    public final String phone;
    public final int mode;

    public ModifyBindingPhoneListener(final ModifyBindingPhoneSecondActivity activity, final String phone, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        switch (mode){
            case 0:
            {
                DeviceApi.getInstance().dispatchResult(mEntity, new CallbackDispatcher(activity, mEntity, phone));
                break;
            }
            // Unlike the mode 0 handler, this one is built without the reply entity, only with the
            // activity and the phone. Any mode other than 0 takes this path.
            default:
            {
                DeviceApi.getInstance().dispatchResult(mEntity, new OperationResultHandler(activity, phone));
                break;
            }
        }
    }
}
