/*
 * Handles an operation result for MessageActivity: mode 0 passes it to onReadAllResult, and any
 * other mode only dismisses the loading dialog.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class MessageResultCallback implements Cfg.OperationResult {
    public final int kind;
    public final MessageActivity activity;

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (this.kind) {
            case 0:
                MessageActivity.onReadAllResult(this.activity, operationResultType);
                return;
            default:
                // The result type is not checked here, so success and failure look the same in
                // this mode.
                this.activity.dismissLoadingDialog();
                return;
        }
    }

    public MessageResultCallback(MessageActivity messageActivity, int i) {
        this.kind = i;
        this.activity = messageActivity;
    }
}
