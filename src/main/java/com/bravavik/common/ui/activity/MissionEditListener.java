package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

/**
 * Serves both the leave-without-saving dialog's buttons and the save result of a
 * NewEditMissionActivity.
 */
public final class MissionEditListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final NewEditMissionActivity activity;

    /**
     * The int argument is ignored.
     */
    public MissionEditListener(NewEditMissionActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        // Only the right (confirm) button leaves the editor.
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            activity.finish();
        }
    }

    @Override
    public void onResult(Cfg.OperationResultType operationResultType) {
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            activity.finish();
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }
}
