/*
 * Turns each received broadcast into one of the empty, overridable callbacks chosen by its
 * PushIntents type extra; nothing is called while CloudPushService's stored channel flag is off,
 * or when the type matches none.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Stand-in for Aliyun push's MessageReceiver (com.aliyun.ams:alicloud-android-push, not served by Maven Central): a
 * broadcast receiver that turns a PushIntents.ACTION broadcast into the matching callback (none while the push channel is off).
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CloudPushService.isChannelOn(context)) {
            return;
        }
        String type = intent.getStringExtra(PushIntents.EXTRA_TYPE);
        String title = intent.getStringExtra(PushIntents.EXTRA_TITLE);
        String summary = intent.getStringExtra(PushIntents.EXTRA_SUMMARY);
        if (PushIntents.TYPE_MESSAGE.equals(type)) {
            onMessage(context, new CPushMessage(intent.getStringExtra(PushIntents.EXTRA_MESSAGE_ID), title,
                    intent.getStringExtra(PushIntents.EXTRA_CONTENT)));
        } else if (PushIntents.TYPE_NOTIFICATION.equals(type)) {
            onNotification(context, title, summary, PushIntents.extraMap(intent));
        } else if (PushIntents.TYPE_NOTIFICATION_OPENED.equals(type)) {
            onNotificationOpened(context, title, summary, intent.getStringExtra(PushIntents.EXTRA_EXTRA_MAP));
        } else if (PushIntents.TYPE_NOTIFICATION_CLICKED_WITH_NO_ACTION.equals(type)) {
            onNotificationClickedWithNoAction(context, title, summary, intent.getStringExtra(PushIntents.EXTRA_EXTRA_MAP));
        } else if (PushIntents.TYPE_NOTIFICATION_REMOVED.equals(type)) {
            onNotificationRemoved(context, intent.getStringExtra(PushIntents.EXTRA_MESSAGE_ID));
        } else if (PushIntents.TYPE_NOTIFICATION_RECEIVED_IN_APP.equals(type)) {
            onNotificationReceivedInApp(context, title, summary, PushIntents.extraMap(intent),
                    intent.getIntExtra(PushIntents.EXTRA_OPEN_TYPE, 0), intent.getStringExtra(PushIntents.EXTRA_OPEN_ACTIVITY),
                    intent.getStringExtra(PushIntents.EXTRA_OPEN_URL));
        }
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }
}
