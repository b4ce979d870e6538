/*
 * Runs one of two CallActivity steps on whatever thread it is posted to. Mode 0 calls autoConnect,
 * and any other mode calls startCallView.
 */
package com.bravavik.common.ui.activity;

public final class CallActivityRunnable implements Runnable {
    public final CallActivity activity;
    public final int mode;

    public CallActivityRunnable(CallActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (mode != 0) {
            CallActivity.startCallView(this.activity);
        } else {
            CallActivity.autoConnect(this.activity);
        }
    }
}
