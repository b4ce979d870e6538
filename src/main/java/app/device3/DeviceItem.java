package app.device3;

/**
 * A Bluetooth device found by a scan: its advertised name and its address.
 */
public class DeviceItem {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
