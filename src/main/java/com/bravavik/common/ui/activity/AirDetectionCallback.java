/*
 * Routes one AirDetectionActivity's operation result and dialog button clicks back to it. A
 * SUCCESS result closes the screen with RESULT_OK, while any other type leaves it open and shows
 * the message. Button positions go unchanged to onUnbindDialogResult.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

/**
 * 空气检测回调包装类
 */
public final class AirDetectionCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {

    public final AirDetectionActivity activity;

    public AirDetectionCallback(AirDetectionActivity activity, int i) {
        this.activity = activity;
    }

    /**
     * 执行返回结果
     *
     * @param type 结果类型
     */
    @Override
    public void onResult(Cfg.OperationResultType type) {
        // The loading dialog is closed first for both outcomes, so it never stays up after the
        // result arrives.
        this.activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    /**
     * 按钮点击事件
     *
     * @param sender 点击的按钮位置
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition sender) {
        AirDetectionActivity.onUnbindDialogResult(this.activity, sender);
    }

}
