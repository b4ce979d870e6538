/*
 * Shows or hides the loading dialog of CameraSettingsActivity when run, so the dialog change can
 * be queued wherever a Runnable is accepted.
 */
package com.bravavik.common.ui.activity;

public final class CameraSettingsRunnable implements Runnable {
    // 0 shows the loading dialog, any other value dismisses it.
    public final int mode;
    public final CameraSettingsActivity activity;

    public CameraSettingsRunnable(CameraSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only 0 shows the dialog; every other value, negative ones included, dismisses it.
        switch(this.mode) {
            case 0: {
                this.activity.showLoadingDialog();
                return;
            }
            default: {
                this.activity.dismissLoadingDialog();
                return;
            }
        }
    }

}
