/*
 * Runs one IntercomActivity action chosen by kind: 0 shows the load error, 1 advances the
 * countdown, 2 toasts that record-audio permission is missing, and any other value refreshes the
 * time text.
 */
package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

public final class IntercomTask implements Runnable {
    public final int kind;
    public final IntercomActivity activity;

    public IntercomTask(IntercomActivity intercomActivity, int i) {
        this.kind = i;
        this.activity = intercomActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                IntercomActivity.showLoadError(this.activity);
                return;
            case 1:
                IntercomActivity.tickCountdown(this.activity);
                return;
            // ActivityValueCallback kind 0 posts this case through runOnUiThread.
            case 2: {
                IntercomActivity activity = this.activity;
                activity.showToast(activity.getString(R.string.hint_record_audio_no_permission));
                return;
            }
            default:
                IntercomActivity.updateTimeText(this.activity);
                return;
        }
    }
}
