/*
 * Serves as the dialog and operation callback for CameraSettingsActivity, forwarding each event to
 * a static activity handler with the activity passed in. Checked events are routed by mode to the
 * move-track or right-switch handler. Button clicks always go to the gateway-unbind handler and
 * operation results to the device-deleted handler, whatever the mode.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import app.util.DialogManager;

public final class CameraUnbindCallback implements DialogManager.CheckedCallback, DialogManager.ButtonCallback, Cfg.OperationResult {
    // Selects which activity handler runs for a checked item.
    public final int mode;
    public final CameraSettingsActivity activity;

    public CameraUnbindCallback(CameraSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onChecked(DialogManager.ButtonPosition position, boolean checked) {
        // Only mode 0 reaches the move-track handler; every other value takes the right-switch
        // path.
        switch(this.mode) {
            case 0: {
                CameraSettingsActivity.onMoveTrackDialogClick(this.activity, position, checked);
                return;
            }
            default: {
                CameraSettingsActivity.onRightSwitchClick(this.activity, position, checked);
                return;
            }
        }
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        CameraSettingsActivity.onGatewayUnbindClick(this.activity, position);
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        CameraSettingsActivity.onDeviceDeleted(this.activity, resultType);
    }

}
