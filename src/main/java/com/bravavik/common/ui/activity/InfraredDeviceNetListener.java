package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Network listener of InfraredDeviceActivity. The flag names the request: 0 the key list of a code
 * set, 1 the vibrate setting, 2 the model list of a brand, anything else the upload of IR data to
 * the gateway, which only reports a failure.
 */
public final class InfraredDeviceNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final InfraredDeviceActivity activity;
    public final int flag;

    public InfraredDeviceNetListener(InfraredDeviceActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        switch (flag) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new InfraredCommandResultListener(activity, entity, 2));
                return;
            case 1:
                DeviceApi.getInstance().dispatchResult(entity, new InfraredCommandResultListener(activity, entity, 0));
                return;
            case 2:
                DeviceApi.getInstance().dispatchResult(entity, new InfraredCommandResultListener(activity, entity, 1));
                return;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new InfraredResultListener(activity, 0));
        }
    }
}
