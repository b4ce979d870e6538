/*
 * Acts as the dialog button callback and the operation result listener for
 * ModifyBindingPhoneFirstActivity. Any button click shows the sign-out dialog through
 * UserSessionManager, whatever position was pressed.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import app.net.UserSessionManager;
import app.util.DialogManager;

import com.norbenia.projectframe.Cfg;

/**
 * 操作结果监听
 */
public final class ModifyBindingPhoneResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {

    public final int mode;
    public final ModifyBindingPhoneFirstActivity activity;

    public ModifyBindingPhoneResultListener(ModifyBindingPhoneFirstActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        UserSessionManager.getInstance().showSignOutDialog(activity);
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Both branches dismiss the loading dialog first. Mode 1 toasts the result message even on
        // SUCCESS. Other modes start ModifyBindingPhoneSecondActivity on SUCCESS and toast the
        // message otherwise.
        switch (mode) {
            case 1:
                activity.dismissLoadingDialog();
                activity.showToast(type.getMessage());
                break;
            default:
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.startActivity(new Intent(activity, ModifyBindingPhoneSecondActivity.class));
                } else {
                    activity.showToast(type.getMessage());
                }
        }
    }

}
