/*
 * Ends an operation for CWLightActivity and forwards dialog button clicks to its unbind handler.
 * The mode argument is accepted but not stored, so every instance behaves the same.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

public final class CWLightListener implements Cfg.OperationResult, DialogManager.ButtonCallback {
    public final CWLightActivity activity;

    public CWLightListener(CWLightActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        CWLightActivity activity = this.activity;
        String str = CWLightActivity.TAG;
        // The loading dialog is dismissed for every result before the activity either finishes on
        // success or shows the failure message.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.finish();
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        CWLightActivity.onUnbindConfirmed(activity, position);
    }
}
