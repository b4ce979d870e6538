/*
 * Ends a save on AddGoHomePlanActivity: it closes the loading dialog, then reports success back to
 * the caller or shows the failure message.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

public final class GoHomePlanResultHandler implements Cfg.OperationResult {
    public final AddGoHomePlanActivity activity;
    public final int mode;

    public GoHomePlanResultHandler(AddGoHomePlanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        AddGoHomePlanActivity activity = this.activity;
        int i = AddGoHomePlanActivity.DEFAULT_VALUE;
        // Both branches run the same steps, so the mode does not change the outcome. RESULT_OK is
        // set before finish so the calling screen receives it; on failure the screen stays open.
        if (mode == 1) {
            activity.dismissLoadingDialog();
            if (type == Cfg.OperationResultType.SUCCESS) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.showToast(type.getMessage());
            }
        } else {
            activity.dismissLoadingDialog();
            if (type == Cfg.OperationResultType.SUCCESS) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.showToast(type.getMessage());
            }
        }
    }
}
