/*
 * Receives a network reply for a SmartGateway2Activity and hands it to DeviceApi.dispatchResult
 * together with a result handler chosen by caseId.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class SmartGateway2NetCallback implements AsyncTaskUtils.OnNetReturnListener {
    public final int caseId;
    public final SmartGateway2Activity activity;

    public SmartGateway2NetCallback(SmartGateway2Activity smartGateway2Activity, int i) {
        this.caseId = i;
        this.activity = smartGateway2Activity;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // The mapping is not one to one. caseId 0, 1 and 2 build a SmartGateway2ResultCallback
        // with cases 0, 2 and 1 respectively, each carrying the NetEntity. Any other caseId uses a
        // SmartGateway2ResultListener with case 1 and no entity.
        switch (this.caseId) {
            case 0:
                int unused = this.activity.ZERO_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartGateway2ResultCallback(this.activity, netEntity, 0));
                return;
            case 1:
                int unused2 = this.activity.ZERO_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartGateway2ResultCallback(this.activity, netEntity, 2));
                return;
            case 2:
                int unused3 = this.activity.ZERO_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartGateway2ResultCallback(this.activity, netEntity, 1));
                return;
            default:
                int unused4 = this.activity.ZERO_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new SmartGateway2ResultListener(this.activity, 1));
                return;
        }
    }
}
