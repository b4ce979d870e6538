/*
 * Routes network replies for SmartGatewayActivity through DeviceApi to a
 * SmartGatewayResultListener.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class SmartGatewayNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final SmartGatewayActivity activity;
    
    public SmartGatewayNetListener(SmartGatewayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // The result mode is shifted: mode 0 becomes result mode 1, and any other value, for
        // example 5, becomes result mode 2. Result mode 0 is never produced here.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new SmartGatewayResultListener(activity, 1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new SmartGatewayResultListener(activity, 2));
                break;
        }
    }
}
