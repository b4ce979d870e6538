package com.bravavik.common.ui.activity;

import android.app.Activity;

import app.util.DialogManager;

import com.norbenia.projectframe.Cfg;

/**
 * Serves the scene-switch task screen in two roles. As a dialog button callback it finishes the
 * screen only when the RIGHT button is pressed. As an operation result it dismisses the loading
 * dialog, then finishes on SUCCESS or shows the result's message as a toast.
 */
public final class SceneSwitchResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final SceneSwitchTaskActivity activity;

    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        Activity activity = this.activity;
        // LEFT or any other button leaves the screen open.
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            activity.finish();
        }
    }

    @Override
    public void onResult(Cfg.OperationResultType operationResultType) {
        SceneSwitchTaskActivity activity = this.activity;
        // Dismissed before the result is checked, so the dialog closes on both outcomes.
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            activity.finish();
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    public SceneSwitchResultListener(SceneSwitchTaskActivity activity, int i) {
        this.activity = activity;
    }
}
