/*
 * Routes touch events to one of two static handlers, chosen by the constructor used: an
 * AnimatorLinearLayout target sets switching to 0, a VideoPlayer target sets it to 1. onTouch
 * casts the target back and returns that handler's result as the consumed flag.
 */
package com.bravavik.common.widget;

import android.view.MotionEvent;
import android.view.View;

import com.bravavik.common.widget.avlib.player.VideoPlayer;

public final class DispatchingTouchListener implements View.OnTouchListener {
    public final int switching;
    public final Object target;

    public DispatchingTouchListener(final AnimatorLinearLayout target) {
        this.switching = 0;
        this.target = target;
    }

    public DispatchingTouchListener(final VideoPlayer target) {
        this.switching = 1;
        this.target = target;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (this.switching) {
            // Any value other than 1 lands here, so the cast expects the AnimatorLinearLayout
            // constructor.
            default: {
                return AnimatorLinearLayout.dispatchChildTouch((AnimatorLinearLayout) this.target, view, motionEvent);
            }
            case 1: {
                return VideoPlayer.onTouchCtrlArea((VideoPlayer) this.target, view, motionEvent);
            }
        }
    }
}
