/*
 * Carries the WeChat account fields from the login request to its reply. On each reply, a new
 * LoginForeignResultListener receives them, together with the entity, through
 * DeviceApi.dispatchResult.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Reply of the WeChat (third-party) login: passes it with the WeChat fields to
 * LoginForeignResultListener, which logs in or forwards an unbound account to registration.
 */
public final class WechatLoginNetListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * None of these fields is checked or changed here, so null or empty values reach
     * LoginForeignResultListener as given.
     */
    public final LoginForeignActivity activity;
    public final String openId;
    public final String unionId;
    public final String loginType;
    public final String nickname;
    public final String profile;
    public final String aliRegId;

    public WechatLoginNetListener(LoginForeignActivity activity, String openId, String unionId, String loginType, String nickname, String profile, String aliRegId) {
        this.activity = activity;
        this.openId = openId;
        this.unionId = unionId;
        this.loginType = loginType;
        this.nickname = nickname;
        this.profile = profile;
        this.aliRegId = aliRegId;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        // No loading dialog is closed here and nothing is shown; the whole outcome is left to
        // LoginForeignResultListener.
        DeviceApi.getInstance().dispatchResult(entity,
                new LoginForeignResultListener(activity, entity, openId, unionId, loginType, nickname, profile, aliRegId));
    }
}
