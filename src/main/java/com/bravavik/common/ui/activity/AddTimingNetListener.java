package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Kind 0 uses AddTimingOperationCallback mode 1, and any kind other than 0 or 1 uses mode 0. Kind 1
 * wraps the raw NetEntity. The modes are not equal to the kinds.
 */
public final class AddTimingNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final AddTimingActivity activity;

    public AddTimingNetListener(AddTimingActivity addTimingActivity, int i) {
        this.kind = i;
        this.activity = addTimingActivity;
    }

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new AddTimingOperationCallback(this.activity, 1));
                return;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityResultCallback(this.activity, netEntity));
                return;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new AddTimingOperationCallback(this.activity, 0));
                return;
        }
    }
}
