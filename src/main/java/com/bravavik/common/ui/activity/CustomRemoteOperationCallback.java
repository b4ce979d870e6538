/*
 * Carries an operation result back to a CustomRemoteActivity together with the NetEntity it
 * belongs to, routing by caseId: 0 goes to onKeysLoaded and any other value goes to onShakeLoaded.
 * Both handlers are static and take the activity as an explicit argument.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class CustomRemoteOperationCallback implements Cfg.OperationResult {
    public final int caseId;
    public final CustomRemoteActivity activity;
    public final NetEntity entity;

    public CustomRemoteOperationCallback(CustomRemoteActivity customRemoteActivity, NetEntity netEntity, int i) {
        this.caseId = i;
        this.activity = customRemoteActivity;
        this.entity = netEntity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.caseId) {
            case 0:
                CustomRemoteActivity.onKeysLoaded(this.activity, this.entity, operationResultType);
                return;
            default:
                CustomRemoteActivity.onShakeLoaded(this.activity, this.entity, operationResultType);
                return;
        }
    }
}
