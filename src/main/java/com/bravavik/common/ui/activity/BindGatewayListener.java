/*
 * Routes the response of a gateway-binding screen's network requests to DeviceApi.dispatchResult,
 * choosing the result callback from the mode fixed at construction; the same activity reference is
 * handed to whichever callback is built.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

import java.util.Objects;

/**
 * One network callback class for two requests. Mode 0 passes the response entity to
 * ActivityResultCallback; any other mode uses BindGatewayCallback with mode 1.
 */
public final class BindGatewayListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Set once in the constructor; 0 selects the first branch of onDateReturn, every other value
     * the second.
     */
    public final int mode;

    public final BindSmartGatewayActivity activity;

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity arg) {
        switch (mode) {
            case 0: {
                final BindSmartGatewayActivity activity = this.activity;
                int i = BindSmartGatewayActivity.REQUEST_NONE;
                Objects.requireNonNull(activity);
                // Unlike the other branch, this callback also receives the raw response entity.
                DeviceApi.getInstance().dispatchResult(arg, new ActivityResultCallback(activity, arg));
            }
            break;
            default: {
                BindSmartGatewayActivity activity2 = this.activity;
                int i2 = BindSmartGatewayActivity.REQUEST_NONE;
                Objects.requireNonNull(activity2);
                // The literal 1 is passed whatever the mode value was, so a listener built with
                // mode 1 and one built with mode 7 behave the same.
                DeviceApi.getInstance().dispatchResult(arg, new BindGatewayCallback(activity2, 1));
            }
            break;
        }
    }

    public BindGatewayListener(BindSmartGatewayActivity bindSmartGatewayActivity, int i) {
        this.mode = i;
        this.activity = bindSmartGatewayActivity;
    }
}
