/*
 * Receives push callbacks from the Alibaba Cloud push SDK. Message content, and the "maps" extra
 * of a notification, are each parsed from JSON into a map and passed to
 * NotificationHelper.handleAliMessage. A JSONException is printed and that message goes no
 * further. The click, removal and in-app callbacks only log what they receive.
 */
package com.bravavik.common.alipush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.net.NotificationHelper;

/**
 * 阿里云推送接收广播
 */

public class AliMessageReceiver extends MessageReceiver {
    /**
     * Uses the fully qualified class name as the log tag.
     */
    public static final String TAG = AliMessageReceiver.class.getName();


    /**
     * Public no-argument constructor, which Android needs to create a receiver declared in the
     * manifest.
     */
    public AliMessageReceiver() {
    }

    /**
     * 推送通知到达的回调(消息到达客户端时触发，并且可以接收消息内容)
     *
     * @param context      上下文
     * @param cPushMessage 消息包装类
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        LogAppUtils.logD(TAG, "onMessage, messageId: " + cPushMessage.getMessageId() +
                ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // Empty or null content is skipped without parsing.
        if (!TextUtils.isEmpty(cPushMessage.getContent())) {
            try {
                HashMap<String, Object> maps = JsonUtils.jsonToMap(cPushMessage.getContent());
                // This path and onNotification end in the same handler call.
                NotificationHelper.getInstance().handleAliMessage(context,maps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推送通知回调(移动推送主动拉取到通知后触发，在大多数情况下作为辅助接口，不需要额外处理)
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogAppUtils.logD(TAG, "Receive notification, title: " + title + ", summary: " + summary +
                ", extraMap: " + extraMap);
        // Only the "maps" entry of the extras is read; a notification without it is only logged.
        if (extraMap != null && extraMap.containsKey("maps")) {
            String extraInfo = extraMap.get("maps");
            try {
                HashMap<String, Object> maps = JsonUtils.jsonToMap(extraInfo);
                NotificationHelper.getInstance().handleAliMessage(context, maps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogAppUtils.logD(TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    /**
     * 通知点击回调(点击通知打开app时触发，如果没有指定打开的activity，默认打开launcher activity)
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogAppUtils.logD(TAG, "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    /**
     * 通知删除回调
     *
     * @param context
     * @param messageId
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogAppUtils.logD(TAG, "onNotificationRemoved");
    }

    /**
     * app处于前台时收到消息回调
     *
     * @param context
     * @param s
     * @param s1
     * @param map
     * @param i
     * @param s2
     * @param s3
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        // Logs only; the unnamed parameters are logged as title, summary, extras, open type, open
        // activity and open URL, in that order.
        LogAppUtils.logD(TAG, "onNotificationReceivedInApp, title: " + s + ", summary: " + s1 + ", extraMap:" + map + ", openType:" + i + ", openActivity:" + s2 + ", openUrl:" + s3);
    }

}
