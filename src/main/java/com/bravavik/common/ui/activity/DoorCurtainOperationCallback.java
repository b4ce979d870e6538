/*
 * Forwards the outcome of a door curtain operation, with its NetEntity, to one of two static
 * DoorCurtainActivity handlers chosen by caseId. Case 0 goes to handleMotorReverseResult and any
 * other value goes to handleOpenStyleResult; DoorCurtainNetCallback creates it with these numbers.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class DoorCurtainOperationCallback implements Cfg.OperationResult {
    public final int caseId;
    public final DoorCurtainActivity activity;
    public final NetEntity entity;

    public DoorCurtainOperationCallback(DoorCurtainActivity doorCurtainActivity, NetEntity netEntity, int i) {
        this.caseId = i;
        this.activity = doorCurtainActivity;
        this.entity = netEntity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.caseId) {
            case 0:
                DoorCurtainActivity.handleMotorReverseResult(this.activity, this.entity, operationResultType);
                return;
            default:
                DoorCurtainActivity.handleOpenStyleResult(this.activity, this.entity, operationResultType);
                return;
        }
    }
}
