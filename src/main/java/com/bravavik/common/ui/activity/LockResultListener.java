/*
 * Serves LockActivity as both a dialog button callback and an operation result listener. A button
 * click is delegated to LockActivity.deleteDevice. A result dismisses the loading dialog, then
 * finishes the activity on SUCCESS or otherwise shows the result's message as a toast.
 */
package com.bravavik.common.ui.activity;

import app.util.DialogManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

public final class LockResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {

    public final LockActivity activity;

    public LockResultListener(LockActivity activity, int mode) {
        this.activity = activity;
    }


    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        LockActivity.deleteDevice(activity, position);
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.finish();
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

}
