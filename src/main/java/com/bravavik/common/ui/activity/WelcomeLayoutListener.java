package com.bravavik.common.ui.activity;

import android.view.ViewTreeObserver;

/**
 * Measures the spacing between the first two indicator points once the layout is done.
 */
class WelcomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Runs once, after layout, when child positions are known.
     */
    final WelcomeActivity activity;
    WelcomeLayoutListener(WelcomeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        // Removing first keeps later layout passes from measuring again.
        activity.redPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Needs at least two children. Example: lefts of 10 and 40 give a spacing of 30.
        activity.pointIndex = activity.pointsLayout.getChildAt(1).getLeft() - activity.pointsLayout.getChildAt(0).getLeft();
    }
}
