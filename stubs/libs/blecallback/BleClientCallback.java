package blecallback;

import bleclient.BleConfigClient;
import blestatus.WifiStatusResponse;

/**
 * Stands in for the ESP BluFi library's client callback (the BluFi library is not served by Maven
 * Central): what a BleConfigClient reports. Every method does nothing unless overridden.
 */
public abstract class BleClientCallback {
    protected final int protocolVersion;

    public BleClientCallback(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void onNegotiateSecurityResult(BleConfigClient client, int status) {
    }

    public void onWifiStatus(BleConfigClient client, int status, WifiStatusResponse response) {
    }

    public void onReceiveCustomData(BleConfigClient client, int status, byte[] data) {
    }

    public void onError(BleConfigClient client, int errorCode) {
    }
}
