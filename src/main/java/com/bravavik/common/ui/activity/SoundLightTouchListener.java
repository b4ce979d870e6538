/*
 * Makes a view work as push-to-talk: pressing starts the activity's record service, and releasing
 * or cancelling stops it.
 */
package com.bravavik.common.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class SoundLightTouchListener implements View.OnTouchListener {
    final SoundLightPeriodContentActivity activity;

    SoundLightTouchListener(SoundLightPeriodContentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Both start and stop need the RECORD_AUDIO check to pass. The isRecording flag stops
            // a repeat press from starting twice, and stops a release from stopping an idle
            // recorder.
            if (this.activity.isPermissionGranted(1, "android.permission.RECORD_AUDIO") && !this.activity.isRecording) {
                this.activity.toggleRecordService(true);
            }
            // Consuming ACTION_DOWN, even without permission, keeps the view receiving the later
            // UP or CANCEL events.
            return true;
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        } else {
            if (this.activity.isPermissionGranted(1, "android.permission.RECORD_AUDIO") && this.activity.isRecording) {
                this.activity.toggleRecordService(false);
            }
            return true;
        }
    }
}
