/*
 * A single shared Runnable with no fields that asks BaseContext to request an Ali token; the
 * private constructor keeps instance as the only object.
 */
package com.bravavik.common.ui.activity;

import com.bravavik.common.app.BaseContext;

public final class HomeRefreshTask implements Runnable {
    public static final HomeRefreshTask instance = new HomeRefreshTask();

    private HomeRefreshTask() {
    }

    @Override
    public void run() {
        int defaultTab = HomeActivity.defaultTab;
        BaseContext.instance.requestAliToken();
    }
}
