/*
 * Routes LockSettingsActivity dialog and operation events to its static handlers, with the
 * activity passed in. The mode picks the handler for operation results and for check changes,
 * while every button click goes to the gateway-unbind handler regardless of mode.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import app.util.DialogManager;

public final class LockSettingsCallback implements DialogManager.ButtonCallback, DialogManager.CheckedCallback, Cfg.OperationResult {
    // Selects which activity handler runs.
    public final int mode;
    public final LockSettingsActivity activity;

    public LockSettingsCallback(LockSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch(this.mode) {
            case 3: {
                // Mode 3 only reports failures: a non-SUCCESS result shows its message as a toast,
                // and SUCCESS does nothing here.
                if(resultType != Cfg.OperationResultType.SUCCESS) {
                    this.activity.showToast(resultType.getMessage());
                }

                break;
            }
            default: {
                // Every mode but 3, mode 1 included, sends the result to the delete handler, which
                // receives SUCCESS as well as failures.
                LockSettingsActivity.handleDeleteResult(this.activity, resultType);
                break;
            }
        }
    }
    @Override
    public void onChecked(DialogManager.ButtonPosition position, boolean checked) {
        switch(this.mode) {
            // Mode 1 is the delete dialog with the clear-data box; every other mode is the gateway-child one.
            case 1: {
                LockSettingsActivity.handleDetectionSwitch(this.activity, position, checked);
                return;
            }
            default: {
                LockSettingsActivity.handleSwitchToggle(this.activity, position, checked);
                return;
            }
        }
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        LockSettingsActivity.handleGatewayUnbind(this.activity, position);
    }

}
