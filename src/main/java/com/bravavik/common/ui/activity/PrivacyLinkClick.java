/*
 * Opens the privacy page when the linked text is tapped. It builds an Intent for BrowserActivity
 * from the splash activity's context. It resolves privacyPublicPageUrl through DeviceApi and
 * passes the result under the intent_string extra.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import app.net.DeviceApi;

import com.norbenia.projectframe.utils.TextColorUtil;

/**
 * 隐私政策点击事件
 */
class PrivacyLinkClick extends TextColorUtil.TextClick {

    final SplashActivity activity;

    PrivacyLinkClick(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClickEvent() {
        // 打开隐私政策页面
        Intent intent = new Intent(activity.context, BrowserActivity.class);
        intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().privacyPublicPageUrl));
        activity.startActivity(intent);
    }
}
