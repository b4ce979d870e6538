package com.alibaba.sdk.android.push;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Part of the Aliyun push stand-in (com.aliyun.ams:alicloud-android-push is not served by Maven Central): what the
 * push service would hand to the app is sent as an Intent with ACTION (to the app's MessageReceiver, or its
 * AliyunMessageIntentService) or opened as the popup activity; a test or the cloud stand-in builds these intents.
 * EXTRA_TYPE says which callback runs; EXTRA_EXTRA_MAP carries the extra fields as a JSON object of strings.
 */
public final class PushIntents {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";

    /** Values of EXTRA_TYPE. */
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_NOTIFICATION_OPENED = "notificationOpened";
    public static final String TYPE_NOTIFICATION_CLICKED_WITH_NO_ACTION = "notificationClickedWithNoAction";
    public static final String TYPE_NOTIFICATION_REMOVED = "notificationRemoved";
    public static final String TYPE_NOTIFICATION_RECEIVED_IN_APP = "notificationReceivedInApp";

    private PushIntents() {
    }

    public static Intent message(String messageId, String title, String content) {
        return new Intent(ACTION).putExtra(EXTRA_TYPE, TYPE_MESSAGE).putExtra(EXTRA_MESSAGE_ID, messageId)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content);
    }

    public static Intent notification(String type, String title, String summary, Map<String, String> extraMap) {
        return new Intent(ACTION).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SUMMARY, summary)
                .putExtra(EXTRA_EXTRA_MAP, extraMap == null ? null : new JSONObject(extraMap).toString());
    }

    static Map<String, String> extraMap(Intent intent) {
        String json = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }
}
