package app.web;

/**
 * 网页返回 (the app's Runnable that goes back from the web page, run on the UI thread)
 */
public final class PressBackTask implements Runnable {
    private final JsBridge bridge;

    public PressBackTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        JsBridge.pressBack(bridge);
    }
}
