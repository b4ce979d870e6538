package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * Result callback for ClothesHangerListener's status reads: mode 0 the light switch, 1 the online
 * state, 2 the countdown task list. The entity is kept so the handler can read the reply.
 */
public final class ClothesHangerResultListener implements Cfg.OperationResult {
    public final ClothesHangerActivity activity;
    public final NetEntity entity;
    public final int mode;

    public ClothesHangerResultListener(ClothesHangerActivity activity, NetEntity entity, int mode) {
        this.activity = activity;
        this.entity = entity;
        this.mode = mode;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (mode) {
            case 0:
                ClothesHangerActivity.onLightSwitchResult(activity, entity, type);
                break;
            case 1:
                ClothesHangerActivity.onOnlineStatusResult(activity, entity, type);
                break;
            default:
                ClothesHangerActivity.onCountdownListResult(activity, entity, type);
                break;
        }
    }
}
