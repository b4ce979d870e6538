/*
 * Handles network replies for KeyMissionEditActivity, either directly or through DeviceApi.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class KeyMissionEditNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final KeyMissionEditActivity activity;
    
    public KeyMissionEditNetListener(KeyMissionEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        switch (mode) {
            case 0:
                // Mode 0 hands the raw entity straight to the activity without a DeviceApi
                // dispatch, so the handler reads the payload itself.
                KeyMissionEditActivity.onMissionLoaded(activity, entity);
                break;
            default:
                // Other modes let DeviceApi resolve the result, which then reaches the activity's
                // onSaveResult.
                DeviceApi.getInstance().dispatchResult(entity, new KeyMissionEditResultListener(activity, 1));
                break;
        }
    }
    
}
