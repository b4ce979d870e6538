/*
 * Keeps the activity's selectedIds in step with the sensor list checkboxes, mapping each position
 * to a device ID through sensorItems and logging the whole selection after every change.
 */
package com.bravavik.common.ui.activity;

import app.ui.adapter.SensorListAdapter;
import com.norbenia.projectframe.utils.LogAppUtils;

/**
 * 关联设备选择回调
 */
class LinkageDeviceSelectionListener implements SensorListAdapter.OnSelectionListener {

    final SettingsIntelligentLinkageActivity activity;

    LinkageDeviceSelectionListener(SettingsIntelligentLinkageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int position, boolean isChecked) {
        String deviceId = activity.sensorItems.get(position).getDeviceId();
        if (isChecked) {
            // The contains check stops a repeated check of the same row from adding its ID twice.
            if (!activity.selectedIds.contains(deviceId)) {
                activity.selectedIds.add(deviceId);
            }
        } else {
            activity.selectedIds.remove(deviceId);
        }
        LogAppUtils.error("点击Item：position=" + position + ", SelectedDeviceList=" + activity.selectedIds.toString());
    }
}
