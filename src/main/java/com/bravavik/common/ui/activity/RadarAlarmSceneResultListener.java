/*
 * Delivers an operation result to one of three static handlers on RadarAlarmSceneActivity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * 雷达报警场景结果监听
 */
public final class RadarAlarmSceneResultListener implements Cfg.OperationResult {
    public final int mode;
    public final RadarAlarmSceneActivity activity;

    public RadarAlarmSceneResultListener(RadarAlarmSceneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Mode 0 goes to radar control and 1 to radar light control. Any other value, such as 2,
        // goes to app control.
        switch (mode){
            case 0:
                RadarAlarmSceneActivity.onRadarControlResult(activity, type);
                break;
            case 1:
                RadarAlarmSceneActivity.onRadarLightControlResult(activity, type);
                break;
            default:
                RadarAlarmSceneActivity.onAppControlResult(activity, type);
                break;
        }
    }
}
