/*
 * Handles the reply to a device settings switch request. It first closes the activity's loading
 * dialog. It then passes the reply to DeviceApi's dispatchResult with a SettingsResultListener
 * that carries the same activity, the switch view and the flag captured when the request was made.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class DeviceSettingsSwitchNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final DeviceSettingsActivity activity;
    public final View view;
    public final boolean flag;

    public DeviceSettingsSwitchNetListener(final DeviceSettingsActivity deviceSettingsActivity, final View view, final boolean flag) {
        this.activity = deviceSettingsActivity;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        DeviceSettingsActivity activity = this.activity;
        View view = this.view;
        boolean flag = this.flag;
        String className = DeviceSettingsActivity.TAG;
        activity.dismissLoadingDialog();
        DeviceApi.getInstance().dispatchResult(mEntity, new SettingsResultListener(activity, view, flag));
    }
}
