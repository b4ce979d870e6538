/*
 * Hands out fixed callback objects that act as both a dialog button callback and an
 * operation-result listener, with behaviour chosen only by the integer index each one holds. A
 * button click with index 1 or 2 calls ActivityUtils.finishAllOtherActivity with HomeActivity
 * alone. A click with index 3, 4 or any higher or unlisted value passes HomeActivity plus the
 * device info and three settings activities. Index 0 finishes nothing. onResult never finishes
 * activities or changes state.
 */
package com.bravavik.common.ui.activity;

import app.util.DialogManager;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ActivityUtils;

/**
 * Implementing both interfaces lets one preset instance be passed wherever either callback type is
 * expected. The class holds no state beyond the final index, so a single instance can serve many
 * dialogs.
 */
public final class ActivityCloser implements DialogManager.ButtonCallback, Cfg.OperationResult {

    /**
     * These shared presets cover indexes 0 to 7; code that needs a closer can pick a constant
     * instead of constructing a new one.
     */
    public static final ActivityCloser ZERO = new ActivityCloser(0); // AddMemberActivity
    public static final ActivityCloser ONE = new ActivityCloser(1); // DeviceCheckBindActivity
    public static final ActivityCloser TWO = new ActivityCloser(2); // DeviceSmartConnectActivity
    public static final ActivityCloser THREE = new ActivityCloser(3);
    public static final ActivityCloser FOUR = new ActivityCloser(4);
    public static final ActivityCloser FIVE = new ActivityCloser(5);
    public static final ActivityCloser SIX = new ActivityCloser(6);
    public static final ActivityCloser SEVEN = new ActivityCloser(7);

    /**
     * onButtonClick lists cases only for 0 to 4, and onResult only for 6; every other value takes
     * the default branch of each switch.
     */
    public final int index;

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        switch (index) {
            case 0: {
                String clsName = AddMemberActivity.CLASS_NAME;
                break;
            }
            case 1: {
                int defaultStatus = DeviceCheckBindActivity.DEFAULT_STATE;
                // Indexes 1 and 2 make the same call, passing HomeActivity as the only class.
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                break;
            }
            case 2: {
                int state = DeviceSmartConnectActivity.STATE_IDLE;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                break;
            }
            case 3: {
                // Indexes 3 and 4 and the default branch pass the same five classes, so for
                // example SEVEN (index 7) falls to default and behaves exactly like THREE.
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class,
                        DeviceInfoActivity.class, CameraSettingsActivity.class,
                        LockSettingsActivity.class, DeviceSettingsActivity.class);
                break;
            }
            case 4: {
                String s = DeviceSonicWaveSendActivity.EXTRA_SSID;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class,
                        CameraSettingsActivity.class, LockSettingsActivity.class, DeviceSettingsActivity.class);
                break;
            }
            default: {
                int x = DeviceWifiQrCodeActivity.INITIAL_VALUE;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class,
                        CameraSettingsActivity.class, LockSettingsActivity.class, DeviceSettingsActivity.class);
            }
        }
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (index) {
            case 6: {
                int tab = LockRecordActivity.LEFT_TAB;
                if (type == Cfg.OperationResultType.SUCCESS) {
                    return;
                }
                break;
            }
            default: {
                int defaultCode = TempPasswordActivity2.DEFAULT_CODE;
            }
        }
    }

    /**
     * Any int is accepted without a range check; a value outside 0 to 7 behaves like index 5 on a
     * button click.
     */
    public ActivityCloser(int index) {
        this.index = index;
    }
}
