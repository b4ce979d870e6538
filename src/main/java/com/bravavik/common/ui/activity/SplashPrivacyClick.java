/*
 * Opens BrowserActivity on the page that DeviceApi resolves from protocolYksPageUrl when this
 * clickable text on the splash screen is tapped.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import com.norbenia.projectframe.utils.TextColorUtil;

import app.net.DeviceApi;

class SplashPrivacyClick extends TextColorUtil.TextClick {
    final SplashActivity activity;
    SplashPrivacyClick(SplashActivity activity) {
        this.activity = activity;
    }
    @Override  // com.norbenia.projectframe.utils.TextColorUtil.TextClick
    public void onClickEvent() {
        Intent intent = new Intent(activity.context, BrowserActivity.class);
        // resolveUrl is applied to the stored URL, and the result is passed under the
        // "intent_string" extra.
        intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().protocolYksPageUrl));
        activity.startActivity(intent);
    }
}
