package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class DeviceSettingsNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;

    public final DeviceSettingsActivity activity;

    public DeviceSettingsNetListener(DeviceSettingsActivity activity, final int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        // Mode 0 parses the returned data with ActivityResultCallback. Any other mode reports
        // the outcome through DeviceSettingsCallback with its mode fixed at 3.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityResultCallback(activity, netEntity));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new DeviceSettingsCallback(activity, 3));
                break;
        }
    }
}
