/*
 * Holds the kind of setting that was picked and its index while a radar config request is in
 * flight. When the reply arrives, it passes them with the reply to DeviceApi's dispatchResult
 * inside a ConfigResultListener. On success, that listener selects the far distance for mode 0 or
 * the keep time otherwise.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class ConfigNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;
    public final int value;
    public final RadarSensorPickListener holder;

    public ConfigNetListener(final RadarSensorPickListener radarSensorPickListener, final int mode, final int value) {
        this.holder = radarSensorPickListener;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        DeviceApi.getInstance().dispatchResult(mEntity, new ConfigResultListener(this.holder, this.mode, this.value));
    }
}
