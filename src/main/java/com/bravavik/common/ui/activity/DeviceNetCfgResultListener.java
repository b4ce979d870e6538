package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * Kind 0 routes the result to the add-device (bind) handler. Any other kind goes to the
 * match-start handler.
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
                DeviceNetCfgActivity.onBindResult(this.activity, operationResultType);
                return;
            default:
                DeviceNetCfgActivity.onMatchStarted(this.activity, operationResultType);
                return;
        }
    }
}
