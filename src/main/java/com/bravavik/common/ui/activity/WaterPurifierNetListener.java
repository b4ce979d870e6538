package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Network listener of WaterPurifierActivity. Kind 0 is the run log (water quality and filters),
 * 1 the water count, anything else the removal of a shared purifier.
 */
public final class WaterPurifierNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final WaterPurifierActivity activity;
    public final int kind;

    public WaterPurifierNetListener(WaterPurifierActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        switch (kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new WaterPurifierResultListener(activity, entity, 0));
                return;
            case 1:
                DeviceApi.getInstance().dispatchResult(entity, new WaterPurifierResultListener(activity, entity, 1));
                return;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new WaterPurifierCallback(activity, kind));
        }
    }
}
