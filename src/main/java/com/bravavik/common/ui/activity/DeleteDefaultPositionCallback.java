/*
 * Passes the preset-delete dialog's button choice, with the preset map captured at construction,
 * to DeviceInfoActivity.onDeletePresetConfirm.
 */
package com.bravavik.common.ui.activity;

import java.util.Map;

import app.util.DialogManager;

/**
 * Confirmation of deleting one preset position on the live page.
 */
public final class DeleteDefaultPositionCallback implements DialogManager.ButtonCallback {
    final DeviceInfoActivity activity;
    /**
     * The preset entry to delete, held until a button is pressed.
     */
    final Map map;

    public DeleteDefaultPositionCallback(DeviceInfoActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        DeviceInfoActivity.onDeletePresetConfirm(activity, map, position);
    }
}
