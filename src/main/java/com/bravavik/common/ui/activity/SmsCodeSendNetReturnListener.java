/*
 * Routes the reply to an SmsCodeActivity request to DeviceApi.dispatchResult, together with a new
 * SmsCodeResultListener whose variant depends on the mode fixed at construction.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

 public final class SmsCodeSendNetReturnListener
        implements AsyncTaskUtils.OnNetReturnListener {
    // mode 0 hands the result to listener variant 1, any other mode to variant 0
    public final int mode;
    /**
     * Passed on unchanged to each result listener.
     */
    public final SmsCodeActivity smsCodeActivity;

    public SmsCodeSendNetReturnListener(final SmsCodeActivity smsCodeActivity, final int mode) {
        this.mode = mode;
        this.smsCodeActivity = smsCodeActivity;
    }

    @Override
    public final void onDateReturn(final NetEntity netEntity) {
        // The branches differ only in the variant number given to SmsCodeResultListener, and a
        // fresh listener is made for each reply.
        switch (mode) {
            case 0: {
                DeviceApi.getInstance().dispatchResult(netEntity, new SmsCodeResultListener(
                        smsCodeActivity, 1));
                return;
            }
            default: {
                DeviceApi.getInstance().dispatchResult(netEntity, new SmsCodeResultListener(
                        smsCodeActivity, 0));
                return;
            }
        }
    }
}
