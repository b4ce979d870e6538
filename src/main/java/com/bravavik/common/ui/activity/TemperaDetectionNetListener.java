/*
 * Forwards a network reply for the temperature detection notify screen to
 * DeviceApi.dispatchResult, with a TemperaDetectionResultListener that keeps the same reply.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class TemperaDetectionNetListener implements AsyncTaskUtils.OnNetReturnListener{

    public final int mode;
    public final TemperaDetectionNotifyActivity activity;

    public TemperaDetectionNetListener(final TemperaDetectionNotifyActivity activity, final int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity mNetEntity) {
        // Modes 0 and 1 pass through unchanged. Every other value, including negatives, becomes
        // listener mode 2.
        switch (mode){
            case 0:
                DeviceApi.getInstance().dispatchResult(mNetEntity,new TemperaDetectionResultListener(activity,mNetEntity,0));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(mNetEntity,new TemperaDetectionResultListener(activity,mNetEntity,1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(mNetEntity,new TemperaDetectionResultListener(activity,mNetEntity,2));
                break;
        }

    }

}
