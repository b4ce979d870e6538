/*
 * Handles the name edit dialog on SmartMultiSwitchActivity. The confirmed text becomes the
 * sub-switch name and is sent with the child device id and the sub id; the other dialog events do
 * nothing.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;

import com.prideria.yuankeshi.R;

import dialog.EditDialog;

class SmartMultiSwitchNameListener implements EditDialog.EditListener {
    final SmartMultiSwitchActivity activity;

    SmartMultiSwitchNameListener(SmartMultiSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightConfirmed(final String s) {
        // subName is written before the emptiness check, so an empty entry still replaces it while
        // only a toast is shown. subId is sent as its String form.
        this.activity.subName = s;
        if (TextUtils.isEmpty(this.activity.subName)) {
            this.activity.showToast(this.activity.getString(R.string.hint_input_name));
        } else {
            this.activity.updateSubName(activity.device.getChildDeviceId(), String.valueOf(this.activity.subId), this.activity.subName);
        }
    }

    @Override
    public void onLeftConfirmed(final String s) {
    }

    @Override
    public void wrongLengthTrigger(final boolean b) {
    }
}
