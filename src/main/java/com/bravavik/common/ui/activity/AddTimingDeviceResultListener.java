/*
 * Handles the outcome of a save started from the add-timing-device screen. The loading dialog is
 * always dismissed first. On SUCCESS the screen returns RESULT_OK and closes; any other result
 * shows its message as a toast. Both index branches do the same work, so the index does not change
 * the behaviour.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

public final class AddTimingDeviceResultListener implements Cfg.OperationResult {
    /**
     * 0 takes the first branch and any other value takes the default branch, so 1 and 7 behave the
     * same.
     */
    public final int index;
    public final AddTimingDeviceActivity activity;

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (index) {
            case 0:
                {
                    AddTimingDeviceActivity activity = this.activity;
                    // Dismissed before the result is checked, so the loading dialog also closes
                    // after a failure.
                    activity.dismissLoadingDialog();
                    if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                        // RESULT_OK tells the caller the save succeeded before this screen
                        // closes.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // On any non-SUCCESS result the screen stays open and no result code is
                        // set.
                        activity.showToast(operationResultType.getMessage());
                    }
                    return;
                }
            default:
                {
                    AddTimingDeviceActivity activity = this.activity;
                    activity.dismissLoadingDialog();
                    if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        activity.showToast(operationResultType.getMessage());
                    }
                    return;
                }
        }
    }

    public AddTimingDeviceResultListener(AddTimingDeviceActivity activity, int i) {
        index = i;
        this.activity = activity;
    }
}
