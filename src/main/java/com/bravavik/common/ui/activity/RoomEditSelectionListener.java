/*
 * Keeps the room edit screen's selected device count and its save button in step with clicks in
 * the DeviceRoomAdapter list.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

import app.ui.adapter.DeviceRoomAdapter;

class RoomEditSelectionListener implements DeviceRoomAdapter.DeviceItemListener {
    final RoomEditActivity activity;

    RoomEditSelectionListener(
        RoomEditActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Map<String, Object> item, int position) {
        RoomEditActivity roomActivity = activity;
        // Any click or selection enables the save button, even if the count ends up unchanged.
        roomActivity.updateSaveButton(true);
        // Reads the item's is_selected flag as it stands when the callback runs: true adds one,
        // false removes one.
        if (ResultUtils.getBooleanFromResult(item, "is_selected")) {
            ++roomActivity.deviceCount;
        } else {
            int count = roomActivity.deviceCount;
            // Clamps at zero, so an unselect while the count is 0 leaves it at 0 instead of going
            // negative.
            if (count == 0) {
                roomActivity.deviceCount = 0;
            } else {
                roomActivity.deviceCount = (count - 1);
            }
        }

        // Passes the count as a string to the family_selected_device_num format, so 3 selected
        // devices fills the placeholder with "3".
        roomActivity.viewUtils.setText(R.id.tv_sel_device, roomActivity.getString(R.string.family_selected_device_num,
                new Object[]{roomActivity.deviceCount + ""}));
    }

    @Override
    public void onItemSelected(View view, Map<String, Object> item, int position) {
        activity.updateSaveButton(true);
    }
}
