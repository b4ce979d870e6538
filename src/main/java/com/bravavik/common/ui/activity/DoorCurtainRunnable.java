package com.bravavik.common.ui.activity;

import com.bravavik.common.bean.DeviceType;

/**
 * 更新窗帘位置
 */
class DoorCurtainRunnable implements Runnable {

    final DoorCurtainActivity activity;
    final String deviceId;

    DoorCurtainRunnable(DoorCurtainActivity doorCurtainActivity, String str) {
        this.activity = doorCurtainActivity;
        this.deviceId = str;
    }

    @Override
    public void run() {
        // The first-use dialog shows only for GCM devices with deviceId "0". The curtain offset
        // and seek bar update always run.
        if (DeviceType.GCM == activity.device.getDeviceOrChildType()) {
            if (deviceId.equals("0")) {
                DoorCurtainActivity.showFirstInDialog(activity);
            }
        }
        activity.curtainView.setOffSet(activity.offset, DoorCurtainActivity.openStyle);

        activity.updateSeekBarVisibility();
    }
}
