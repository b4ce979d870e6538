/*
 * Lets one AnimatorUpdateListener class serve six views: each constructor stores its view with a
 * code from 0 to 5, and onAnimationUpdate casts the target back and calls that view's static
 * update hook with the animator. The final field holds the view, so it stays reachable for as long
 * as its animator holds this listener.
 */
package com.bravavik.common.widget;

import android.animation.ValueAnimator;

public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int switching;
    public final Object target;

    public ViewUpdateListener(final AnimatorLinearLayout target) {
        this.switching = 0;
        this.target = target;
    }

    public ViewUpdateListener(final CircleProgressBar target) {
        this.switching = 2;
        this.target = target;
    }

    public ViewUpdateListener(final DoorCurtainView target) {
        this.switching = 3;
        this.target = target;
    }

    public ViewUpdateListener(final TimeCircleProgressBar target) {
        this.switching = 4;
        this.target = target;
    }

    /**
     * CallView gets code 1 although its constructor comes fifth; the code picks the branch, not
     * the constructor's position.
     */
    public ViewUpdateListener(final CallView target) {
        this.switching = 1;
        this.target = target;
    }

    public ViewUpdateListener(final WaveView target) {
        this.switching = 5;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        switch (this.switching) {
            case 0: {
                AnimatorLinearLayout.setHeightFromAnimator((AnimatorLinearLayout) this.target, valueAnimator);
                break;
            }
            case 1: {
                CallView.forwardAnimatorUpdate((CallView) this.target, valueAnimator);
                break;
            }
            case 2: {
                CircleProgressBar.forwardAnimatorUpdate((CircleProgressBar) this.target, valueAnimator);
                break;
            }
            case 3: {
                DoorCurtainView.updateStartAnimation((DoorCurtainView) this.target, valueAnimator);
                break;
            }
            case 4: {
                TimeCircleProgressBar.updateFromAnimator((TimeCircleProgressBar) this.target, valueAnimator);
                break;
            }
            // Code 5, set only by the WaveView constructor, is the one value that reaches this
            // default branch.
            default: {
                WaveView.dispatchAnimationUpdate((WaveView) this.target, valueAnimator);
                break;
            }
        }
    }
}
