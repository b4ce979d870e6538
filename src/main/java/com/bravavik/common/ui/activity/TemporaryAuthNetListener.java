/*
 * Handles replies for the temporary authorization password screen, with two behaviours chosen by
 * mode.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class TemporaryAuthNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final TemporaryAuthorizationPwdActivity activity;
    public final int mode;

    public TemporaryAuthNetListener(final TemporaryAuthorizationPwdActivity temporaryAuthorizationPwdActivity, final int mode) {
        this.mode = mode;
        this.activity = temporaryAuthorizationPwdActivity;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        switch (mode){
            // Only mode 0 passes the reply on, to DeviceApi's dispatchResult with an
            // ActivityCallback that holds the activity.
            case 0:
            {
                int zeroCode = TemporaryAuthorizationPwdActivity.ZERO_CODE;
                DeviceApi.getInstance().dispatchResult(mEntity, new ActivityCallback(this.activity));
                break;
            }
            // Every other mode just closes the loading dialog; on this path the reply entity is
            // neither read nor dispatched.
            default:
            {
                int zeroCode = TemporaryAuthorizationPwdActivity.ZERO_CODE;
                this.activity.dismissLoadingDialog();
                break;
            }
        }
    }
}
