/*
 * Acts as both the operation-result callback and the dialog button callback for
 * WindControlMachineActivity. A result first dismisses the loading dialog, then finishes the
 * activity on SUCCESS or shows the result's message through ToastUtils' showOneToast otherwise. A
 * button press goes to handleUnbindDialog.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

public final class WindControlResultCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {
    public final WindControlMachineActivity activity;

    public WindControlResultCallback(WindControlMachineActivity windControlMachineActivity, int i) {
        this.activity = windControlMachineActivity;
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType operationResultType) {
        WindControlMachineActivity windControlMachineActivity = this.activity;
        String tag = WindControlMachineActivity.TAG;
        // Dismissing before the branch closes the dialog on both success and failure.
        windControlMachineActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            windControlMachineActivity.finish();
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    @Override // app.util.DialogManager.ButtonCallback
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        WindControlMachineActivity.handleUnbindDialog(this.activity, buttonPosition);
    }
}
