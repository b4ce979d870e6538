/*
 * Completes a third-party login once the login request's outcome is known. The constructor
 * captures the activity, the reply entity and the third-party account details. onResult closes the
 * loading dialog, then takes one of three paths. On success it saves the session and opens the
 * home screen; on a recognised failure it moves to registration with those details; otherwise it
 * shows the outcome message.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import app.net.ResultChecker;
import app.net.UserSessionManager;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;

public final class LoginForeignResultListener implements Cfg.OperationResult {

    public final LoginForeignActivity activity;
    public final NetEntity entity;
    public final String openId;
    public final String unionId;
    public final String loginType;
    public final String nickname;
    public final String profile;
    public final String aliRegId;
    public LoginForeignResultListener(LoginForeignActivity activity, NetEntity entity, String openId, String unionId, String loginType, String nickname, String profile, String aliRegId){
        this.activity = activity;
        this.entity = entity;
        this.openId = openId;
        this.unionId = unionId;
        this.loginType = loginType;
        this.nickname = nickname;
        this.profile = profile;
        this.aliRegId = aliRegId;
    }
    @Override
    public final void onResult(Cfg.OperationResultType type) {
        // Closed before the branch so the dialog goes away whatever the outcome.
        activity.dismissLoadingDialog();
        // Only a non-SUCCESS outcome is checked for a "code" of "4106" in the reply; that code
        // leads to registration, and any other failure just toasts the message.
        if (type == Cfg.OperationResultType.SUCCESS) {
            // Login info is saved from the reply before HomeActivity opens, and finish removes
            // this screen so going back does not return to it.
            UserSessionManager.getInstance().saveLoginInfo(entity);
            activity.viewUtils.intent(activity, HomeActivity.class);
            activity.finish();
        } else if (ResultChecker.isResultEqual(entity, "code", "4106")) {
            // third-party account not bound yet: continue with registration
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("openId", openId);
            bundle.putString("unionId", unionId);
            bundle.putString("loginType", loginType);
            bundle.putString("nickname", nickname);
            bundle.putString("profile", profile);
            bundle.putString("aliRegId", aliRegId);
            // All six values travel as one Bundle under "thirdData", so the registration screen
            // must read them from that bundle using these same keys.
            intent.putExtra("thirdData", bundle);
            ProjectContext.sharedPreferUtils.putInt("user_register", 6);
            intent.setClass(activity, RegisterForeignActivity.class);
            // Unlike the success path, this screen is not finished and stays beneath the
            // registration screen.
            activity.startActivity(intent);
        } else {
            activity.showToast(type.getMessage());
        }
    }
}
