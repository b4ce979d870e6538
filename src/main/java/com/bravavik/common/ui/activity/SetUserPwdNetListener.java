package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

/**
 * Passes each response to SetUserPwdOperationCallback with the mode swapped: 0 becomes 1 and any other
 * value becomes 0.
 */
public final class SetUserPwdNetListener implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which request this listener handles.
    public final int mode;
    public final SetUserPwdActivity activity;

    public SetUserPwdNetListener(SetUserPwdActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // No branch dismisses the loading dialog here.
        switch(this.mode) {
            case 0: {
                DeviceApi.getInstance().dispatchResult(entity, new SetUserPwdOperationCallback(this.activity, 1));
                return;
            }
            default: {
                DeviceApi.getInstance().dispatchResult(entity, new SetUserPwdOperationCallback(this.activity, 0));
                return;
            }
        }
    }

}
