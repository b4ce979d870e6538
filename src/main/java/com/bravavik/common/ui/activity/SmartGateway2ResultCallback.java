package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * Forwards the result to SmartGateway2Activity: kind 0 to the device count, 1 to the log records, any other
 * value to the key count. The entity is kept so the handler can read the reply that produced this result.
 */
public final class SmartGateway2ResultCallback implements Cfg.OperationResult {
    public final int kind;
    public final SmartGateway2Activity activity;
    public final NetEntity entity;

    public SmartGateway2ResultCallback(SmartGateway2Activity smartGateway2Activity, NetEntity netEntity, int i) {
        this.kind = i;
        this.activity = smartGateway2Activity;
        this.entity = netEntity;
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.kind) {
            case 0:
                SmartGateway2Activity.onDeviceCountResult(this.activity, this.entity, operationResultType);
                return;
            case 1:
                SmartGateway2Activity.onRecordsResult(this.activity, this.entity, operationResultType);
                return;
            default:
                SmartGateway2Activity.onKeyCountResult(this.activity, this.entity, operationResultType);
                return;
        }
    }
}
