/*
 * Passes an operation result and the network entity stored at construction to a static handler on
 * DeviceScanCodeActivity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * 操作结果监听
 */
public final class DeviceScanCodeResultListener implements Cfg.OperationResult {

    public final int mode;
    public final DeviceScanCodeActivity activity;
    public final NetEntity netEntity;

    public DeviceScanCodeResultListener(DeviceScanCodeActivity activity, NetEntity netEntity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.netEntity = netEntity;
    }


    @Override
    public final void onResult(Cfg.OperationResultType type) {
        // Mode 0 goes to the device-type handler and any other mode goes to the guide-picture
        // handler, so callers must use 0 for the device-type request.
        switch (mode) {
            case 0:
                DeviceScanCodeActivity.onDeviceTypeResult(activity, netEntity, type);
                break;
            default:
                DeviceScanCodeActivity.onGuidePicResult(activity, netEntity, type);
        }
    }

}
