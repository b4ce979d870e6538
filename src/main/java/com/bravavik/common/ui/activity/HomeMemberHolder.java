package com.bravavik.common.ui.activity;

import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;

/**
 * A home-member row holder as the two result hubs read it (ActivityNetCallback and
 * MultiActivityNetReturnCallback, kind 0): holder.owner.activity is the list screen whose
 * pull-to-refresh list is reloaded after a member change. Nothing in the tree creates one yet.
 */
public final class HomeMemberHolder {
    public final Owner owner;

    public HomeMemberHolder(Owner owner) {
        this.owner = owner;
    }

    public static final class Owner {
        public final Screen activity;

        public Owner(Screen activity) {
            this.activity = activity;
        }
    }

    /**
     * The member list screen: its refresh list, the refresh flag, and the loading/toast calls.
     */
    public abstract static class Screen {
        public UniversalRVWithPullToRefresh refreshLayout;
        public boolean isRefresh;

        public abstract void dismissLoadingDialog();

        public abstract void showToast(String message);
    }
}
