/*
 * Shares one show-password switch listener between the Wi-Fi and the Wi-Fi AP setup screens. Each
 * constructor records which activity it holds, and onCheckedChanged casts the target back and
 * calls that activity's static handler.
 */
package com.bravavik.common.ui.activity;

import android.widget.CompoundButton;

public final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public WifiSwitchListener(DeviceWifiSetActivity wifiSetActivity) {
        kind = 1;
        target = wifiSetActivity;
    }

    public WifiSwitchListener(DeviceWifiAPSetActivity wifiAPSetActivity) {
        kind = 0;
        target = wifiAPSetActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                DeviceWifiAPSetActivity.onShowPasswordChecked((DeviceWifiAPSetActivity) target, compoundButton, isChecked);
                break;
            // Only kind 0 reaches the AP handler; the constructors set kind to 0 or 1, so the cast
            // here always matches.
            default:
                DeviceWifiSetActivity.togglePasswordVisibility((DeviceWifiSetActivity) target, compoundButton, isChecked);
                break;
        }
    }
}
