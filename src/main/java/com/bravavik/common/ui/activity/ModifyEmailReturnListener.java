package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * Network return handler for ModifyBindingEmailFirstActivity. It passes the response to
 * DeviceApi.dispatchResult along with a ModifyEmailFirstListener.
 */
public final class ModifyEmailReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Any value other than 0 takes the default branch, so 5 behaves exactly like 1.
     */
    public final int index;
    public final ModifyBindingEmailFirstActivity activity;

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (index) {
            case 0:
                {
                    DeviceApi.getInstance().dispatchResult(netEntity, new ModifyEmailFirstListener(this.activity, 1));
                    return;
                }
            default:
                {
                    DeviceApi.getInstance().dispatchResult(netEntity, new ModifyEmailFirstListener(this.activity, 2));
                    return;
                }
        }
    }

    public ModifyEmailReturnListener(ModifyBindingEmailFirstActivity activity, int i) {
        index = i;
        this.activity = activity;
    }
}
