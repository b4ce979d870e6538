/*
 * Counts down the maximum recording length and, when it ends, stops a still-running recording as a
 * time-up stop, which skips the minimum-length check.
 */
package com.bravavik.common.service;

import android.os.CountDownTimer;

class RecordingTimer extends CountDownTimer {

    final
    PM3RecordingService service;

    RecordingTimer(PM3RecordingService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        if (service.recording) {
            service.stopRecording(true);
        }
    }
}
