package com.bravavik.common.alipush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.net.NotificationHelper;

/**
 *  消息透传
 */
public class AliMsgIntentService extends AliyunMessageIntentService {
    /**
     * Service-based counterpart of AliMessageReceiver; it parses payloads and forwards them the
     * same way.
     */
    private static final String TAG = AliMsgIntentService.class.getName();

    /**
     * 推送的透传消息到达时的回调接口，不会在通知栏上展示，收到后应用作相应处理。（透传消息到达客户端时触发，并且可以接收消息内容。）
     *
     * @param context 上下文
     * @param message 消息包装类
     */
    @Override
    protected void onMessage(Context context, CPushMessage message) {
        LogAppUtils.logD(TAG, "onMessage  msg: " + message.getContent());
        // Empty content is skipped. Non-JSON content is logged and dropped.
        if (!TextUtils.isEmpty(message.getContent())) {
            try {
                HashMap<String, Object> maps = JsonUtils.jsonToMap(message.getContent());
                NotificationHelper.getInstance().handleAliMessage(context,maps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推送通知的回调方法(移动推送主动拉取到通知后触发，在大多数情况下作为辅助接口，不需要额外处理)
     * @param context 上下文
     * @param title 标题
     * @param summary 内容
     * @param extMap 额外扩展字段
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extMap) {
        LogAppUtils.logD(TAG,"onNotification  title: " + title + " summary: " + summary + " extMap: " + extMap);
        // Only extras carrying "maps" are forwarded. The payload there is a JSON string.
        if(null != extMap && extMap.containsKey("maps")){
            String extInfo = ResultUtils.getStringFromResult(extMap,"maps");
            try {
                HashMap<String, Object> maps = JsonUtils.jsonToMap(extInfo);
                NotificationHelper.getInstance().handleAliMessage(context,maps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义行为被执行后的回调方法,不带参数
     * @param context
     * @param title 标题
     * @param summary 内容
     * @param extMap
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extMap) {
        // PushLog concatenates the prefix with the value, so a null title logs as "null".
        PushLog.log("onNotificationClickedWithNoAction msg: ", title, TAG);
    }

    /**
     * 推送通知被点击的回调方法
     * @param context
     * @param title
     * @param summary
     * @param extMap
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extMap) {
        PushLog.log("onNotificationOpened  msg: ", title, TAG);
    }

    /**
     * 推送通知删除的回调方法
     * @param context
     * @param messageId 消息Id
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        PushLog.log("onNotificationRemoved msg: ", messageId, TAG);
    }

    /**
     * 应用处于前台时通知到达回调方法
     * @param context 上下文
     * @param title 标题
     * @param summary 内容
     * @param extMap 额外扩展字段
     * @param openType 类型(Activity、url、应用内等)
     * @param openActivity 打开的Activity
     * @param openUrl 可根据改字段打开相应的网页
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extMap, int openType, String openActivity, String openUrl) {
        PushLog.log("onNotificationReceivedInApp msg: ", title, TAG);
    }

}
