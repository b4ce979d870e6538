package bleclient;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import blecallback.BleClientCallback;
import bleparams.WifiConfigParams;
import blestatus.WifiStatusResponse;

/**
 * Stands in for the ESP BluFi library's client and for the ESP device at the other end of the BLE
 * link (neither the library nor the radio can be had here). The device is played here: connect()
 * reports the link up; negotiateSecurity() succeeds; configure() with station mode and a Wi-Fi
 * name joins that network (status connected, then the device's custom data
 * {"id","ip","mac"}), while an empty name fails (status not connected). The device's id is its
 * BLE address without colons (lower case), its MAC the address itself. Callbacks come on the main
 * thread; nothing is reported after close().
 */
public class BleConfigClient {
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback gattCallback;
    private BleClientCallback deviceCallback;
    private boolean open;

    public BleConfigClient(Context context, BluetoothDevice device) {
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        this.gattCallback = callback;
    }

    public void setDeviceCallback(BleClientCallback callback) {
        this.deviceCallback = callback;
    }

    public void connect() {
        open = true;
        post(() -> gattCallback.onConnectionStateChange((BluetoothGatt) null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    public void negotiateSecurity() {
        post(() -> deviceCallback.onNegotiateSecurityResult(this, 0));
    }

    public void configure(WifiConfigParams params) {
        byte[] ssid = params.getStaSSIDBytes();
        boolean joined = params.getOpMode() == 1 && ssid != null && ssid.length > 0;
        String name = joined ? new String(ssid, StandardCharsets.UTF_8) : "";
        post(() -> deviceCallback.onWifiStatus(this, 0, new WifiStatusResponse(joined, joined ? "station connected to " + name : "station not connected")));
        if (joined) {
            String address = device.getAddress();
            String custom = "{\"id\":\"" + address.replace(":", "").toLowerCase() + "\",\"ip\":\"192.0.2.10\",\"mac\":\"" + address + "\"}";
            post(() -> deviceCallback.onReceiveCustomData(this, 0, custom.getBytes(StandardCharsets.UTF_8)));
        }
    }

    public void close() {
        open = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void post(Runnable r) {
        handler.post(() -> {
            if (open) {
                r.run();
            }
        });
    }
}
