/*
 * Serves SmartGatewayActivity as a dialog button callback and an operation result listener. Button
 * clicks, whatever the mode, go to handleUnbindDialog with the pressed position. Every result
 * dismisses the loading dialog first.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import app.util.DialogManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

/**
 * 操作结果监听
 */
public final class SmartGatewayResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {

    public final int mode;
    public final SmartGatewayActivity activity;

    public SmartGatewayResultListener(SmartGatewayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        SmartGatewayActivity.handleUnbindDialog(activity, position);
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (mode) {
            case 1:
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {

                }
                break;
            // In the default mode, SUCCESS sets RESULT_OK before finishing, so a caller that
            // started this screen for a result receives RESULT_OK. A failure toasts the message
            // and leaves the screen open.
            default:
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    ToastUtils.getInstance().showOneToast(type.getMessage());
                }
        }
    }

}
