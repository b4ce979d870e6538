/*
 * Animates a view's height by writing each animated value into the view's layout params. Both
 * modes run the same steps; the only difference is which activity constant is read first.
 */
package com.bravavik.common.ui.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class AnimatorHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View view;

    public AnimatorHeightListener(View view, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.view = view;
                return;
            default:
                this.view = view;
                return;
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                View view = this.view;
                int i = DetectionNotifyActivity.DEFAULT_INDEX;
                // The animator must produce Float values, as ValueAnimator.ofFloat does, or this
                // cast throws ClassCastException. The int cast truncates, so 120.9 becomes a
                // height of 120 pixels.
                float h = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) h;
                // Setting the params back makes the view request a new layout; changing the height
                // on the params object alone would not resize it on screen.
                view.setLayoutParams(layoutParams);
                return;
            default:
                View view2 = this.view;
                int i2 = TemperaDetectionNotifyActivity.ZERO_CODE;
                float h2 = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
                layoutParams2.height = (int) h2;
                view2.setLayoutParams(layoutParams2);
                return;
        }
    }
}
