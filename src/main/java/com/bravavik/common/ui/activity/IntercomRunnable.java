/*
 * Carries an intercom session to one of two static IntercomActivity steps. Index 0 runs
 * onStreamReady and any other index runs playStream, both with the same activity and LinkInfo.
 */
package com.bravavik.common.ui.activity;

import device.model.LinkInfo;

public final class IntercomRunnable implements Runnable {
    public final int index;
    public final IntercomActivity activity;
    public final LinkInfo session;

    public IntercomRunnable(IntercomActivity activity, LinkInfo session, int i) {
        index = i;
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                IntercomActivity.onStreamReady(activity, session);
                return;
            default:
                IntercomActivity.playStream(activity, session);
                return;
        }
    }
}
