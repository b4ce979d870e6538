/*
 * Receives a network response from AsyncTaskUtils and passes it to DeviceApi.dispatchResult
 * together with a result handler built for the screen that made the request. Kind 0 pairs
 * TimeAlertActivity with a String, and kind 1 pairs TimingActivity with a ListRequest. The owner
 * and extra fields are stored as Object and cast back to match the kind.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import request.ListRequest;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

public final class NetReturnHandler implements AsyncTaskUtils.OnNetReturnListener{

    public final int kind;
    public final Object owner;
    /**
     * Its type depends on kind: a String for kind 0 and a ListRequest for kind 1.
     */
    public final Object extra;

    public NetReturnHandler(TimeAlertActivity owner, String res) {
        kind = 0; this.owner = owner; extra = res;
    }

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch (kind) {
            case 0: {
                TimeAlertActivity activity = (TimeAlertActivity) owner;
                String res = (String) extra;
                int zero = TimeAlertActivity.ZERO;
                // A null activity throws NullPointerException here, before any dispatch happens.
                Objects.requireNonNull(activity);
                // A new OperationResultDispatcher is built for each response, carrying the
                // activity and the stored string.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(activity, res));
                break;
            }
            // Kind 1 is handled by the default branch.
            default: {
                TimingActivity activity = (TimingActivity) owner;
                ListRequest request = (ListRequest) extra;
                int zero = TimingActivity.ZERO;
                // The loading dialog is dismissed before the response is dispatched; this path
                // does it and the kind 0 path does not.
                activity.dismissLoadingDialog();
                // The CommonResultHandler receives the same netEntity that is being dispatched,
                // along with the original request.
                DeviceApi.getInstance().dispatchResult(netEntity, new CommonResultHandler(activity, netEntity, request));
            }
        }
    }

    public NetReturnHandler(TimingActivity activity, ListRequest request) {
        kind = 1; owner = activity; extra = request;
    }

}
