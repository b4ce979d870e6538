/*
 * Routes button clicks and operation results for DeviceInfoActivity through one object, with
 * `kind` choosing the branch in each method. Kinds 0 and 1 answer a dialog that precedes video
 * recording, and every other kind's click goes to the shared-device delete confirmation. In
 * `onResult`, kinds 2, 3 and 6 hand off to the activity's static preset handlers, and kind 5 shows
 * a toast. Any other kind dismisses the dialog and, on success, stops the camera link and finishes
 * the activity with RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;

import app.util.DialogManager;
import app.net.LinkController;

/**
 * 单一回调分发
 */
public final class DeviceInfoCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {

    /**
     * Shared by all branches, which read its device and mutate its nav views, player and result.
     */
    public final DeviceInfoActivity activity;

    /**
     * Fixed at construction; 0 and 1 are meaningful to onButtonClick, while 2, 3, 5 and 6 are
     * meaningful to onResult; any other value takes the default branch of whichever method runs.
     */
    public final int kind;

    public DeviceInfoCallback(DeviceInfoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        switch (kind) {
            // Right button: marks button 1 checked on the bottom nav for I9MAX or I10M-series
            // devices, otherwise on the top nav, then starts recording; any other button unchecks
            // both navs only for those device types.
            case 0:
                if (position == DialogManager.ButtonPosition.RIGHT) {
                    if (DeviceType.isI9MAX(activity.device.getDeviceType()) || DeviceType.isI10MSeries(activity.device.getDeviceType())) {
                        activity.bottomNavView.setBtnCheck(1, true);
                    } else {
                        activity.topNavView.setBtnCheck(1, true);
                    }
                    activity.videoPlayer.startRecord();
                } else {
                    if (DeviceType.isI9MAX(activity.device.getDeviceType()) || DeviceType.isI10MSeries(activity.device.getDeviceType())) {
                        activity.bottomNavView.setBtnCheck(1, false);
                        activity.topNavView.setBtnCheck(1, false);
                    }
                }
                break;
            // Unlike kind 0, only the right button acts, starting recording without touching
            // either nav.
            case 1:
                DeviceInfoActivity that = this.activity;

                if (position == DialogManager.ButtonPosition.RIGHT) {
                    that.videoPlayer.startRecord();
                }
                break;

            default:
                DeviceInfoActivity.onDeleteSharedDeviceConfirm(this.activity, position);
                break;
        }
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch (kind) {
            case 2:
                DeviceInfoActivity.refreshPresetsOnSuccess(this.activity, resultType);
                break;

            case 3:
                DeviceInfoActivity.reloadPresetsOnSuccess(this.activity, resultType);
                break;

            // The message is shown either way; only failures are also written to the log.
            case 5:
                DeviceInfoActivity that = this.activity;

                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    that.showToast(resultType.getMessage());
                } else {
                    that.showToast(resultType.getMessage());
                    LogAppUtils.info(resultType.getMessage());
                }
                break;

            case 6:
                DeviceInfoActivity.updatePresetsOnSuccess(this.activity, resultType);
                break;

            // The dialog is dismissed before checking the outcome, so it closes on failure too;
            // success stops the link for this camera id before finishing, and failure toasts
            // through the ToastUtils singleton instead of the activity.
            default:
                DeviceInfoActivity that1 = this.activity;

                DialogManager.getInstance().dismissDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    LinkController.getInstance().stopLink(that1.device.getCameraId());
                    that1.setResult(Activity.RESULT_OK);
                    that1.finish();
                } else {
                    ToastUtils.getInstance().showOneToast(resultType.getMessage());
                }
                break;
        }
    }
}
