/*
 * Runnable that performs one of three DeviceInfoActivity actions, chosen by the index given at
 * construction.
 */
package com.bravavik.common.ui.activity;

import java.util.Objects;

import app.net.LinkController;

/**
 * 设备信息页面后台任务
 */
public final class DeviceInfoTask implements Runnable {

    public final int index;
    public final DeviceInfoActivity activity;

    public DeviceInfoTask(DeviceInfoActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Index 0 loads the preset image and index 1 refreshes music, both through static helpers
        // on the activity. Any other index, negatives included, updates the link for the device's
        // camera ID, passing the activity as the second argument.
        switch (index) {
            case 0:
                DeviceInfoActivity.loadPresetImage(this.activity);
                return;
            case 1:
                DeviceInfoActivity.onMusicRefresh(this.activity);
                return;
            default:
                DeviceInfoActivity activity0 = this.activity;
                int i = DeviceInfoActivity.DEFAULT_CHANNEL;
                // Throws NullPointerException before activity0.device is read if the task was
                // built with a null activity.
                Objects.requireNonNull(activity0);
                LinkController.getInstance().updateLink(activity0.device.getCameraId(), activity0);
        }
    }
}
