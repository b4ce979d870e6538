/*
 * Handles the outcome of a device Wi-Fi setting operation and the dialog buttons on the Wi-Fi set
 * screen, acting on the activity passed in.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

public final class DeviceWifiSetResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final DeviceWifiSetActivity activity;

    public DeviceWifiSetResultListener(
            DeviceWifiSetActivity activity,
            int type
    ) {
        this.activity = activity;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        // The loading dialog is dismissed and a toast shows the result's message in both branches.
        DeviceWifiSetActivity wifiSetActivity = activity;
        int defaultFlag = DeviceWifiSetActivity.DEFAULT_TYPE;
        wifiSetActivity.dismissLoadingDialog();
        // Only SUCCESS also sets RESULT_OK and finishes, so the caller gets an OK result; any
        // other result type leaves the screen open for another try.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            wifiSetActivity.showToast(resultType.getMessage());
            wifiSetActivity.setResult(Activity.RESULT_OK);
            wifiSetActivity.finish();
        } else {
            wifiSetActivity.showToast(resultType.getMessage());
        }
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        // Hands the pressed position to the activity's static closeOnConfirm, which decides
        // whether the screen closes.
        DeviceWifiSetActivity.closeOnConfirm(activity, position);
    }
}
