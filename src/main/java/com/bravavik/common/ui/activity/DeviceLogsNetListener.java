/*
 * Handles a network reply for DeviceLogsActivity by passing the NetEntity to DeviceApi's
 * dispatchResult together with a result callback picked by kind. Kind 0 first dismisses the
 * loading dialog and wraps the reply in an ActivityResultCallback. Any other kind leaves the
 * dialog alone and uses a DeviceLogsResultCallback.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class DeviceLogsNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final DeviceLogsActivity activity;

    public DeviceLogsNetListener(DeviceLogsActivity deviceLogsActivity, int i) {
        this.kind = i;
        this.activity = deviceLogsActivity;
    }

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.kind) {
            case 0:
                DeviceLogsActivity deviceLogsActivity = this.activity;
                int i = DeviceLogsActivity.DEFAULT_INT;
                // The dialog is dismissed before dispatchResult is called.
                deviceLogsActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityResultCallback(deviceLogsActivity, netEntity));
                return;
            default:
                int i2 = DeviceLogsActivity.DEFAULT_INT;
                DeviceApi.getInstance().dispatchResult(netEntity, new DeviceLogsResultCallback(this.activity, 1));
                return;
        }
    }
}
