/*
 * One object serves three DeviceSettingsActivity hooks: dialog switch toggles, dialog button
 * clicks and operation results. Each is forwarded to a static handler on the activity, with the
 * owner as first argument. Only onChecked looks at kind; the other two ignore it.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

public final class DeviceSettingsCallback implements DialogManager.CheckedCallback, DialogManager.ButtonCallback, Cfg.OperationResult {
    public final int kind;
    public final DeviceSettingsActivity target;

    @Override
    public void onChecked(final DialogManager.ButtonPosition buttonPosition, final boolean b) {
        // Kind 0 goes to the gateway / OneKey unbind dialog handler. Any other value, not only 2,
        // goes to the cloud unbind dialog handler.
        switch (this.kind) {
            case 0:
                DeviceSettingsActivity.handleRightSwitch(this.target, buttonPosition, b);
                break;
            default:
                DeviceSettingsActivity.handleCloudUnbindClick(this.target, buttonPosition, b);
        }
    }

    @Override
    public void onButtonClick(final DialogManager.ButtonPosition buttonPosition) {
        // Button clicks always go to the gateway child unbind handler, whatever kind the object
        // was built with.
        DeviceSettingsActivity.handleGatewayChildUnbindClick(this.target, buttonPosition);
    }

    @Override
    public void onResult(final Cfg.OperationResultType operationResultType) {
        // Delete results go to handleDeleteResult for any kind, so any instance can serve as the
        // Cfg.OperationResult callback.
        DeviceSettingsActivity.handleDeleteResult(this.target, operationResultType);
    }


    public DeviceSettingsCallback(DeviceSettingsActivity owner, int data) {
        kind = data;
        target = owner;
    }
}
