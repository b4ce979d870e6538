package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for Aliyun push's AndroidPopupActivity (com.aliyun.ams:alicloud-android-push, not served by Maven Central):
 * the activity a system notification opens; its intent carries PushIntents' title, summary and extra map, which
 * onCreate hands to onSysNoticeOpened.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(PushIntents.EXTRA_TITLE)) {
            onSysNoticeOpened(getIntent().getStringExtra(PushIntents.EXTRA_TITLE),
                    getIntent().getStringExtra(PushIntents.EXTRA_SUMMARY), PushIntents.extraMap(getIntent()));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
