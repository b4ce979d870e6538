/*
 * Dispatches the network reply for SmsCodeActivity through DeviceApi, with a SmsCodeResultListener
 * carrying the same activity and account.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class SmsCodeNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final SmsCodeActivity activity;
    public final String account;
    public final int kind;
    public SmsCodeNetReturnListener(SmsCodeActivity activity, String account, int kind){
        this.kind = kind;
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // The kind is inverted on the way through: kind 0 here builds a result listener of kind 1,
        // and any other kind builds one of kind 0, so changes to either class must keep this
        // mapping.
        switch (kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new SmsCodeResultListener(activity, account, 1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new SmsCodeResultListener(activity, account, 0));
                break;
        }
    }


}
