/*
 * Receives a network reply for a DoorCurtainActivity and passes it to DeviceApi.dispatchResult. It
 * attaches a DoorCurtainOperationCallback, which then routes the parsed outcome to a static
 * activity handler.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class DoorCurtainNetCallback implements AsyncTaskUtils.OnNetReturnListener {
    public final int caseId;
    public final DoorCurtainActivity activity;

    public DoorCurtainNetCallback(DoorCurtainActivity doorCurtainActivity, int i) {
        this.caseId = i;
        this.activity = doorCurtainActivity;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // The case numbers cross over: caseId 0 builds an operation callback with case 1 (the open
        // style handler), and any other caseId builds case 0 (the motor reverse handler).
        switch (this.caseId) {
            case 0:
                int unused = this.activity.DEFAULT_OPEN_STYLE;
                DeviceApi.getInstance().dispatchResult(netEntity, new DoorCurtainOperationCallback(this.activity, netEntity, 1));
                return;
            default:
                int unused2 = this.activity.DEFAULT_OPEN_STYLE;
                DeviceApi.getInstance().dispatchResult(netEntity, new DoorCurtainOperationCallback(this.activity, netEntity, 0));
                return;
        }
    }
}
