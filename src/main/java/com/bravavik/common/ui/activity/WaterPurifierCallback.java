/*
 * Routes callbacks from a dialog, the water filter adapter and a device operation back to one
 * water purifier activity. An operation result first dismisses the activity's loading dialog;
 * success then finishes the activity, and any other result shows its own message as a toast. A
 * dialog button click is passed, with its position, to the activity's static click handler.
 */
package com.bravavik.common.ui.activity;

import app.ui.adapter.WaterFilterAdapter;
import app.util.DialogManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

 public final class WaterPurifierCallback implements DialogManager.ButtonCallback, WaterFilterAdapter.FilterActionListener, Cfg.OperationResult {
    public final WaterPurifierActivity waterPurifierActivity;

    @Override
    public final void onResult(final Cfg.OperationResultType operationResultType) {
        // Dismissed before the branch so the loading dialog goes away on success and on failure
        // alike.
        this.waterPurifierActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            waterPurifierActivity.finish();

        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    public WaterPurifierCallback(final WaterPurifierActivity waterPurifierActivity, final int n) {
        this.waterPurifierActivity = waterPurifierActivity;
    }

    @Override
    public final void onButtonClick(final DialogManager.ButtonPosition buttonPosition) {
        WaterPurifierActivity.onRightDialogClick(this.waterPurifierActivity, buttonPosition);
    }
}
