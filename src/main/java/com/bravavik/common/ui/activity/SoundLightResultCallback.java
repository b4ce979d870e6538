package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * Passes an operation result to SoundLightPeriodContentActivity together with the entity that
 * produced it. Kind 0 goes to the voice setting, 1 to the preset sound list, and anything else to the alarm period.
 */
public final class SoundLightResultCallback implements Cfg.OperationResult {
    public final int kind;
    public final SoundLightPeriodContentActivity activity;
    public final NetEntity entity;

    public SoundLightResultCallback(SoundLightPeriodContentActivity soundLightPeriodContentActivity, NetEntity netEntity, int i) {
        this.kind = i;
        this.activity = soundLightPeriodContentActivity;
        this.entity = netEntity;
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.kind) {
            case 0:
                SoundLightPeriodContentActivity.onVoiceConfigResult(this.activity, this.entity, operationResultType);
                return;
            case 1:
                SoundLightPeriodContentActivity.onVoiceUrlsResult(this.activity, this.entity, operationResultType);
                return;
            // Every value other than 0 or 1 ends up here, not only 2.
            default:
                SoundLightPeriodContentActivity.onAlarmTimeResult(this.activity, this.entity, operationResultType);
                return;
        }
    }
}
