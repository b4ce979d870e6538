package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * Kind 0 routes the result to the bindDevice handler. Any other kind goes to
 * handleNetConfigResult.
 */
public final class DeviceNetCfgResultListener implements Cfg.OperationResult {
    public final int kind;
    public final DeviceNetCfgActivity activity;

    public DeviceNetCfgResultListener(DeviceNetCfgActivity deviceNetCfgActivity, int i) {
        this.kind = i;
        this.activity = deviceNetCfgActivity;
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.kind) {
            case 0:
                DeviceNetCfgActivity.lambda$bindDevice$0(this.activity, operationResultType);
                return;
            default:
                DeviceNetCfgActivity.handleNetConfigResult(this.activity, operationResultType);
                return;
        }
    }
}
