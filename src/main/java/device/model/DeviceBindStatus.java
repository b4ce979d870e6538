/*
 * toString always returns the same fixed text, with every field shown as null.
 */
package device.model;

public class DeviceBindStatus {

    @Override
    public String toString() {
        return "DeviceBindStatusBean{deviceId='null', bindStatus='null', bindUser='null', deviceType='null'}";
    }
}
