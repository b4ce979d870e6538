package androidx.camera.core.impl;

import com.norbenia.projectframe.bean.NetEntity;

/**
 * 广播消息 (the app's helper that makes the in-app broadcast message of a type)
 */
public final class u_2 {

    private u_2() {
    }

    /**
     * The broadcast message whose task id is type, e.g. "change_city".
     */
    public static NetEntity a(String type) {
        return new NetEntity(type);
    }
}
