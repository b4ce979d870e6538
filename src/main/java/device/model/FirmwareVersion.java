/*
 * toString always returns one fixed text, with every field shown as null.
 */
package device.model;

public class FirmwareVersion {

    @Override
    public String toString() {
        return "FirmwareVersionBean{latestVersion='null', currentVersion='null', updateDescription='null', updateStatus='null'}";
    }
}
