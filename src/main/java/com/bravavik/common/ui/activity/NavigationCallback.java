/*
 * Provides one shared callback object per screen, told apart by an integer kind, for dialog
 * buttons and operation results. For kinds 0, 2, 3 and 4, onButtonClick closes every open activity
 * except the home, device info, camera settings, device settings and lock settings pages; other
 * kinds do nothing. onResult acts only for kind 8, where a non-success result shows its message as
 * a toast.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

public final class NavigationCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {

    /**
     * Each constant carries a fixed kind, so a caller reuses the same instance for every dialog or
     * request of that screen; the numbers match the switch cases below.
     */
    public static final NavigationCallback DEVICE_CHECK_BIND = new NavigationCallback(0);
    public static final NavigationCallback DEVICE_NET_CFG = new NavigationCallback(1);
    public static final NavigationCallback DEVICE_SMART_CONNECT = new NavigationCallback(2);
    public static final NavigationCallback DEVICE_SONIC_WAVE_SEND = new NavigationCallback(3);
    public static final NavigationCallback DEVICE_WIFI_QR_CODE = new NavigationCallback(4);
    public static final NavigationCallback HOME_EDIT = new NavigationCallback(5);
    public static final NavigationCallback MULTI_SCREEN = new NavigationCallback(6);
    public static final NavigationCallback MUSIC = new NavigationCallback(7);
    public static final NavigationCallback SETTING_VOLUME = new NavigationCallback(8);
    public static final NavigationCallback SMART_GATEWAY_CFG = new NavigationCallback(9);
    public final int kind;

    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        switch (kind) {
            case 0:
                // Close every activity except the home and device pages
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class, CameraSettingsActivity.class, DeviceSettingsActivity.class, LockSettingsActivity.class);
                return;
            case 2:
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class, CameraSettingsActivity.class, DeviceSettingsActivity.class, LockSettingsActivity.class);
                return;
            case 3:
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class, CameraSettingsActivity.class, DeviceSettingsActivity.class, LockSettingsActivity.class);
                return;
            case 4:
                ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, DeviceInfoActivity.class, CameraSettingsActivity.class, DeviceSettingsActivity.class, LockSettingsActivity.class);
                return;
            default:
                return;
        }
    }

    @Override
    public void onResult(Cfg.OperationResultType operationResultType) {
        switch (kind) {
            // Kinds 1, 6 and 7 take no action on any result, the same as the default.
            case 1:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                // For kind 8 a success gives no feedback; only failures are reported, through the
                // shared toast.
                if (operationResultType != Cfg.OperationResultType.SUCCESS) {
                    ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The kind picks the branch in both callbacks; a value with no case does nothing in either.
     */
    public NavigationCallback(int i) {
        this.kind = i;
    }
}
