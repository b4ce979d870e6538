/*
 * Lets SelectSceneActivity use one object as both a result callback and a confirm dialog click
 * listener, each bound to the activity and a reply entity captured at construction.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

import dialog.ConfirmDialog;

public final class SelectSceneListener implements Cfg.OperationResult, ConfirmDialog.DialogClickListener {
    public final SelectSceneActivity activity;
    public final NetEntity entity;
    public final int mode;

    /**
     * Both branches store the same pair, so the mode only takes effect in onResult.
     */
    public SelectSceneListener(SelectSceneActivity activity, NetEntity netEntity, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.activity = activity;
                this.entity = netEntity;
                break;
            default:
                this.activity = activity;
                this.entity = netEntity;
                break;
        }
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Mode 0 sends the result to handleBindResult, and any other mode sends it to
        // updateDeviceIcon.
        if (mode != 0) {
            SelectSceneActivity.updateDeviceIcon(this.activity, this.entity, type);
        } else {
            SelectSceneActivity.handleBindResult(this.activity, this.entity, type);
        }
    }

    @Override
    public void onButtonClick(ConfirmDialog.DialogButton button) {
        // Button clicks ignore the mode and always reach onBindDialogClick with the stored entity.
        SelectSceneActivity.onBindDialogClick(this.activity, this.entity, button);
    }
}
