/*
 * Takes each network reply for DeviceNetCfgActivity and lets DeviceApi dispatch it to a result
 * listener chosen by mode.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class DeviceNetCfgNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final DeviceNetCfgActivity activity;
    
    public DeviceNetCfgNetListener(DeviceNetCfgActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // Modes 0 and 1 build a DeviceNetCfgListResultListener with the same mode and the entity.
        // Mode 2 maps to DeviceNetCfgResultListener mode 1, and any other value, for example 3,
        // maps to mode 0, so the numbers swap between the two listener types.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new DeviceNetCfgListResultListener(activity, entity, 0));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(entity, new DeviceNetCfgListResultListener(activity, entity, 1));
                break;
            case 2:
                DeviceApi.getInstance().dispatchResult(entity, new DeviceNetCfgResultListener(activity, 1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new DeviceNetCfgResultListener(activity, 0));
                break;
        }
    }
    
}
