/*
 * Shared callbacks that serve both as an operation-result listener and as a dialog button
 * listener, with the behaviour picked by an integer index fixed at construction. Each public
 * constant wraps one index from 0 to 10. Both onResult and onButtonClick switch on that index.
 * Only onButtonClick makes a call, handing a set of activity classes to
 * ActivityUtils.finishAllOtherActivity, and it does so only for indices 1 and 3 to 6.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ActivityUtils;

import app.util.DialogManager;

/**
 * 多个页面公用的操作结果及对话框按钮回调
 */
public final class ActivityCloseCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {

    /**
     * These constants use indices 0 to 10. The constructor is public, so an instance with any
     * other index can be created; it falls to the default branch of both switches.
     */
    public static final ActivityCloseCallback BASE_RESULT = new ActivityCloseCallback(0);
    public static final ActivityCloseCallback CHECK_BIND_FINISH = new ActivityCloseCallback(1);
    public static final ActivityCloseCallback EMPTY_RESULT = new ActivityCloseCallback(2);
    public static final ActivityCloseCallback SMART_CONNECT_FINISH = new ActivityCloseCallback(3);
    public static final ActivityCloseCallback SMART_CONNECT_EXIT = new ActivityCloseCallback(4);
    public static final ActivityCloseCallback SONIC_WAVE_FINISH = new ActivityCloseCallback(5);
    public static final ActivityCloseCallback WIFI_QR_CODE_FINISH = new ActivityCloseCallback(6);
    public static final ActivityCloseCallback EVENT_MESSAGE_RESULT = new ActivityCloseCallback(7);
    public static final ActivityCloseCallback MESSAGE_RESULT = new ActivityCloseCallback(8);
    public static final ActivityCloseCallback SMART_DESK_RESULT = new ActivityCloseCallback(9);
    public static final ActivityCloseCallback WATER_PURIFIER_EVENT = new ActivityCloseCallback(10);

    /**
     * Selects the branch in both onResult and onButtonClick. It is final, so an instance never
     * changes which branch it takes.
     */
    public final int index;

    public ActivityCloseCallback(int index) {
        this.index = index;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // No branch reads the type argument; only index picks the path, and every path returns
        // without calling anything. Indices 1, 3 to 6, 9, 10 and any unlisted value take the
        // default branch.
        switch (index) {
            case 0:
                int i = BaseActivity.FLAG_NONE;
                return;
            case 2:
                return;
            case 7:
                int i2 = EventMessageActivity.DEFAULT_FLAG;
                return;
            case 8:
                String str = MessageActivity.TAG;
                return;
            default:
                int i3 = SmartDeskActivity.DEFAULT_VALUE;
                Cfg.OperationResultType result = Cfg.OperationResultType.SUCCESS;
                return;
        }
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        // Indices 1, 3 and 4 pass the same five activity classes, with case 4 listing them in a
        // different order. Indices 5 and 6 pass only HomeActivity. Indices 0, 2, 7 to 10 and any
        // other value reach the default branch, which makes no call. No branch reads the clicked
        // position.
        switch (index) {
            case 1:
                int i = DeviceCheckBindActivity.DEFAULT_STATE;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class, CameraSettingsActivity.class, DeviceSettingsActivity.class, LockSettingsActivity.class);
                return;
            case 3:
                int i2 = DeviceSmartConnectActivity.STATE_IDLE;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class, CameraSettingsActivity.class, DeviceSettingsActivity.class, LockSettingsActivity.class);
                return;
            case 4:
                int i3 = DeviceSmartConnectActivity.STATE_IDLE;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class, CameraSettingsActivity.class, LockSettingsActivity.class, DeviceSettingsActivity.class);
                return;
            case 5:
                String str = DeviceSonicWaveSendActivity.EXTRA_SSID;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                return;
            case 6:
                int i4 = DeviceWifiQrCodeActivity.INITIAL_VALUE;
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                return;
            default:
                String str2 = WaterPurifierActivity.TAG;
                return;
        }
    }
}
