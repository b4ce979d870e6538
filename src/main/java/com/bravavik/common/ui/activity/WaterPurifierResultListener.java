/*
 * Operation-result listener that passes its WaterPurifierActivity, the NetEntity captured at
 * construction and the result type to a static handler on that activity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * 净水器命令结果监听器
 */
public final class WaterPurifierResultListener implements Cfg.OperationResult {

    public final int index;
    public final WaterPurifierActivity activity;
    public final NetEntity entity;

    public WaterPurifierResultListener(WaterPurifierActivity activity, NetEntity entity, int index) {
        this.index = index;
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Index 0 selects the water status handler; any other value, not only 1, selects the water
        // count handler.
        switch (index) {
            case 0:
                WaterPurifierActivity.handleWaterStatusResult(activity, entity, type);
                return;
            default:
                WaterPurifierActivity.handleWaterCountResult(activity, entity, type);
        }
    }
}
