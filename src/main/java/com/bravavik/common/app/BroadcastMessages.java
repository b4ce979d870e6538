package com.bravavik.common.app;

import com.norbenia.projectframe.bean.NetEntity;

/**
 * 广播消息 (the app's helper that makes the in-app broadcast message of a type)
 */
public final class BroadcastMessages {

    private BroadcastMessages() {
    }

    /**
     * The broadcast message whose task id is type, e.g. "change_city".
     */
    public static NetEntity of(String type) {
        return new NetEntity(type);
    }
}
