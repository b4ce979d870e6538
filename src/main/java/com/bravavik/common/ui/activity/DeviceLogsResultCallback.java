package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

/**
 * On SUCCESS this finishes DeviceLogsActivity. Other results do nothing here and show no message.
 * Dialog buttons go to onNavRightClick.
 */
public final class DeviceLogsResultCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {
    public final DeviceLogsActivity activity;

    public DeviceLogsResultCallback(DeviceLogsActivity deviceLogsActivity, int i) {
        this.activity = deviceLogsActivity;
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType operationResultType) {
        Activity logsActivity = this.activity;
        int i = DeviceLogsActivity.DEFAULT_INT;
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            logsActivity.finish();
        }
    }

    @Override // app.util.DialogManager.ButtonCallback
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        DeviceLogsActivity.onNavRightClick(this.activity, buttonPosition);
    }
}
