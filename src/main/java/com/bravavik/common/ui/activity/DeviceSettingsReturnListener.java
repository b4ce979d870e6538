package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Holds the push key, new state and view from the time of the request, so the result is applied to the
 * view that started it.
 */
public final class DeviceSettingsReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final DeviceSettingsActivity activity;
    public final String pushKey;
    public final boolean isOpen;

    public final View view;

    @Override
    public final void onDateReturn(NetEntity libEntity) {
        // Dismissed before the result is handled so the dialog closes whatever the outcome.
        this.activity.dismissLoadingDialog();
        DeviceApi.getInstance().dispatchResult(libEntity, operationResultType -> DeviceSettingsActivity.handlePushSwitchResult(this.activity, this.pushKey, this.isOpen, this.view, operationResultType));
    }

    public DeviceSettingsReturnListener(DeviceSettingsActivity deviceSettingsActivity, String pushKey, boolean isOpen, View view) {
        this.activity = deviceSettingsActivity;
        this.pushKey = pushKey;
        this.isOpen = isOpen;
        this.view = view;
    }
}
