/*
 * Wraps ClothesHangerActivity.runPendingTask in a Runnable so it can be posted or scheduled; each
 * run calls it on the held activity.
 */
package com.bravavik.common.ui.activity;

public final class ClothesHangerRunnable implements Runnable {
    public final int type;
    public final ClothesHangerActivity activity;

    public ClothesHangerRunnable(
            ClothesHangerActivity activity,
            int type
    ) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runPendingTask();
    }
}
