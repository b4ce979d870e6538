/*
 * Drives one BLE Wi-Fi provisioning session through a process-wide instance. startConfig saves the
 * credentials and listener, replaces any earlier BleConfigClient and connects. Once GATT connects,
 * security negotiation starts 5 seconds later through the handler. If it succeeds, the Wi-Fi
 * credentials are sent, and a JSON reply from the device that carries an id ends the session
 * through onSuccess. Each failure branch reports a ProvisionListener error code and closes the
 * client. The nested callbacks read the outer instance's bleClient, listener, ssid and password,
 * so a new startConfig takes over these fields from any session still running.
 */
package esp.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;

import blecallback.BleClientCallback;
import bleclient.BleConfigClient;
import bleparams.WifiConfigParams;
import blestatus.WifiStatusResponse;
import app.smartconnect.UuidStore;

public class EspBleProvisioner {
    private static EspBleProvisioner instance;
    BleConfigClient bleClient;

    /**
     * Created lazily on the first call. The constructor builds the Handler on the calling thread's
     * Looper, so that first call must come from a thread that has one.
     */
    public static EspBleProvisioner getInstance() {
        if (instance == null) {
            synchronized (EspBleProvisioner.class) {
                if (instance == null) {
                    instance = new EspBleProvisioner();
                }
            }
        }
        return instance;
    }

    private EspBleProvisioner() {
    }

    /**
     * Posted GattEventTasks run on the Looper of the thread that built the instance, not on the
     * Bluetooth callback thread.
     */
    private Handler handler = new Handler();
    ProvisionListener listener;
    private String ssid, password;

    /**
     * Removes pending tasks, such as a queued security negotiation, before closing the client. It
     * does nothing when there is no client, and it ignores any exception from close.
     */
    public void release() {
        if (bleClient != null) {
            try {
                handler.removeCallbacksAndMessages(null);
                bleClient.close();
                bleClient = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * ssid must be non-null, because sendWifi later calls getBytes on it. The listener is replaced
     * on every call.
     */
    public void startConfig(Context context, BluetoothDevice device, String ssid, String password, ProvisionListener listener) {
        this.listener = listener;
        this.ssid = ssid;
        this.password = password;
        // Closing the earlier client first leaves this instance owning at most one
        // BleConfigClient.
        if (bleClient != null) {
            bleClient.close();
            bleClient = null;
        }
        bleClient = new BleConfigClient(context, device);
        bleClient.setGattCallback(new BleGattCallback());
        bleClient.setDeviceCallback(new EspDeviceCallback());
        bleClient.connect();
    }

    class BleGattCallback extends BluetoothGattCallback {

        // Outer instance, reached from GattEventTask.
        final EspBleProvisioner provisioner = EspBleProvisioner.this;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A non-success status counts as a failure whatever newState says, and the GATT is
            // closed right after the error task is posted.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        Log.i("EspBleConfigUtils", "设备连接成功");
                        // The 5000 ms delay means negotiateSecurity runs 5 seconds after the
                        // connect event; release cancels it if it is still queued.
                        handler.postDelayed(new GattEventTask(this, 0), 5000);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.i("EspBleConfigUtils", "蓝牙断开了");
                        // Codes 1 and 2 both end in listener error 200 once the handler runs the
                        // task; the GATT is already closed by then.
                        handler.post(new GattEventTask(this, 1));
                        gatt.close();
                        break;
                    default:
                        break;
                }
            } else {
                Log.i("EspBleConfigUtils", "Device connection failure");
                handler.post(new GattEventTask(this, 2));

                gatt.close();
            }
        }

    }

    private class EspDeviceCallback extends BleClientCallback {

        @Override
        public void onNegotiateSecurityResult(BleConfigClient bleWifi, int status) {
            if (status == 0) {
                Log.i("EspBleConfigUtils", "交换秘钥成功，发送wifi信息");
                // Uses the ssid and password stored by the latest startConfig call.
                sendWifi(ssid, password);
            } else {
                Log.i("EspBleConfigUtils", "交换秘钥失败");
                listener.onError(201, "Negotiate security failed,code=" + status);
                if (bleClient != null) {
                    bleClient.close();
                }
            }
        }

        @Override
        public void onReceiveCustomData(BleConfigClient bleWifi, int status, byte[] customBytes) {
            if (status == 0) {
                // The bytes are decoded with the platform default charset. A payload that is empty
                // or not a JSON object leads to error 203, through either the missing id or the
                // JSONException.
                String string = new String(customBytes);
                Log.i("EspBleConfigUtils", "customStr:" + string);
                try {
                    HashMap<String, Object> objectMap = JsonHelper.parseJson(string);
                    // For example, {"id":"abc","ip":"x","mac":"y"} gives a UuidStore with those
                    // three strings. A missing ip or mac becomes null, and id, ip and mac must be
                    // JSON strings for the casts.
                    if (objectMap.containsKey("id")) {
                        UuidStore uuidStore = new UuidStore();
                        uuidStore.setUUID((String) objectMap.get("id"));
                        uuidStore.setIP((String) objectMap.get("ip"));
                        uuidStore.setMAC_ADD((String) objectMap.get("mac"));
                        listener.onSuccess(uuidStore);
                        if (bleClient != null) {
                            bleClient.close();
                        }
                    } else {
                        listener.onError(203, "The device ID is empty");
                        if (bleClient != null) {
                            bleClient.close();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(203, e.getMessage());
                    if (bleClient != null) {
                        bleClient.close();
                    }
                }
                Log.i("EspBleConfigUtils", "customStr=" + string);
            } else {
                listener.onError(203, "Description Failed to receive the device ID" + "The device ID is empty");
                if (bleClient != null) {
                    bleClient.close();
                }
            }
        }

        @Override
        public void onWifiStatus(BleConfigClient bleWifi, int status, WifiStatusResponse wifiStatus) {
            if (status == 0) {
                // A connected status only logs; success is reported only from onReceiveCustomData
                // when the device's id arrives.
                if (wifiStatus.isConnected()) {
                    Log.i("EspBleConfigUtils", "设备联网成功:" + wifiStatus.getInfo());
                } else {
                    Log.i("EspBleConfigUtils", "设备联网失败1");
                    listener.onError(202, "Network connection failure");
                    if (bleClient != null) {
                        bleClient.close();
                    }
                }
            } else {
                Log.i("EspBleConfigUtils", "设备联网失败2:");
                listener.onError(202, "Network connection failure");
                if (bleClient != null) {
                    bleClient.close();
                }
            }
        }

        @Override
        public void onError(BleConfigClient bleWifi, int state) {
            Log.i("EspBleConfigUtils", "onError: " + state);
            listener.onError(204, "onError=" + state);

            if (bleClient != null) {
                bleClient.close();
            }
        }

        public EspDeviceCallback() {
            super(2);
        }

    }

    /**
     * The SSID goes as bytes in the default charset, and the password as a String. configure is
     * skipped if the client was released in the meantime.
     */
    private void sendWifi(String ssid, String password) {
        WifiConfigParams wifiInfo = new WifiConfigParams();
        wifiInfo.setOpMode(1);
        wifiInfo.setStaSSIDBytes(ssid.getBytes());
        wifiInfo.setStaPassword(password);
        if (bleClient != null) {
            bleClient.configure(wifiInfo);
        }
    }

    /**
     * Error codes used: 200 connection failed or lost, 201 security negotiation failed, 202 Wi-Fi
     * join failed, 203 device id missing or unreadable, 204 error reported by the client.
     */
    public interface ProvisionListener {

        void onSuccess(UuidStore uuidStore);

        void onError(int code, String message);

    }
}
