package com.bravavik.common.ui.activity;

import com.bravavik.common.bean.DeviceType;

/**
 * 更新窗帘位置
 */
class DoorCurtainRunnable implements Runnable {

    final DoorCurtainActivity activity;
    final String openTimes;

    DoorCurtainRunnable(DoorCurtainActivity doorCurtainActivity, String openTimes) {
        this.activity = doorCurtainActivity;
        this.openTimes = openTimes;
    }

    @Override
    public void run() {
        // The first-use dialog shows only for GCM devices with openTimes "0". The curtain offset
        // and seek bar update always run.
        if (DeviceType.GCM == activity.device.getDeviceOrChildType()) {
            if (openTimes.equals("0")) {
                DoorCurtainActivity.showFirstInDialog(activity);
            }
        }
        activity.curtainView.setOffSet(activity.offset, DoorCurtainActivity.openStyle);

        activity.updateSeekBarVisibility();
    }
}
