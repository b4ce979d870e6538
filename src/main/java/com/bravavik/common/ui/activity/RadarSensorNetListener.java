/*
 * Receives a network reply for RadarSensorActivity and passes it to DeviceApi.dispatchResult,
 * wrapped in a RadarSensorResultListener that carries the entity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class RadarSensorNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final RadarSensorActivity activity;
    public final int mode;

    public RadarSensorNetListener(RadarSensorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Modes 0 and 1 pass through to the result listener unchanged. Any other value, including
        // negative ones, becomes mode 2.
        if (mode == 0) {
            int i = RadarSensorActivity.ZERO;
            DeviceApi.getInstance().dispatchResult(entity, new RadarSensorResultListener(this.activity, entity, 0));
        } else if (mode == 1) {
            int i2 = RadarSensorActivity.ZERO;
            DeviceApi.getInstance().dispatchResult(entity, new RadarSensorResultListener(this.activity, entity, 1));
        } else {
            int i3 = RadarSensorActivity.ZERO;
            DeviceApi.getInstance().dispatchResult(entity, new RadarSensorResultListener(this.activity, entity, 2));
        }
    }
}
