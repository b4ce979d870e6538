/*
 * Drives the welcome pager's indicator dot and its skip and end labels from page scroll and
 * selection events, writing state into WelcomeActivity.
 */
package com.bravavik.common.ui.activity;

import android.widget.RelativeLayout;

import com.bravavik.common.widget.NoPreloadViewPager;
import com.prideria.yuankeshi.R;

class WelcomeActivityPageListener implements NoPreloadViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomeActivityPageListener(
        WelcomeActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The dot's left margin is the fractional page times pointIndex. For example, page 1
        // halfway to page 2 with a pointIndex of 40 gives 1.5 × 40 = 60.
        float margin = (position + positionOffset) * activity.pointIndex;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.redPoint.getLayoutParams();
        layoutParams.leftMargin = Math.round(margin);
        activity.redPoint.setLayoutParams(layoutParams);

        boolean showSkip;
        // Uses currentPosition, which only onPageSelected sets, so the labels switch on the first
        // scroll callback after a selection. Skip shows on every page but the last, and end shows
        // only on the last.
        if (activity.currentPosition != (activity.pageItems.size() - 1)) {
            showSkip = true;
        } else {
            showSkip = false;
        }

        activity.viewUtils.setVisible(R.id.tv_skip, showSkip);
        boolean showEnd;
        if (activity.currentPosition == (activity.pageItems.size() - 1)) {
            showEnd = true;
        } else {
            showEnd = false;
        }

        activity.viewUtils.setVisible(R.id.tv_end, showEnd);
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page for onPageScrolled to read; this callback changes no views itself.
        activity.currentPosition = position;
    }
}
