/*
 * Sets up a device through its own Wi-Fi access point. fetchCipher first gets a cipher from the
 * network service. connect then opens a socket to the device and, once connected, sends the SSID,
 * password, cipher and time-zone offset as JSON. The device's reply carries a uuid, and
 * requestUuid then polls the device status through DeviceStatusCallback until it reports online.
 * Socket events are posted to the handler before state or the listener is touched. stop cancels
 * polling and drops the shared socket.
 */
package device.wifi;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bravavik.common.ui.activity.DeviceWifiAPSetActivity;
import com.prideria.yuankeshi.R;

import device.model.ApiResponse;
import com.norbenia.projectframe.utils.ResultUtils;
import net.NetRequestHelper;
import net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

import socket.SocketClient;
import esp.ble.JsonHelper;

public class WifiApConnector implements SocketClient.SocketListener {

    private static WifiApConnector instance;

    /**
     * Bound to the looper of the thread that first creates the instance, so timeouts, polls and
     * listener errors all run there.
     */
    Handler handler = new Handler();
    /**
     * Built in connect and sent from onConnectionSucceeded.
     */
    private String payload;

    /**
     * Static, so only one socket exists across calls; both connect and stop disconnect the
     * previous one.
     */
    private static SocketClient socketClient;

    /**
     * Set by stop and cleared by connect; a late status reply or poll does nothing while it is
     * set.
     */
    boolean stopped;

    /**
     * Codes: -1 no cipher, 2 bad JSON, 3 connect error, 4 broken pipe, 5 malformed reply, 6 device
     * message.
     */
    public interface ConnectionListener {
        void onError(int code, String msg);
    }

    public interface ActivityCallback {
    }

    /**
     * Set by fetchCipher; connect fails with code -1 while it is empty.
     */
    private String cipher;
    /**
     * Parsed from the device reply and used both for polling and for saving once the device is
     * online.
     */
    String uuid;
    ConnectionListener listener;
    // Re-polls the device status every 10 s until the device reports it is online
    Runnable timeoutTask = new WifiConnectTask(this, 1);

    public static WifiApConnector getInstance() {
        if (instance == null) instance = new WifiApConnector();
        return instance;
    }

    /**
     * The flag stops an in-flight status reply from acting, and removeCallbacks drops the pending
     * poll.
     */
    public void stop() {
        stopped = true;
        handler.removeCallbacks(timeoutTask);

        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
    }


    public void fetchCipher(String uuid, String ap, final ActivityCallback callback) {
        NetworkManager.getInstance().setAuthorization(ap);
        NetworkManager.getInstance().setEndpoint(uuid);
        NetworkManager.getInstance().execute(new NetRequestHelper.ResultCallback() {
            @Override
            public void Fail(int code, String msg) {
                if (callback != null)
                    ((DeviceWifiAPSetActivity) callback).showToast(((DeviceWifiAPSetActivity) callback).getString(R.string.connect_ap_init_fail));
            }

            @Override
            public void Success(Object object) {
                ApiResponse apiResponse = (ApiResponse) object;
                // Kept for later connect calls, which fail with code -1 if this value is empty.
                cipher = ResultUtils.getStringFromResult(apiResponse.getResultMap(), "cipher");
                if (callback != null) {
                    String currentCipher = cipher;
                }
            }
        });
    }

    @Override
    public void reportBrokenPipe() {
        handler.post(() -> {
            if (listener != null) listener.onError(4, "Wifi Broken Pipe.");
        });
    }

    public void scheduleConnectError() {
        handler.post(new WifiConnectTask(this, 0));
    }

    @Override
    public void onConnectionSucceeded(String payload) {
        Log.i("SD_LIB-I", "onConnectionSucceeded");
        if (socketClient != null) socketClient.send(this.payload);
    }

    @Override
    public void onMessageReceived(String message) {
        handler.post(new HotspotMessageTask(this, message));
    }

    /**
     * A reply without "uuid" goes to the listener unchanged as code 6. An unparseable reply or an
     * empty uuid gives code 5. A non-empty uuid starts polling. For example, {"uuid":"ab"} reaches
     * requestUuid, while {"err":1} gives onError(6, "{\"err\":1}").
     */
    public static void handleMessage(WifiApConnector connector, String message) {
        if (message.contains("uuid")) {
            try {
                connector.uuid = ResultUtils.getStringFromResult(JsonHelper.parseJson(message), "uuid");
                if (TextUtils.isEmpty(connector.uuid)) {
                    if (connector.listener != null) connector.listener.onError(5, "data formatting error");
                } else {
                    requestUuid(connector);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (connector.listener != null) connector.listener.onError(5, "data formatting error");
            }
        } else {
            if (connector.listener != null) connector.listener.onError(6, message);
        }
    }

    public void connect(String ssid, String password, int timeZoneOffset, ConnectionListener listener) {
        // Cleared so that polling works again after an earlier stop.
        stopped = false;
        // The old socket is replaced even when the cipher check below then fails.
        if (socketClient != null) socketClient.disconnect();
        socketClient = new SocketClient();
        this.listener = listener;

        if (TextUtils.isEmpty(cipher)) {
            if (this.listener != null) this.listener.onError(-1, "Uninitialized or Init Fail.");
            return;
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("w", ssid);
            jo.put("p", password);
            jo.put("t", cipher);
            // Sent as a string: an offset of 480 becomes "480".
            jo.put("l", timeZoneOffset + "");
            payload = jo.toString();
        } catch (JSONException e) {
            if (this.listener != null) {
                this.listener.onError(2, "Wifi Wifi information is wrong.");
            }
            return;
        }

        socketClient.setListener(this);
        // When it is not yet connected, the payload is sent later by onConnectionSucceeded.
        if (socketClient.isConnected()) {
            socketClient.send(payload);
        } else {
            // The device's address on its own access point (the phone must already be joined to
            // it); the device.ap.host / device.ap.port settings point it elsewhere.
            socketClient.connect(System.getProperty("device.ap.host", "192.168.46.1"), Integer.getInteger("device.ap.port", 8080));
        }
    }

    /**
     * The next poll is scheduled before the query, so a failed or offline reply retries after
     * 10000 ms. Only an online reply or stop cancels it.
     */
    public static void requestUuid(WifiApConnector connector) {
        if (!connector.stopped) {
            connector.handler.postDelayed(connector.timeoutTask, 10000L);
            NetworkManager.getInstance().queryDeviceStatus(connector.uuid, new DeviceStatusCallback(connector));
        }
    }

    /**
     * Runs from the mode-0 WifiConnectTask that scheduleConnectError posts, so the listener hears
     * code 3 on the handler's thread.
     */
    public static void reportConnectError(WifiApConnector connector) {
        if (connector.listener != null) connector.listener.onError(3, "Wifi Connect Error.");
    }
}
