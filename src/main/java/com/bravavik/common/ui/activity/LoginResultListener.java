/*
 * Handles the outcome of a login request on the foreign-login screen. The loading dialog is
 * dismissed first whatever the result. On SUCCESS the entity captured at construction is saved
 * through UserSessionManager, and HomeActivity is then opened with a true flag. Otherwise the
 * result message is shown as a toast.
 */
package com.bravavik.common.ui.activity;

import app.net.UserSessionManager;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class LoginResultListener implements Cfg.OperationResult {
    public final int mode;

    public final LoginForeignActivity activity;

    /**
     * The login response kept from construction; onResult only receives a result type, so this is
     * the data that gets saved.
     */
    public final NetEntity entity;

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public final void onResult(Cfg.OperationResultType resultType) {
        switch (mode) {
            case 0: {
                LoginForeignActivity activity = this.activity;
                NetEntity entity = this.entity;
                String str = LoginForeignActivity.className;
                activity.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    UserSessionManager.getInstance().saveLoginInfo(entity);
                    activity.viewUtils.intent(activity, HomeActivity.class, true);
                } else {
                    activity.showToast(resultType.getMessage());
                }
            }
            break;
            // This branch repeats the steps of case 0 exactly, so any mode value gives the same
            // behaviour.
            default: {
                LoginForeignActivity activity2 = this.activity;
                NetEntity entity2 = this.entity;
                String str2 = LoginForeignActivity.className;
                activity2.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    UserSessionManager.getInstance().saveLoginInfo(entity2);
                    activity2.viewUtils.intent(activity2, HomeActivity.class, true);
                } else {
                    activity2.showToast(resultType.getMessage());
                }
            }
            break;
        }
    }

    public LoginResultListener(LoginForeignActivity loginForeignActivity, NetEntity netEntity, int i) {
        this.mode = i;
        this.activity = loginForeignActivity;
        this.entity = netEntity;
    }
}
