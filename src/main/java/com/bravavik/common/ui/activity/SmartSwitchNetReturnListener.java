/*
 * Forwards a network response for SmartSwitchActivity to DeviceApi.dispatchResult, wrapping it in
 * a SmartSwitchResult together with the activity and an int flag derived from the mode fixed at
 * construction.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class SmartSwitchNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;
    public final SmartSwitchActivity activity;

    /**
     * Mode 0 passes 1 to SmartSwitchResult and every other mode passes 0, so the value is
     * inverted, not forwarded. Both go through DeviceApi.dispatchResult first.
     */
    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        int i;
        // Example: a listener built with mode 0 hands SmartSwitchResult a 1, while modes 1, 2 or
        // -1 all take the default branch and hand it a 0.
        switch (mode) {
            case 0:
                SmartSwitchActivity smartSwitchActivity = this.activity;
                int i2 = SmartSwitchActivity.DEFAULT_INDEX;
                i = 1;
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartSwitchResult(smartSwitchActivity, netEntity, i));
                return;
            default:
                SmartSwitchActivity smartSwitchActivity2 = this.activity;
                int i3 = SmartSwitchActivity.DEFAULT_INDEX;
                i = 0;
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartSwitchResult(smartSwitchActivity2, netEntity, i));
                return;
        }
    }

    /**
     * The mode is stored as given; only whether it is zero changes the behaviour.
     */
    public SmartSwitchNetReturnListener(SmartSwitchActivity smartSwitchActivity, int i) {
        this.mode = i;
        this.activity = smartSwitchActivity;
    }
}
