/*
 * Operation-result listener that holds an InfraredDeviceActivity and the NetEntity captured when
 * it was built. On completion it hands both, with the result type, to one of three static handlers
 * on the activity, chosen by index.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * 红外设备界面的命令结果监听器
 */
public final class InfraredCommandResultListener implements Cfg.OperationResult {

    public final int index;

    public final InfraredDeviceActivity activity;

    /**
     * Fixed at construction, so the handler receives this entity; onResult itself delivers only a
     * result type.
     */
    public final NetEntity entity;

    public InfraredCommandResultListener(InfraredDeviceActivity activity, NetEntity entity, int index) {
        this.index = index;
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Index 0 goes to the shake handler and 1 to the brand data handler. Every other value,
        // negatives included, goes to the key list handler.
        switch (index) {
            case 0:
                InfraredDeviceActivity.onShakeResult(activity, entity, type);
                return;
            case 1:
                InfraredDeviceActivity.onBrandDataResult(activity, entity, type);
                return;
            default:
                InfraredDeviceActivity.onKeyListResult(activity, entity, type);
        }
    }
}
