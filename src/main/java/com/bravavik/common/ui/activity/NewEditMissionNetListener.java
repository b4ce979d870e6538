/*
 * Delivers network results for NewEditMissionActivity, with one class serving two requests that
 * the caller tells apart by the caseId it passes in. Id 0 dispatches through
 * OperationResultHandler, which also gets the NetEntity; any other id goes to MissionEditListener
 * with the literal 1.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class NewEditMissionNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int caseId;
    public final NewEditMissionActivity activity;

    public NewEditMissionNetListener(NewEditMissionActivity newEditMissionActivity, int i) {
        this.caseId = i;
        this.activity = newEditMissionActivity;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (this.caseId) {
            case 0:
                int i = NewEditMissionActivity.DEFAULT_FLAG;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(this.activity, netEntity));
                return;
            // Any id other than 0 lands here, since the constructor stores whatever int it is
            // given.
            default:
                int i2 = NewEditMissionActivity.DEFAULT_FLAG;
                DeviceApi.getInstance().dispatchResult(netEntity, new MissionEditListener(this.activity, 1));
                return;
        }
    }
}
