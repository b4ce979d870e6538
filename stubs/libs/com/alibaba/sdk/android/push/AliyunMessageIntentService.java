/*
 * Dispatches each intent to one abstract callback chosen by its PushIntents type extra, passing on
 * the title, summary and other extras read from it; a null intent, a push channel switched off in
 * CloudPushService's stored flag, or an unknown type produces no call.
 */
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Stand-in for Aliyun push's AliyunMessageIntentService (com.aliyun.ams:alicloud-android-push, not served by Maven
 * Central): a service started with a PushIntents.ACTION intent, which it turns into the matching callback (none while the push channel is off).
 */
public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (!CloudPushService.isChannelOn(this)) {
            return;
        }
        String type = intent.getStringExtra(PushIntents.EXTRA_TYPE);
        String title = intent.getStringExtra(PushIntents.EXTRA_TITLE);
        String summary = intent.getStringExtra(PushIntents.EXTRA_SUMMARY);
        if (PushIntents.TYPE_MESSAGE.equals(type)) {
            onMessage(this, new CPushMessage(intent.getStringExtra(PushIntents.EXTRA_MESSAGE_ID), title,
                    intent.getStringExtra(PushIntents.EXTRA_CONTENT)));
        } else if (PushIntents.TYPE_NOTIFICATION.equals(type)) {
            onNotification(this, title, summary, PushIntents.extraMap(intent));
        } else if (PushIntents.TYPE_NOTIFICATION_OPENED.equals(type)) {
            onNotificationOpened(this, title, summary, intent.getStringExtra(PushIntents.EXTRA_EXTRA_MAP));
        } else if (PushIntents.TYPE_NOTIFICATION_CLICKED_WITH_NO_ACTION.equals(type)) {
            onNotificationClickedWithNoAction(this, title, summary, intent.getStringExtra(PushIntents.EXTRA_EXTRA_MAP));
        } else if (PushIntents.TYPE_NOTIFICATION_REMOVED.equals(type)) {
            onNotificationRemoved(this, intent.getStringExtra(PushIntents.EXTRA_MESSAGE_ID));
        } else if (PushIntents.TYPE_NOTIFICATION_RECEIVED_IN_APP.equals(type)) {
            onNotificationReceivedInApp(this, title, summary, PushIntents.extraMap(intent),
                    intent.getIntExtra(PushIntents.EXTRA_OPEN_TYPE, 0), intent.getStringExtra(PushIntents.EXTRA_OPEN_ACTIVITY),
                    intent.getStringExtra(PushIntents.EXTRA_OPEN_URL));
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType, String openActivity,
                                                        String openUrl);
}
