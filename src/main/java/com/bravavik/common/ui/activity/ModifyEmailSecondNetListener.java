/*
 * Sends a network reply from ModifyBindingEmailSecondActivity through DeviceApi to a result
 * handler that receives the stored email.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.ui.adapter.CallbackDispatcher;

public final class ModifyEmailSecondNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    /**
     * A value of 0 selects OperationResultHandler; any other value selects CallbackDispatcher.
     */
    public final int mode;
    
    public final ModifyBindingEmailSecondActivity activity;
    
    /**
     * Captured at construction and passed unchanged to whichever handler is built.
     */
    public final String email;
    
    public ModifyEmailSecondNetListener(ModifyBindingEmailSecondActivity activity, String email, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.email = email;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // Both branches hand over the email. Any mode other than 0 also passes the entity to
        // CallbackDispatcher.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(activity, email));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(activity, entity, email));
                break;
        }
    }
    
}
