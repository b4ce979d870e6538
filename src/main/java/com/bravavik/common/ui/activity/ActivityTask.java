/*
 * A Runnable whose action is fixed by a mode given at construction, with two shared instances
 * covering both modes. Mode 0 does nothing, and any other mode starts the media SDK through the
 * BaseContext singleton.
 */
package com.bravavik.common.ui.activity;

import com.bravavik.common.app.BaseContext;

public final class ActivityTask implements Runnable {
    public final int mode;

    public ActivityTask(int mode) {
        this.mode = mode;
    }

    public static final ActivityTask ADD_WHITE_USER_TASK = new ActivityTask(0);
    public static final ActivityTask SELECT_SERVER_TASK = new ActivityTask(1);

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // intentionally does nothing
                break;
            default:
                BaseContext.instance.initMediaSdk();
                break;
        }
    }
}
