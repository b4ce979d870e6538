/*
 * Forwards a network reply to DeviceApi.dispatchResult, with a CustomRemoteActivity handler chosen
 * by the kind fixed at construction, so one listener class serves several of that activity's
 * requests.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Kinds 0 and 1 both wrap the raw NetEntity and pass their own kind on. Any other kind uses
 * ActivityNetCallback, which receives no entity.
 */
public final class CustomRemoteNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final CustomRemoteActivity activity;

    public CustomRemoteNetListener(CustomRemoteActivity customRemoteActivity, int i) {
        this.kind = i;
        this.activity = customRemoteActivity;
    }

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 build the same handler class and differ only in the kind they pass
                // on, which is how that handler tells the two replies apart.
                DeviceApi.getInstance().dispatchResult(netEntity, new CustomRemoteOperationCallback(this.activity, netEntity, 0));
                return;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new CustomRemoteOperationCallback(this.activity, netEntity, 1));
                return;
            default:
                // Only the activity is passed here, so this handler cannot see the reply body.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityNetCallback(this.activity));
                return;
        }
    }
}
