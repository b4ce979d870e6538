package bleclient;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import blecallback.BleClientCallback;
import bleparams.WifiConfigParams;
import blestatus.WifiStatusResponse;

/**
 * Stands in for the ESP BluFi library's client and for the ESP device at the other end of the BLE
 * link (neither the library nor the radio can be had here). The device is played here: connect()
 * reports the link up; negotiateSecurity() succeeds; configure() with station mode joins the
 * named network when the device can hear it with that password (ACCESS_POINTS; while that is
 * empty, any non-empty name is joined): status connected, then the device's custom data
 * {"id","ip","mac"}; otherwise status not connected. The device's id is its
 * BLE address without colons (lower case), its MAC the address itself. Callbacks come on the main
 * thread; nothing is reported after close().
 */
public class BleConfigClient {
    /** The Wi-Fi networks the stand-in device can hear: name to password. */
    public static final Map<String, String> ACCESS_POINTS = new HashMap<>();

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
        String name = ssid == null ? "" : new String(ssid, StandardCharsets.UTF_8);
        boolean joined = params.getOpMode() == 1 && !name.isEmpty()
                && (ACCESS_POINTS.isEmpty() || String.valueOf(params.getStaPassword()).equals(ACCESS_POINTS.get(name)));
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
