/*
 * Serves DoorLockSettingsActivity both as a dialog button callback and as the receiver of an
 * operation result. Button presses are forwarded to the activity, and a result ends the flow.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;

import app.util.DialogManager;

public final class DoorLockResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    
    public final DoorLockSettingsActivity activity;
    
    public DoorLockResultListener(DoorLockSettingsActivity activity, int mode) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(Cfg.OperationResultType type) {
        // The dialog is closed first so it does not stay on screen after either outcome.
        DialogManager.getInstance().dismissDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            // On success every activity except HomeActivity is finished, a "camera_del" NetEntity
            // is broadcast through BaseContext, and this activity finishes as well.
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
            NetEntity entity = new NetEntity("camera_del");
            BaseContext.instance.sendBroadcast(entity);
            activity.finish();
        } else {
            // Failure only shows the message and the screen stays open.
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }
    
    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        DoorLockSettingsActivity.handleUnbindConfirm(activity, position);
    }
}
