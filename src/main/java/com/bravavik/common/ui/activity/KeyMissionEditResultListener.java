/*
 * Forwards a save result to KeyMissionEditActivity, and closes the screen when the dialog's right
 * button is pressed.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

public final class KeyMissionEditResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    
    public final KeyMissionEditActivity activity;
    
    public KeyMissionEditResultListener(KeyMissionEditActivity activity, int mode) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(Cfg.OperationResultType type) {
        KeyMissionEditActivity.onSaveResult(activity, type);
    }
    
    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        // Only RIGHT finishes the activity; any other button leaves the screen as it is.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.finish();
        }
    }
}
