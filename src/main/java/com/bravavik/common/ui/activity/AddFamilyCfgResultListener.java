/*
 * Receives the outcome of a configuration operation started from AddFamilyActivity and reports it
 * on that screen. Each mode takes the same steps: the loading dialog is closed, the result message
 * is shown as a toast, and on SUCCESS the activity finishes.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class AddFamilyCfgResultListener implements Cfg.OperationResult {
    
    /**
     * Set by the caller; the switch treats 0 and every other value the same way.
     */
    public final int mode;
    public final AddFamilyActivity activity;
    
    public AddFamilyCfgResultListener(AddFamilyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (mode) {
            case 0:
                // Dismissed before the type is checked, so the dialog closes on failure as well as
                // on success.
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.showToast(type.getMessage());
                    activity.finish();
                } else {
                    activity.showToast(type.getMessage());
                }
                break;
            default:
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.showToast(type.getMessage());
                    activity.finish();
                } else {
                    activity.showToast(type.getMessage());
                }
                break;
        }
    }
}
