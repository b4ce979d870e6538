/*
 * Receives the result of one of the add-member screen's operations, with the mode chosen by
 * whoever creates it. Mode 0 passes the result to the avatar upload handler. Mode 1 closes the
 * screen with RESULT_OK on success. Mode 2 and any other value only close the loading dialog and
 * show failures.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

public final class AddMemberResultCallback implements Cfg.OperationResult {
    public final int mode;

    public final AddMemberActivity activity;

    public AddMemberResultCallback(AddMemberActivity activity, final int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch (mode) {
            case 0:
                AddMemberActivity.onAvatarUploaded(activity, resultType);
                break;
            // On failure the screen stays open, loading is closed and the result message is shown.
            case 1:
                activity.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    // RESULT_OK lets the caller see success before this screen closes.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.showToast(resultType.getMessage());
                }
                break;
            case 2:
            default:
                activity.dismissLoadingDialog();
                if (resultType != Cfg.OperationResultType.SUCCESS) {
                    activity.showToast(resultType.getMessage());
                }
                break;
        }
    }
}
