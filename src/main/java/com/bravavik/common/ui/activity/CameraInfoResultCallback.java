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
        // Mode 0 handles firmware info, 1 handles device info, and 2 or any other value handles
        // the version update result. The same NetEntity is passed to each handler.
        switch (mode) {
            case 0:
                CameraInfoActivity.handleFirmwareInfoResult(activity, netEntity, resultType);
                break;
            case 1:
                CameraInfoActivity.handleDeviceInfoResult(activity, netEntity, resultType);
                break;
            case 2:
            default:
                CameraInfoActivity.handleUpdateVersionResult(activity, netEntity, resultType);
                break;
        }
    }
}
