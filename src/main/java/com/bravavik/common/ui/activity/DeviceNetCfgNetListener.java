package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import manager.ResultHandler;

public final class DeviceNetCfgNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final DeviceNetCfgActivity activity;
    
    public DeviceNetCfgNetListener(DeviceNetCfgActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // Modes 0 and 1 need the response data, so they pass the entity. Mode 2 maps to
        // DeviceNetCfgResultListener mode 1, and any other value maps to mode 0.
        switch (mode) {
            case 0:
                ResultHandler.getInstance().handleResult(entity, new DeviceNetCfgEntityResultListener(activity, entity, 0));
                break;
            case 1:
                ResultHandler.getInstance().handleResult(entity, new DeviceNetCfgEntityResultListener(activity, entity, 1));
                break;
            case 2:
                ResultHandler.getInstance().handleResult(entity, new DeviceNetCfgResultListener(activity, 1));
                break;
            default:
                ResultHandler.getInstance().handleResult(entity, new DeviceNetCfgResultListener(activity, 0));
                break;
        }
    }
    
}
