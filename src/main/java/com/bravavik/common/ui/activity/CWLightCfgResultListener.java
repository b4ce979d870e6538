/*
 * Routes the outcome of a light setting back to a static handler on CWLightActivity, passing along
 * the stored index and the result type.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * 灯光设置结果监听
 */
public final class CWLightCfgResultListener implements Cfg.OperationResult {
    
    public final int mode;
    public final CWLightActivity activity;
    /**
     * Handed unchanged to whichever handler runs, so the handler knows which entry the result
     * belongs to.
     */
    public final int index;
    
    public CWLightCfgResultListener(CWLightActivity activity, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
    }
    
    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Mode 0 goes to power, 1 to colour temperature and 2 to mode. Any other value, such as 3,
        // goes to brightness.
        switch (mode) {
            case 0:
                CWLightActivity.onPowerSet(activity, index, type);
                break;
            case 1:
                CWLightActivity.onColorTempSet(activity, index, type);
                break;
            case 2:
                CWLightActivity.onModeApplied(activity, index, type);
                break;
            default:
                CWLightActivity.onBrightnessSet(activity, index, type);
                break;
        }
    }
}
