/*
 * Carries a network reply for CWLightActivity into one of two static handlers, together with the
 * result type that DeviceApi reports.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * 灯光网络结果监听
 */
public final class CWLightNetResultListener implements Cfg.OperationResult {
    
    public final int mode;
    public final CWLightActivity activity;
    /**
     * Kept so the handler can read the payload after the result type arrives.
     */
    public final NetEntity entity;
    
    public CWLightNetResultListener(CWLightActivity activity, NetEntity entity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.entity = entity;
    }
    
    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Mode 0 goes to the status handler; every other value goes to the modes handler.
        switch (mode) {
            case 0:
                CWLightActivity.onStatusLoaded(activity, entity, type);
                break;
            default:
                CWLightActivity.onModesLoaded(activity, entity, type);
                break;
        }
    }
}
