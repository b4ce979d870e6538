/*
 * Turns a camera info network reply into a call to DeviceApi's dispatchResult, wrapping the
 * activity and the reply entity in a CameraInfoResultCallback. Only the callback's mode differs
 * between the branches, and the numbering does not match on the two sides.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Dispatches camera info responses; {@code mode} selects the callback type passed on.
 */
public final class CameraInfoNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final CameraInfoActivity activity;
    public final int mode;

    public CameraInfoNetListener(final CameraInfoActivity cameraInfoActivity, final int mode) {
        this.mode = mode;
        this.activity = cameraInfoActivity;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        switch (mode){
            case 0:
            {
                String className = CameraInfoActivity.TAG;
                DeviceApi.getInstance().dispatchResult(mEntity, new CameraInfoResultCallback(this.activity, mEntity, 0));
                break;
            }
            // Listener mode 1 gives callback mode 2, while any mode other than 0 or 1 gives
            // callback mode 1. Mode 0 stays 0.
            case 1:
            {
                String className = CameraInfoActivity.TAG;
                DeviceApi.getInstance().dispatchResult(mEntity, new CameraInfoResultCallback(this.activity, mEntity, 2));
                break;
            }
            default:
            {
                String className = CameraInfoActivity.TAG;
                DeviceApi.getInstance().dispatchResult(mEntity, new CameraInfoResultCallback(this.activity, mEntity, 1));
                break;
            }
        }
    }
}
