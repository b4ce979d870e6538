/*
 * Holds push payloads in a first-in first-out queue, read with hasPendingMessages and pollMessage.
 * A payload is dropped when its msg_id is among the last 20 ids seen.
 */
package com.bravavik.common.alipush;

import com.norbenia.projectframe.utils.ResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushMessageCache {

    private static volatile PushMessageCache instance;
    private final List<String> messageIds = new ArrayList();
    private final List<Map<String, Object>> pendingMessages = new ArrayList();

    private PushMessageCache() {
    }

    public static PushMessageCache getInstance() {
        // Double-checked creation; instance is volatile, so the second check sees a fully built
        // object.
        if (instance == null) {
            synchronized (PushMessageCache.class) {
                if (instance == null) {
                    instance = new PushMessageCache();
                }
            }
        }
        return instance;
    }

    public boolean hasPendingMessages() {
        return !pendingMessages.isEmpty();
    }

    /**
     * Returns the oldest queued payload and removes it, or null when the queue is empty.
     */
    public Map<String, Object> pollMessage() {
        if (pendingMessages.size() <= 0) {
            return null;
        }

        Map<String, Object> result = pendingMessages.get(0);
        pendingMessages.remove(0);
        return result;
    }

    public void addMessage(Map<String, Object> msg) {
        if (null == msg || !msg.containsKey("msg_id"))
            return;

        String messageId = ResultUtils.getStringFromResult(msg, "msg_id");
        if (messageIds.contains(messageId)) {
            return;
        }
        messageIds.add(messageId);
        // Example: adding a 21st id drops the oldest id, so a later payload with that id is
        // accepted again; the queued payloads are not touched.
        if (messageIds.size() > 20) { //消息记录最久的删除
            messageIds.remove(0);
        }
        pendingMessages.add(msg);

    }

}
