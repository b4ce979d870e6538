/*
 * Serves WindMachineActivity in two roles. As a dialog button callback, it forwards the pressed
 * button to performDeviceReset. As an operation-result callback, it closes the DialogManager
 * dialog, then on SUCCESS sets RESULT_OK and finishes, and otherwise shows the result's message as
 * a toast.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

public final class WindMachineListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final WindMachineActivity activity;

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType operationResultType) {
        WindMachineActivity activity = this.activity;
        // This closes the dialog held by the DialogManager singleton, not the activity's loading
        // dialog.
        DialogManager.getInstance().dismissDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * The int argument is ignored; no field records it.
     */
    public WindMachineListener(WindMachineActivity windMachineActivity, int i) {
        this.activity = windMachineActivity;
    }

    @Override // app.util.DialogManager.ButtonCallback
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        WindMachineActivity.performDeviceReset(this.activity, buttonPosition);
    }
}
