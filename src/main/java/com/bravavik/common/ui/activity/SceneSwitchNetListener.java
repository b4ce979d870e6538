package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Kind 0 hands the response to a handler that also keeps the raw NetEntity. Any other kind uses
 * SceneSwitchResultListener with mode 1, which does not get the entity.
 */
public final class SceneSwitchNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final SceneSwitchTaskActivity activity;

    public SceneSwitchNetListener(SceneSwitchTaskActivity sceneSwitchTaskActivity, int i) {
        this.kind = i;
        this.activity = sceneSwitchTaskActivity;
    }

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(this.activity, netEntity));
                return;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new SceneSwitchResultListener(this.activity, 1));
                return;
        }
    }
}
