package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class CameraInfoResultCallback implements Cfg.OperationResult {
    public final int mode;

    public final CameraInfoActivity activity;
    public final NetEntity netEntity;

    public CameraInfoResultCallback(final CameraInfoActivity activity, final NetEntity netEntity, final int mode) {
        this.mode = mode;

        this.activity = activity;
        this.netEntity = netEntity;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        // Mode 0 handles the device config, 1 the synced device data, and 2 or any other value
        // the firmware version. The same NetEntity is passed to each handler.
        switch (mode) {
            case 0:
                CameraInfoActivity.onDeviceConfigResult(activity, netEntity, resultType);
                break;
            case 1:
                CameraInfoActivity.onDeviceDataResult(activity, netEntity, resultType);
                break;
            case 2:
            default:
                CameraInfoActivity.onFirmwareVersionResult(activity, netEntity, resultType);
                break;
        }
    }
}
