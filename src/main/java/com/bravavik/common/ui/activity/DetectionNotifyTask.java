package com.bravavik.common.ui.activity;

import android.widget.LinearLayout;

/**
 * Stores a layout height in {@link TemperaDetectionNotifyActivity}; {@code mode} picks which one.
 */
public final class DetectionNotifyTask implements Runnable {
    public final TemperaDetectionNotifyActivity activity;
    public final LinearLayout layout;
    public final int mode;

    /**
     * The same layout is passed to whichever handler the mode selects.
     */
    public DetectionNotifyTask(final TemperaDetectionNotifyActivity detectionNotifyActivity, final LinearLayout freezeIndicationLayout, final int mode) {
        this.mode = mode;
        this.activity = detectionNotifyActivity;
        this.layout = freezeIndicationLayout;
    }

    @Override
    public void run() {
        // Mode 0 goes to measureTempLayout. Every other value goes to measureThermLayout, so an
        // unexpected mode is never ignored.
        switch (mode){
            case 0:
            {
                TemperaDetectionNotifyActivity.measureTempLayout(activity, layout);
                break;
            }
            default:
            {
                TemperaDetectionNotifyActivity.measureThermLayout(activity, layout);
                break;
            }

        }
    }
}
