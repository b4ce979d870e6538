/*
 * Forwards a network reply to DeviceApi.dispatchResult with a MessageResultCallback whose mode is
 * the reverse of this listener's kind.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class MessageNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final MessageActivity activity;

    public MessageNetListener(MessageActivity messageActivity, int i) {
        this.kind = i;
        this.activity = messageActivity;
    }

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.kind) {
            case 0:
                // Kind 0 gets mode 1, whose handler only dismisses the loading dialog.
                DeviceApi.getInstance().dispatchResult(netEntity, new MessageResultCallback(this.activity, 1));
                return;
            default:
                // Any other kind gets mode 0, which reports the outcome through
                // MessageActivity.onReadAllResult.
                DeviceApi.getInstance().dispatchResult(netEntity, new MessageResultCallback(this.activity, 0));
                return;
        }
    }
}
