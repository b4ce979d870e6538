/*
 * Wraps the collapse of one DetectionNotifyActivity layout as a Runnable so it can be posted and
 * run later. The mode and layout are final, so each instance always collapses the same layout
 * through the same static method.
 */
package com.bravavik.common.ui.activity;

import android.widget.LinearLayout;

/**
 * Collapses one of the {@link DetectionNotifyActivity} layouts, chosen by {@code mode}.
 */
public final class DetectionNotifyRunnable implements Runnable {
    public final int mode;
    public final DetectionNotifyActivity activity;
    public final LinearLayout layout;

    public DetectionNotifyRunnable(final DetectionNotifyActivity detectionNotifyActivity, final LinearLayout linearLayout, final int mode) {
        this.mode = mode;
        this.activity = detectionNotifyActivity;
        this.layout = linearLayout;
    }

    @Override
    public void run() {
        switch (mode){
            case 0: {
                DetectionNotifyActivity.collapseMoveLayout(activity, layout);
                break;
            }
            case 1: {
                DetectionNotifyActivity.collapseVoiceLayout(activity, layout);
                break;
            }
            // Every mode other than 0 and 1 collapses the cry layout.
            default: {
                DetectionNotifyActivity.collapseCryLayout(activity, layout);
                break;
            }
        }
    }
}
