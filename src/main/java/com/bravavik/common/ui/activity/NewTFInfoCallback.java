/*
 * Serves NewTFInfoActivity in two roles. As an operation-result callback it sends the result to
 * onRecordSettingResult when kind is 1 and to onFormatCommandResult otherwise. As a dialog button
 * callback it forwards the pressed button to onFormatDialogClick, whatever the kind.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

public final class NewTFInfoCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {
    public final int kind;
    public final NewTFInfoActivity activity;

    public NewTFInfoCallback(NewTFInfoActivity newTFInfoActivity, int i) {
        this.kind = i;
        this.activity = newTFInfoActivity;
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.kind) {
            case 1:
                NewTFInfoActivity.onRecordSettingResult(this.activity, operationResultType);
                return;
            // Kind 0 and every value other than 1 land here.
            default:
                NewTFInfoActivity.onFormatCommandResult(this.activity, operationResultType);
                return;
        }
    }

    @Override // app.util.DialogManager.ButtonCallback
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        NewTFInfoActivity.onFormatDialogClick(this.activity, buttonPosition);
    }
}
