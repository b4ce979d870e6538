package com.bravavik.common.ui.activity;

import android.webkit.ValueCallback;

import app.devicecontrol.DeviceInfoController;

/**
 * One ValueCallback shared by two owners (the talk recorders' volume reports). The constructor overload fixes kind and the target's
 * type, and onReceiveValue casts target back by kind, so the two must always match.
 */
public final class ActivityValueCallback implements ValueCallback {
    public final int kind;
    public final Object target;

    public ActivityValueCallback(IntercomActivity intercomActivity) {
        this.kind = 0;
        this.target = intercomActivity;
    }

    public ActivityValueCallback(DeviceInfoController deviceInfoController) {
        this.kind = 1;
        this.target = deviceInfoController;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        // Kind 1 reads obj as an Integer; kind 0 ignores obj.
        switch (this.kind) {
            case 0: {
                IntercomActivity intercomActivity = (IntercomActivity) this.target;
                // Report the missing record-audio permission on the UI thread
                intercomActivity.runOnUiThread(new IntercomTask(intercomActivity, 2));
                return;
            }
            default:
                DeviceInfoController.onAudioValue((DeviceInfoController) this.target, (Integer) obj);
                return;
        }
    }
}
