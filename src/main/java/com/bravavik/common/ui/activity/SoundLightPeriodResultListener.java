/*
 * Reacts to an operation outcome in SoundLightPeriodContentActivity according to kind. Kind 0
 * posts an ActivityDataDispatchRunnable carrying the outcome to the UI thread.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class SoundLightPeriodResultListener implements Cfg.OperationResult {
    public final SoundLightPeriodContentActivity activity;
    public final int kind;
    public SoundLightPeriodResultListener(SoundLightPeriodContentActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (kind) {
            case 0:
                activity.runOnUiThread(new ActivityDataDispatchRunnable(activity, type));
                break;
            case 1:
                // Kinds 1 and 2 take the same steps: close the loading dialog, finish the screen
                // only on SUCCESS, and toast the message for either outcome.
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                }
                activity.showToast(type.getMessage());
                break;
            case 2:
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                }
                activity.showToast(type.getMessage());
                break;
            default:
                // Every other kind finishes the screen whatever the outcome, after closing the
                // dialog and toasting.
                activity.dismissLoadingDialog();
                activity.showToast(type.getMessage());
                activity.finish();
                break;
        }
    }
}
