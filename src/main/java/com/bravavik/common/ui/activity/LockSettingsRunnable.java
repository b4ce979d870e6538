/*
 * Shows the LockSettingsActivity loading dialog when run. The switch has only a default branch, so
 * every mode value gives the same result.
 */
package com.bravavik.common.ui.activity;

public final class LockSettingsRunnable implements Runnable {
    public final int mode;
    public final LockSettingsActivity activity;

    public LockSettingsRunnable(LockSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            default: {
                this.activity.showLoadingDialog();
                return;
            }
        }
    }

}
