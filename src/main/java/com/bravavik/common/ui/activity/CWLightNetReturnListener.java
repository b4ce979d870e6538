/*
 * Receives a network reply for CWLightActivity and passes it to DeviceApi.dispatchResult with a
 * result listener picked by mode.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class CWLightNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    /**
     * Fixed at construction, this decides which listener type and listener mode every reply is
     * dispatched with.
     */
    public final int mode;
    public final CWLightActivity activity;

    public CWLightNetReturnListener(CWLightActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Modes 0 and 1 pass their own number and the entity to CWLightNetResultListener. Any
        // other mode goes to CWLightListener with mode 1.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new CWLightNetResultListener(activity, entity, 0));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(entity, new CWLightNetResultListener(activity, entity, 1));
                break;
            default:
                // The entity is not passed on here, so CWLightListener gets only the activity and
                // the fixed mode 1.
                DeviceApi.getInstance().dispatchResult(entity, new CWLightListener(activity, 1));
        }

    }
}
