package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import listener.DeviceBindingNetListener;
import manager.ResultHandler;

public final class ModifyEmailSecondNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    
    public final ModifyBindingEmailSecondActivity activity;
    
    public final String email;
    
    public ModifyEmailSecondNetListener(ModifyBindingEmailSecondActivity activity, String email, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.email = email;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // Both branches hand over the email. Any mode other than 0 also passes the entity to
        // DeviceBindingNetListener.
        switch (mode) {
            case 0:
                ResultHandler.getInstance().handleResult(entity, new ActivityEntityCallback(activity, email));
                break;
            default:
                ResultHandler.getInstance().handleResult(entity, new DeviceBindingNetListener(activity, entity, email));
                break;
        }
    }
    
}
