package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Passes a network reply for DeviceScanCodeActivity to DeviceApi.dispatchResult. Mode 0 builds a
 * result listener with mode 0, and any other mode builds one with mode 1.
 */
public final class ScanCodeNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final DeviceScanCodeActivity activity;
    public final int mode;

    public ScanCodeNetListener(DeviceScanCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        if (mode != 0) {
            int i = DeviceScanCodeActivity.REQUEST_CODE;
            // The entity travels with the listener so the listener can read the reply.
            DeviceApi.getInstance().dispatchResult(entity, new DeviceScanCodeResultListener(this.activity, entity, 1));
        } else {
            int i2 = DeviceScanCodeActivity.REQUEST_CODE;
            DeviceApi.getInstance().dispatchResult(entity, new DeviceScanCodeResultListener(this.activity, entity, 0));
        }
    }
}
