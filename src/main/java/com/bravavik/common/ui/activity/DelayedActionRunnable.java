/*
 * Runnable that calls back into one of two owners with a stored long. The DeviceESPWifiSetActivity
 * constructor sets kind 0, which calls updateCountdown. The TfRecordFragment constructor sets kind
 * 1, which calls showLinkError.
 */
package com.bravavik.common.ui.activity;

import alarm.message.TfRecordFragment;

public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long delayMillis;

    @Override
    public final void run() {
        // Only the constructors set kind, so the default branch is always kind 1 and its cast
        // matches target.
        switch (kind) {
            case 0:
                DeviceESPWifiSetActivity.updateCountdown((DeviceESPWifiSetActivity) target, delayMillis);
                return;
            default:
                TfRecordFragment.showLinkError((TfRecordFragment) target, delayMillis);
        }
    }

    public DelayedActionRunnable(DeviceESPWifiSetActivity owner, long param) {
        kind = 0;
        target = owner;
        delayMillis = param;
    }

    public DelayedActionRunnable(TfRecordFragment owner, long data) {
        kind = 1;
        target = owner;
        delayMillis = data;
    }
}
