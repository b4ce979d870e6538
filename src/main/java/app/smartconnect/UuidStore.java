package app.smartconnect;

/**
 * A device found by a provisioning path: its id (UUID), and the IP and MAC it reported.
 */
public class UuidStore {
    private String uuid;
    private String ip;
    private String mac;

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setMAC_ADD(String mac) {
        this.mac = mac;
    }
}
