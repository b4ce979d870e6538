/*
 * Serves TFInfoActivity as a dialog button callback and an operation result listener. The mode
 * affects only button clicks: 0 goes to the close handler, and any other value goes to the action
 * handler. Every result goes to onFormatResult regardless of mode.
 */
package com.bravavik.common.ui.activity;

import app.util.DialogManager;

import com.norbenia.projectframe.Cfg;

/**
 * 操作回调
 */
public final class TFInfoCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {

    public final int mode;
    public final TFInfoActivity activity;

    public TFInfoCallback(TFInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        switch (mode) {
            case 0:
                TFInfoActivity.onFormatDialogClose(activity, position);
                break;
            default:
                TFInfoActivity.onFormatDialogAction(activity, position);
        }

    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        TFInfoActivity.onFormatResult(activity, type);
    }

}
