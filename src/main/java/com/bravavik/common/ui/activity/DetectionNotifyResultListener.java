/*
 * Routes an operation result for DetectionNotifyActivity, together with the reply entity captured
 * at construction, to one of three static loaders. Mode 0 loads sensitivity, mode 1 loads
 * detection settings, and any other mode loads notify settings.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class DetectionNotifyResultListener implements Cfg.OperationResult {
    public final DetectionNotifyActivity activity;
    public final NetEntity entity;
    public final int mode;

    /**
     * Every branch stores the same activity and entity, so the mode matters only in onResult.
     */
    public DetectionNotifyResultListener(DetectionNotifyActivity activity, NetEntity netEntity, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.activity = activity;
                this.entity = netEntity;
                return;
            case 1:
                this.activity = activity;
                this.entity = netEntity;
                return;
            default:
                this.activity = activity;
                this.entity = netEntity;
                return;
        }
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        int i = mode;
        if (i == 0) {
            DetectionNotifyActivity.onSensitivityLoaded(this.activity, this.entity, type);
        } else if (i == 1) {
            DetectionNotifyActivity.onDetectionSettingsLoaded(this.activity, this.entity, type);
        } else {
            DetectionNotifyActivity.onNotifySettingsLoaded(this.activity, this.entity, type);
        }
    }
}
