/*
 * Routes network replies on the smart desk screen to DeviceApi.dispatchResult. The callback is
 * chosen by whether the construction type is zero.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

import app.net.DeviceApi;

public final class SmartDeskNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int type;
    public final SmartDeskActivity activity;

    public SmartDeskNetListener(
            SmartDeskActivity activity,
            int type
    ) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Every non-zero type is handled alike: it checks that the activity is non-null and
        // dispatches with a new OperationResultDispatcher that holds the activity and the entity.
        if (type != 0) {
            SmartDeskActivity deskActivity = activity;
            int defaultValue = SmartDeskActivity.DEFAULT_VALUE;
            Objects.requireNonNull(deskActivity);
            DeviceApi deviceApi = DeviceApi.getInstance();
            OperationResultDispatcher dispatcher = new OperationResultDispatcher(deskActivity, entity);
            deviceApi.dispatchResult(entity, dispatcher);
            return;
        }

        int defaultValue = SmartDeskActivity.DEFAULT_VALUE;
        // Type 0 dismisses the loading dialog first, then uses the shared
        // ActivityCloseCallback.SMART_DESK_RESULT instance rather than a new callback.
        activity.dismissLoadingDialog();
        DeviceApi deviceApi = DeviceApi.getInstance();
        deviceApi.dispatchResult(entity, ActivityCloseCallback.SMART_DESK_RESULT);
    }
}
