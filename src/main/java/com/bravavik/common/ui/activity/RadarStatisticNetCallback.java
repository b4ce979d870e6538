/*
 * Hands network results for RadarSensorStatisticActivity to DeviceApi.getInstance().dispatchResult
 * and picks the result handler by kind.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class RadarStatisticNetCallback implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final RadarSensorStatisticActivity target;

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Kind 0 uses OperationResultHandler, which also gets the entity. Any other kind uses
        // ActivityCallback, which gets only the activity.
        switch (this.kind) {
            case 0: {
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(this.target, entity));
                break;
            }
            default: {
                DeviceApi.getInstance().dispatchResult(entity, new ActivityCallback(this.target));
                break;
            }
        }
    }

    public RadarStatisticNetCallback(RadarSensorStatisticActivity owner, int what) {
        kind = what;
        target = owner;
    }
}
