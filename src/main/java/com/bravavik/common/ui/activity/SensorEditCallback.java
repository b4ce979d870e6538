/*
 * Connects a SensorEditActivity to a save result, which is handed on to its onSaveResult, and to a
 * dialog whose RIGHT button closes the screen.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

/**
 * 传感器编辑回调包装类
 */
public final class SensorEditCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {

    public final SensorEditActivity activity;

    public SensorEditCallback(SensorEditActivity activity, int i) {
        this.activity = activity;
    }

    /**
     * 操作结果回调
     *
     * @param type 执行结果类型
     */
    @Override
    public void onResult(Cfg.OperationResultType type) {
        SensorEditActivity.onSaveResult(this.activity, type);
    }

    /**
     * 按钮点击事件,点击右侧按钮时关闭页面
     *
     * @param sender 点击的按钮位置
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition sender) {
        // Any other position leaves the screen open.
        if (sender == DialogManager.ButtonPosition.RIGHT) {
            this.activity.finish();
        }
    }

}
