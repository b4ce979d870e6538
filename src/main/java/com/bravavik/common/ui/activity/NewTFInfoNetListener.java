/*
 * Routes network replies on the TF info screen to DeviceApi.dispatchResult, picking the callback
 * by the type fixed at construction. Result listeners receive the entity together with a type,
 * while callbacks receive only the activity and a type.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

import app.net.DeviceApi;

public final class NewTFInfoNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int type;
    public final NewTFInfoActivity activity;

    public NewTFInfoNetListener(
            NewTFInfoActivity activity,
            int type
    ) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Type 0 and the default branch both use NewTFInfoResultListener, with types 0 and 1
        // respectively. Types 1 and 2 use NewTFInfoCallback with their own number.
        switch (type) {
            case 0: {
                NewTFInfoActivity infoActivity = activity;
                int defaultCode = NewTFInfoActivity.DEFAULT_VALUE;
                Objects.requireNonNull(infoActivity);
                DeviceApi.getInstance().dispatchResult(entity, new NewTFInfoResultListener(infoActivity, entity, 0));
                return;
            }
            case 1: {
                NewTFInfoActivity infoActivity = activity;
                int defaultCode = NewTFInfoActivity.DEFAULT_VALUE;
                // Only type 1 dismisses the loading dialog, and it does so before dispatching, so
                // the dialog is gone by the time the callback runs. Type 1 also skips the null
                // check, so a null activity fails here with a NullPointerException.
                infoActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new NewTFInfoCallback(infoActivity, 1));
                return;
            }
            case 2: {
                NewTFInfoActivity infoActivity = activity;
                int defaultCode = NewTFInfoActivity.DEFAULT_VALUE;
                Objects.requireNonNull(infoActivity);
                DeviceApi.getInstance().dispatchResult(entity, new NewTFInfoCallback(infoActivity, 2));
                return;
            }
            default: {
                NewTFInfoActivity infoActivity = activity;
                int defaultCode = NewTFInfoActivity.DEFAULT_VALUE;
                Objects.requireNonNull(infoActivity);
                // Any type other than 0, 1 or 2 lands here.
                DeviceApi.getInstance().dispatchResult(entity, new NewTFInfoResultListener(infoActivity, entity, 1));
            }
        }
    }
}
