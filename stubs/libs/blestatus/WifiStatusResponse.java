package blestatus;

/**
 * Stands in for the ESP BluFi library's Wi-Fi status: whether the device's station is connected,
 * and a line telling of it.
 */
public class WifiStatusResponse {
    private final boolean connected;
    private final String info;

    public WifiStatusResponse(boolean connected, String info) {
        this.connected = connected;
        this.info = info;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getInfo() {
        return info;
    }
}
