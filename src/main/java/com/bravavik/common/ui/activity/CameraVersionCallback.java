/*
 * Reacts to firmware upgrade callbacks for the camera info screen. A boolean shows or hides the
 * dot on the device version entry. A version string is displayed on that entry and kept on the
 * activity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.net.FirmwareUpgradeManager;

class CameraVersionCallback implements FirmwareUpgradeManager.UpgradeCallback {
    final CameraInfoActivity activity;

    CameraVersionCallback(final CameraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeStateChanged(final boolean b) {
        ((EntryView)this.activity.viewUtils.getView(R.id.ev_device_version)).setRightDotShow(b);
    }

    @Override
    public void onVersionChanged(final String s) {
        LogAppUtils.logI("CameraInfoActivity", "version: " + s);
        ((EntryView)this.activity.viewUtils.getView(R.id.ev_device_version)).setRightMoreText(s.substring(s.lastIndexOf("_") + 1));
        this.activity.latestVersion = s;
        this.activity.updateStatus = "2";
    }
}
