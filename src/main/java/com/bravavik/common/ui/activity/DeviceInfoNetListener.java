/*
 * Handles network responses for DeviceInfoActivity and dispatches each entity through DeviceApi
 * with a callback chosen by mode. Every mode except the default first closes the loading dialog.
 * Most modes map to DeviceInfoCallback with a different mode number, while mode 1 uses
 * ActivityResultCallback, which also keeps the entity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

public final class DeviceInfoNetListener implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which request this listener handles.
    public final int mode;
    public final DeviceInfoActivity activity;

    public DeviceInfoNetListener(DeviceInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch(this.mode) {
            // Listener and callback modes differ: 0 becomes 2, 2 becomes 3, 3 becomes 5, 4 becomes
            // 6 and any other value becomes 7, so a change to one numbering has to be matched in
            // the other.
            case 0: {
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new DeviceInfoCallback(this.activity, 2));
                return;
            }
            case 1: {
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(this.activity, entity));
                return;
            }
            case 2: {
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new DeviceInfoCallback(this.activity, 3));
                return;
            }
            case 4: {
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new DeviceInfoCallback(this.activity, 6));
                return;
            }
            case 3: {
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new DeviceInfoCallback(this.activity, 5));
                return;
            }
            default: {
                // Unlike the numbered cases, this one does not call dismissLoadingDialog before
                // dispatching.
                DeviceApi.getInstance().dispatchResult(entity, new DeviceInfoCallback(this.activity, 7));
                return;
            }
        }
    }

}
