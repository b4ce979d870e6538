package device.wifi;

/**
 * 热点消息处理 (the app's Runnable that handles one message from the device hotspot on the handler's thread)
 */
public final class HotspotMessageTask implements Runnable {
    private final WifiApConnector connector;
    private final String message;

    public HotspotMessageTask(WifiApConnector connector, String message) {
        this.connector = connector;
        this.message = message;
    }

    @Override
    public void run() {
        WifiApConnector.handleMessage(connector, message);
    }
}
