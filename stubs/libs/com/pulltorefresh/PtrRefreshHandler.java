package com.pulltorefresh;

import android.view.View;

/**
 * Stand-in for the app's renamed copy of ultra-ptr's PtrDefaultHandler (in.srain.cube:ultra-ptr): decides whether a
 * pull may start a refresh (the content is scrolled to its top) and is told when a refresh begins.
 */
public abstract class PtrRefreshHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
