/*
 * Packs one deferred SmartMateActivity step into a Runnable, chosen once by the mode given at
 * construction. Each run calls a static method with the stored activity.
 */
package com.bravavik.common.ui.activity;

/**
 * Runs one of the {@link SmartMateActivity} actions selected by {@code mode}.
 */
public final class MateRefreshTask implements Runnable {
    public final SmartMateActivity activity;
    public final int mode;

    public MateRefreshTask(final SmartMateActivity mateActivity, final int mode) {
        this.mode = mode;
        this.activity = mateActivity;
    }

    @Override
    public void run() {
        switch (mode){
            case 0: {
                SmartMateActivity.finishWithResult(activity);
                break;
            }
            case 1: {
                SmartMateActivity.onCodeCaptured(activity);
                break;
            }
            // Modes 0 and 2 run the same finishWithResult call. Any mode above 2, or a negative
            // one, runs requestIfPending.
            case 2: {
                SmartMateActivity.finishWithResult(activity);
                break;
            }
            default:{
                SmartMateActivity.requestIfPending(activity);
                break;
            }
        }
    }
}
