/*
 * Forwards a Cfg operation result to one of four static UsePermissionActivity handlers, chosen by
 * the code given at construction: 0 option, 1 selection, 2 setting, and any other value the update
 * handler. Each handler receives the activity and the result type.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class UsePermissionOperationCallback implements Cfg.OperationResult {
    public final int type;
    public final UsePermissionActivity activity;

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (this.type){
            default:
                UsePermissionActivity.onUpdateResult(activity,type);
                break;
            case 0:
                UsePermissionActivity.onOptionResult(activity,type);
                break;
            case 1:
                UsePermissionActivity.onSelectionResult(activity,type);
                break;
            case 2:
                UsePermissionActivity.onSettingResult(activity,type);
                break;
        }

    }

    public UsePermissionOperationCallback(final UsePermissionActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }
}
