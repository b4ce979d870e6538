/*
 * Handles network replies for the sensor edit screen. Type 0 passes the reply straight to the
 * screen's mission list handler. Any other value sends it through DeviceApi.dispatchResult with a
 * SensorEditCallback tagged 1.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class SensorEditNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int type;
    public final SensorEditActivity activity;
    public SensorEditNetReturnListener(SensorEditActivity a, int t) { type = t; activity = a; }

    @Override
    public final void onDateReturn(NetEntity entity) {
        if (type == 0) {
            SensorEditActivity.onMissionListResult(activity, entity);
        } else {
            int noId = SensorEditActivity.NO_ID;
            DeviceApi.getInstance().dispatchResult(entity, new SensorEditCallback(activity, 1));
        }
    }
}
