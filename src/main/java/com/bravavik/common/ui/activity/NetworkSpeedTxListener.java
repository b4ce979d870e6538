/*
 * Mirrors the rx listener but sets txFinished. Both listeners post the same message 3 to
 * handler11, so the message alone does not tell which side finished. Either callback runs the same
 * two steps.
 */
package com.bravavik.common.ui.activity;

import app.util.DownloadState;

class NetworkSpeedTxListener implements DownloadState.Listener {
    final NetworkSpeedActivity activity;

    NetworkSpeedTxListener(NetworkSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        this.activity.txFinished = true;
        this.activity.handler11.sendEmptyMessage(3);
        return;
    }

    @Override
    public void onFinished() {
        this.activity.txFinished = true;
        this.activity.handler11.sendEmptyMessage(3);
        return;
    }
}
