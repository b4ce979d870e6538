/*
 * Passes a sensor network reply to DeviceApi's dispatchResult, choosing the handler from mode.
 * Three branches wrap the activity and the entity in a SensorResultListener. Mode 2 instead uses
 * an ActivityCallback with the activity alone.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Dispatches sensor responses; {@code mode} selects the result listener passed on.
 */
public final class SensorNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;
    public final SensorActivity activity;

    public SensorNetListener(final SensorActivity sensorActivity, final int mode) {
        this.mode = mode;
        this.activity = sensorActivity;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        switch (mode){
            // Listener and result modes differ. Listener 0 yields result mode 2 (onLogListResult),
            // and listener 1 stays 1 (onSwitchKeysResult). Any unlisted listener mode, such as 3,
            // yields result mode 0, which shows temperature and humidity.
            case 0:
            {
                int requestCode = SensorActivity.REQUEST_CODE;
                DeviceApi.getInstance().dispatchResult(mEntity, new SensorResultListener(this.activity, mEntity, 2));
                break;
            }
            case 1:
            {
                int requestCode = SensorActivity.REQUEST_CODE;
                DeviceApi.getInstance().dispatchResult(mEntity, new SensorResultListener(this.activity, mEntity, 1));
                break;
            }
            case 2:
            {
                int requestCode = SensorActivity.REQUEST_CODE;
                DeviceApi.getInstance().dispatchResult(mEntity, new ActivityCallback(this.activity));
                break;
            }
            default:
            {
                int requestCode = SensorActivity.REQUEST_CODE;
                DeviceApi.getInstance().dispatchResult(mEntity, new SensorResultListener(this.activity, mEntity, 0));
                break;
            }
        }
    }
}
