/*
 * Passes a multi-switch network reply to DeviceApi's dispatchResult with a result handler chosen
 * by mode. Mode 0 builds an OperationResultDispatcher that also receives the reply entity. Every
 * other mode builds an ActivityCallback that gets only the activity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class MultiSwitchNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;
    public final SmartMultiSwitchActivity activity;

    public MultiSwitchNetListener(final SmartMultiSwitchActivity multiSwitchActivity, final int mode) {
        this.mode = mode;
        this.activity = multiSwitchActivity;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        switch (mode){
            case 0:
            {
                int defaultCode = SmartMultiSwitchActivity.DEFAULT_CODE;
                DeviceApi.getInstance().dispatchResult(mEntity, new OperationResultDispatcher(this.activity, mEntity));
                break;
            }
            // Modes such as 1 or 7 both land here.
            default:
            {
                int defaultCode = SmartMultiSwitchActivity.DEFAULT_CODE;
                DeviceApi.getInstance().dispatchResult(mEntity, new ActivityCallback(this.activity));
                break;
            }
        }
    }
}
