package androidx.camera.core.impl;

import app.web.JsBridge;

/**
 * 网页返回 (the app's Runnable that goes back from the web page, run on the UI thread)
 */
public final class t_2 implements Runnable {
    private final JsBridge bridge;

    public t_2(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        JsBridge.pressBack(bridge);
    }
}
