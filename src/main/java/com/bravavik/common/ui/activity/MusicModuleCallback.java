package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * The result of a music module request sent without a screen to report to: nothing is shown.
 */
public enum MusicModuleCallback implements Cfg.OperationResult {
    MUSIC;

    @Override
    public void onResult(Cfg.OperationResultType type) {
    }
}
