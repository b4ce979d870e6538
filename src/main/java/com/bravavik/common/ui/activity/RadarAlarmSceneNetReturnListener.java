/*
 * Routes a network reply for RadarAlarmSceneActivity to DeviceApi.dispatchResult. Modes 0, 1 and 2
 * dismiss the loading dialog and pass their own number to RadarAlarmSceneResultListener. Any other
 * mode hands the reply to OperationResultHandler with the entity.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class RadarAlarmSceneNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int mode;
    public final RadarAlarmSceneActivity activity;

    public RadarAlarmSceneNetReturnListener(RadarAlarmSceneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onDateReturn(NetEntity entity) {
        // The cases run in the order 1, 2, 0, but each number maps to itself. Only the default
        // branch skips the dismiss call.
        switch (mode) {
            case 1:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new RadarAlarmSceneResultListener(activity, 1));
                break;
            case 2:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new RadarAlarmSceneResultListener(activity, 2));
                break;
            case 0:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new RadarAlarmSceneResultListener(activity, 0));
                break;
            default:
                // This path leaves the loading dialog alone and carries the entity to its handler.
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(activity, entity));
        }
    }

}
