/*
 * Shows the air sensor section of the linkage screen, hides its empty-state text, then asks the
 * activity to refresh its linkage data.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

class LinkageVisibilityRunnable implements Runnable {

    final SettingsIntelligentLinkageActivity activity;

    LinkageVisibilityRunnable(SettingsIntelligentLinkageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.llAirSensor.setVisibility(View.VISIBLE);
        activity.tvEmpty.setVisibility(View.GONE);
        // Runs after the visibility changes, so the refresh works on a screen already showing the
        // sensor section.
        SettingsIntelligentLinkageActivity.refreshLinkage(activity);
    }
}
