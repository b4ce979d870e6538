/*
 * Acts on the choice made in the functions dialog for the preset stored in PresetAdapter's map and
 * position. Index 0 applies that preset at once. Index 1 only asks for confirmation, and
 * DeleteDefaultPositionCallback handles the answer.
 */
package app.ui.adapter;

import com.bravavik.common.ui.activity.DeleteDefaultPositionCallback;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.prideria.yuankeshi.R;

import app.util.DialogManager;

import dialog.FunctionsDialog;

/**
 * Handles the functions dialog for a default-position entry held by PresetAdapter.
 */
class DeviceInfoCallback implements FunctionsDialog.FunctionsListener {

    final PresetAdapter handler;

    DeviceInfoCallback(PresetAdapter _handler) {
        this.handler = _handler;
    }

    @Override
    public void onItemSelected(int index) {
        // Without a listener there is no activity to act on, so every choice is ignored.
        if (this.handler.listener == null) {
            return;
        }
        if (index == 0) {
            ((DeviceInfoActivity) this.handler.listener).applyPreset(this.handler.map, this.handler.position);
        } else if (index == 1) {
            // The activity is passed to the dialog and to the callback so the confirmation can be
            // shown there.
            DeviceInfoActivity activity = (DeviceInfoActivity) this.handler.listener;
            DialogManager.getInstance().showTitledDialog(activity, null,
                    activity.getResources().getString(R.string.device_hint_delete_default_position),
                    activity.getResources().getString(R.string.global_cancel),
                    activity.getResources().getString(R.string.global_confirm),
                    new DeleteDefaultPositionCallback(activity, this.handler.map));
        }
    }

    /**
     * Cancelling leaves the preset unchanged.
     */
    @Override
    public void onCancel() {
    }
}
