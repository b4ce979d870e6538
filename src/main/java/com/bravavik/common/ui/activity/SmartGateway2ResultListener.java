/*
 * Serves SmartGateway2Activity in two roles. As a dialog button callback, it forwards the pressed
 * button to onUnbindConfirm. As an operation-result callback, it dismisses the loading dialog,
 * then on SUCCESS sets RESULT_OK and finishes, and otherwise toasts the result's message.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

public final class SmartGateway2ResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final SmartGateway2Activity activity;

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType operationResultType) {
        SmartGateway2Activity activity = this.activity;
        // Dismissed before the branch so that the loading dialog closes on both success and
        // failure.
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * The int argument is ignored; no field records it.
     */
    public SmartGateway2ResultListener(SmartGateway2Activity smartGateway2Activity, int i) {
        this.activity = smartGateway2Activity;
    }

    @Override // app.util.DialogManager.ButtonCallback
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        SmartGateway2Activity.onUnbindConfirm(this.activity, buttonPosition);
    }
}
