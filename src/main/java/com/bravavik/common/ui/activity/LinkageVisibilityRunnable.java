package com.bravavik.common.ui.activity;

import android.view.View;

/**
 * Shows the content view and hides the empty view before refreshing the linkage list.
 */
class LinkageVisibilityRunnable implements Runnable {

    final SettingsIntelligentLinkageActivity activity;

    LinkageVisibilityRunnable(SettingsIntelligentLinkageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contentView.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        SettingsIntelligentLinkageActivity.refreshLinkage(activity);
    }
}
