/*
 * Implements TimeCircleProgressBar.ProgressListener so that each tap is passed to
 * CountDownView.notifyAniFinish together with the stored CountDownView.
 */
package com.bravavik.common.widget;

import android.view.View;

public final class CountDownClickListener implements TimeCircleProgressBar.ProgressListener {
    public final int switching;
    public final CountDownView target;

    public CountDownClickListener(final CountDownView target, int switching) {
        this.switching = switching;
        this.target = target;
    }

    @Override
    public final void onTap(final View view) {
        // Only a default branch exists, so every switching value, zero included, takes the same
        // path.
        switch (this.switching) {
            default: {
                CountDownView.notifyAniFinish(this.target, view);
                break;
            }
        }
    }
}
