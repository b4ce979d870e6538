/*
 * Serves RoomEditActivity both as a dialog button callback and as an operation outcome listener.
 * Button clicks go straight to onConfirmDelete with the pressed position, whatever the kind. An
 * outcome of SUCCESS ends the screen with RESULT_OK for its caller; any other outcome only logs
 * the message and leaves the screen open.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import app.util.DialogManager;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.LogAppUtils;

public final class RoomEditResultListener implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final RoomEditActivity activity;
    public final int kind;
    public RoomEditResultListener(RoomEditActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        RoomEditActivity.onConfirmDelete(activity, buttonPosition);
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Kind 1 and every other kind take identical steps.
        switch (kind) {
            case 1:
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    LogAppUtils.info(type.getMessage());
                }
                break;
            default:
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    LogAppUtils.info(type.getMessage());
                }
                break;
        }
    }
}
