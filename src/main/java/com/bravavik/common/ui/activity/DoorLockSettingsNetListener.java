/*
 * Passes network replies for DoorLockSettingsActivity to DeviceApi with a listener chosen by mode.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class DoorLockSettingsNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final DoorLockSettingsActivity activity;
    
    public DoorLockSettingsNetListener(DoorLockSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // Mode 0 builds an ActivityResultCallback that also keeps the entity. Any other mode uses
        // DoorLockResultListener, whose success path closes the other screens and finishes this
        // one.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(activity, entity));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new DoorLockResultListener(activity, 1));
                break;
        }
    }
}
