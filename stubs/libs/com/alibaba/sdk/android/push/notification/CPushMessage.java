package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for Aliyun push's CPushMessage (com.aliyun.ams:alicloud-android-push, not served by Maven Central): one
 * pass-through message as delivered to the app's receiver.
 */
public class CPushMessage {
    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
