/*
 * Serves ModifyBindingEmailFirstActivity both as an operation result receiver and as a dialog
 * button callback.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import com.norbenia.projectframe.Cfg;

import app.net.UserSessionManager;
import app.util.DialogManager;

public final class ModifyEmailFirstListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    
    public final int mode;
    public final ModifyBindingEmailFirstActivity activity;
    
    public ModifyEmailFirstListener(ModifyBindingEmailFirstActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onResult(Cfg.OperationResultType type) {
        // In mode 1, SUCCESS opens ModifyBindingEmailSecondActivity and a failure shows the
        // message. Any other mode shows the message whatever the outcome and does not navigate.
        switch (mode) {
            case 1:
                // The loading dialog is closed in every branch before the result is acted on.
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.startActivity(new Intent(activity, ModifyBindingEmailSecondActivity.class));
                } else {
                    activity.showToast(type.getMessage());
                }
                break;
            default:
                activity.dismissLoadingDialog();
                activity.showToast(type.getMessage());
                break;
        }
    }
    
    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        // Every button position leads to the sign-out dialog.
        UserSessionManager.getInstance().showSignOutDialog(activity);
    }
}
