/*
 * Passes a network reply for AddTimingDeviceActivity to DeviceApi, which turns the NetEntity into
 * a result for an AddTimingDeviceResultListener built on the same activity.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class AddTimingDeviceNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final AddTimingDeviceActivity activity;
    
    public AddTimingDeviceNetListener(AddTimingDeviceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // Mode 0 gives a result listener in mode 0. Any other mode, for example 3, collapses to
        // result mode 1.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new AddTimingDeviceResultListener(activity, 0));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new AddTimingDeviceResultListener(activity, 1));
                break;
        }
    }
    
}
