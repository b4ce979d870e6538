/*
 * Passes a network reply for ShareScanCodeActivity to DeviceApi.dispatchResult together with a
 * ShareScanCodeResultListener. Kind 0 stays 0 for the result listener, and any other kind becomes
 * 1, so the result listener only ever sees 0 or 1.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class ShareScanCodeNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;

    public final ShareScanCodeActivity activity;
    public ShareScanCodeNetReturnListener(ShareScanCodeActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new ShareScanCodeResultListener(activity, 0));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new ShareScanCodeResultListener(activity, 1));
                break;
        }
    }
}
