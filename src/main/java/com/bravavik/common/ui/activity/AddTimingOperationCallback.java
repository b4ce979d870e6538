/*
 * Reports the outcome of an operation back to an AddTimingActivity. The loading dialog is
 * dismissed first. On SUCCESS the activity returns RESULT_OK and closes; otherwise it stays open
 * and shows the result's message as a toast.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

public final class AddTimingOperationCallback implements Cfg.OperationResult {
    public final int caseId;
    public final AddTimingActivity activity;

    public AddTimingOperationCallback(AddTimingActivity addTimingActivity, int i) {
        this.caseId = i;
        this.activity = addTimingActivity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        // caseId 0 and every other value run identical steps, so a new case number only changes
        // behaviour if it gets its own branch.
        switch (this.caseId) {
            case 0:
                AddTimingActivity addTimingActivity = this.activity;
                int unused = addTimingActivity.DEFAULT_SWITCH_INDEX;
                addTimingActivity.dismissLoadingDialog();
                // The early return keeps the failure toast from showing once finish() has been
                // called.
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    addTimingActivity.setResult(Activity.RESULT_OK);
                    addTimingActivity.finish();
                    return;
                }
                addTimingActivity.showToast(operationResultType.getMessage());
                return;
            default:
                AddTimingActivity addTimingActivity2 = this.activity;
                int unused2 = addTimingActivity2.DEFAULT_SWITCH_INDEX;
                addTimingActivity2.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    addTimingActivity2.setResult(Activity.RESULT_OK);
                    addTimingActivity2.finish();
                    return;
                }
                addTimingActivity2.showToast(operationResultType.getMessage());
                return;
        }
    }
}
