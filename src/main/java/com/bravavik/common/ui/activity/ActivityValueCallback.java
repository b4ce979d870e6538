package com.bravavik.common.ui.activity;

import android.webkit.ValueCallback;

import app.devicecontrol.DeviceInfoController;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;

/**
 * One ValueCallback shared by four owners. The constructor overload fixes kind and the target's
 * type, and onReceiveValue casts target back by kind, so the two must always match.
 */
public final class ActivityValueCallback implements ValueCallback {
    public final int kind;
    public final Object target;

    public ActivityValueCallback(IntercomActivity intercomActivity) {
        this.kind = 0;
        this.target = intercomActivity;
    }

    public ActivityValueCallback(VideoPlayer videoPlayer) {
        this.kind = 2;
        this.target = videoPlayer;
    }

    public ActivityValueCallback(UniversalRVWithPullToRefresh universalRVWithPullToRefresh) {
        this.kind = 3;
        this.target = universalRVWithPullToRefresh;
    }

    public ActivityValueCallback(DeviceInfoController deviceInfoController) {
        this.kind = 1;
        this.target = deviceInfoController;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        // The type of value depends on kind: Integer for kinds 1 and 3, Boolean for kind 2. Kind 0
        // ignores value. A value of any other type throws ClassCastException at the cast.
        switch (this.kind) {
            case 0: {
                IntercomActivity intercomActivity = (IntercomActivity) this.target;
                // Report the missing record-audio permission on the UI thread
                intercomActivity.runOnUiThread(new IntercomTask(intercomActivity, 2));
                return;
            }
            case 1:
                DeviceInfoController.onAudioValue((DeviceInfoController) this.target, (Integer) value);
                return;
            case 2:
                VideoPlayer.onAlarmPauseChanged((VideoPlayer) this.target, (Boolean) value);
                return;
            // Only kind 3 reaches here as constructed. Any other kind would also land here and
            // fail the cast.
            default:
                // The list's pull-to-refresh has completed; the value is not used.
                ((UniversalRVWithPullToRefresh) this.target).refreshComplete();
                return;
        }
    }
}
