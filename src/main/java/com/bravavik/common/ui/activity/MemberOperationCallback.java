/*
 * Handles operation results for a MemberActivity. caseId 0 hands the result to the static
 * onAvatarUploaded handler. Any other caseId dismisses the loading dialog, then returns RESULT_OK
 * and closes the screen on SUCCESS, or shows the failure message as a toast.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

public final class MemberOperationCallback implements Cfg.OperationResult {
    public final int caseId;
    public final MemberActivity activity;

    public MemberOperationCallback(MemberActivity memberActivity, int i) {
        this.caseId = i;
        this.activity = memberActivity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.caseId) {
            case 0:
                MemberActivity.onAvatarUploaded(this.activity, operationResultType);
                return;
            default:
                this.activity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                    return;
                }
                this.activity.showToast(operationResultType.getMessage());
                return;
        }
    }
}
