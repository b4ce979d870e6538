package androidx.camera.core.impl;

import device.wifi.WifiApConnector;

/**
 * 热点消息处理 (the app's Runnable that handles one message from the device hotspot on the handler's thread)
 */
public final class r_2 implements Runnable {
    private final WifiApConnector connector;
    private final String message;

    public r_2(WifiApConnector connector, String message) {
        this.connector = connector;
        this.message = message;
    }

    @Override
    public void run() {
        WifiApConnector.handleMessage(connector, message);
    }
}
