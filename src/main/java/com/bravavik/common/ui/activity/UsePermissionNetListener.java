/*
 * Dispatches each network response for UsePermissionActivity through DeviceApi with a result
 * callback chosen by mode. Modes 1 to 3 close the loading dialog first; mode 0 and the default
 * leave it as it is.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

/**
 * Hands each response to UsePermissionOperationCallback or ResultCallback. The callback mode differs from
 * this listener's mode.
 */
public final class UsePermissionNetListener implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which request this listener handles.
    public final int mode;
    public final UsePermissionActivity activity;

    public UsePermissionNetListener(UsePermissionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch(this.mode) {
            // This mode maps to callback modes as 0 to 2, 2 to 1, 3 to 0 and any other value to 3.
            // Mode 1 instead uses ResultCallback.
            case 0: {
                UsePermissionActivity permissionActivity = this.activity;
                int defaultIndex = UsePermissionActivity.DEFAULT_INDEX;
                DeviceApi.getInstance().dispatchResult(entity, new UsePermissionOperationCallback(this.activity, 2));
                return;
            }
            case 1: {
                this.activity.dismissLoadingDialog();
                // The entity goes both to dispatchResult and into ResultCallback, so the callback
                // holds the response itself as well as the outcome type.
                DeviceApi.getInstance().dispatchResult(entity, new ResultCallback(this.activity, entity));
                return;
            }
            case 2: {
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new UsePermissionOperationCallback(this.activity, 1));
                return;
            }
            case 3: {
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new UsePermissionOperationCallback(this.activity, 0));
                return;
            }
            default: {
                UsePermissionActivity permissionActivity = this.activity;
                int defaultIndex = UsePermissionActivity.DEFAULT_INDEX;
                DeviceApi.getInstance().dispatchResult(entity, new UsePermissionOperationCallback(this.activity, 3));
                return;
            }
        }
    }

}
