/*
 * Forwards a Cfg operation result to one of two static SetUserPwdActivity handlers, chosen by the
 * code set at construction. Code 0 selects the reset-password handler and any other value the
 * set-password handler; both receive the activity and the result type.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class SetUserPwdOperationCallback implements Cfg.OperationResult {
    public final int type;
    public final SetUserPwdActivity activity;

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (this.type){
            default:
                SetUserPwdActivity.onSetPwdResult(activity,type);
                break;
            case 0:
                SetUserPwdActivity.onResetPwdResult(activity,type);
                break;
        }

    }

    public SetUserPwdOperationCallback(final SetUserPwdActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }
}
