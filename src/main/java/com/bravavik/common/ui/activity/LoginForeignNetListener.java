/*
 * Routes network replies on the foreign login screen to DeviceApi.dispatchResult, choosing the
 * callback by the type fixed at construction. Each branch first checks that the activity is
 * non-null.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

import app.net.DeviceApi;

public final class LoginForeignNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int type;
    public final LoginForeignActivity activity;

    public LoginForeignNetListener(
            LoginForeignActivity activity,
            int type
    ) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Type 0 uses ActivityNetCallback, which takes only the activity. Type 1 uses
        // LoginResultListener with the entity and type 0. Any other value uses LoginResultListener
        // with the entity and type 1.
        switch (type) {
            case 0: {
                LoginForeignActivity loginActivity = activity;
                String name = LoginForeignActivity.className;
                Objects.requireNonNull(loginActivity);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(loginActivity));
                return;
            }
            case 1: {
                LoginForeignActivity loginActivity = activity;
                String name = LoginForeignActivity.className;
                Objects.requireNonNull(loginActivity);
                DeviceApi.getInstance().dispatchResult(entity, new LoginResultListener(loginActivity, entity, 0));
                return;
            }
            default: {
                LoginForeignActivity loginActivity = activity;
                String name = LoginForeignActivity.className;
                Objects.requireNonNull(loginActivity);
                DeviceApi.getInstance().dispatchResult(entity, new LoginResultListener(loginActivity, entity, 1));
            }
        }
    }
}
