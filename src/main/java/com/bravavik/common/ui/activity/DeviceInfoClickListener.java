/*
 * Sends a click to one of two static handlers on the device info screen: type 0 closes the popup,
 * and any other value opens full talk.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

public final class DeviceInfoClickListener implements View.OnClickListener {
    public final int type;
    public final DeviceInfoActivity activity;
    public DeviceInfoClickListener(DeviceInfoActivity a, int t) { type = t; activity = a; }

    @Override
    public final void onClick(View v) {
        if (type == 0) {
            DeviceInfoActivity.onClosePopupClick(activity, v);
        } else {
            DeviceInfoActivity.onFullTalkClick(activity, v);
        }
    }
}
