package net;

import java.util.HashMap;
import java.util.Map;

import app.insecure.HttpEntityFactory;
import app.json.ResultDispatchTask;
import device.model.ApiResponse;

/**
 * Device (IoT) server calls of the hotspot and QR-code set-up: the cipher the device needs to join
 * the user's Wi-Fi, and whether the device has come online. The server is the endpoint (or base
 * URL) set before the call; the user's auth token goes in the Authorization header.
 */
public class NetworkManager extends NetRequestHelper {
    static final String DEVICE_CIPHER = "/api/v2/device/cipher";
    static final String DEVICE_STATUS = "/api/v2/device/status";

    private static volatile NetworkManager instance;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.endpoint = baseUrl;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * Asks the server for the cipher; the callback gets the reply (its "cipher") or the failure.
     */
    public void execute(ResultCallback resultCallback) {
        ApiResponse request = buildRequest("cipher", endpoint + DEVICE_CIPHER, HttpEntityFactory.HttpMethod.GET, new HashMap<>());
        new ResultDispatchTask(new ForwardingCallback(this, resultCallback, 0)).execute((Object[]) new ApiResponse[]{request});
    }

    /**
     * Asks whether the device with this uuid is online; the reply's "device_status" is "1" once it is.
     */
    public void queryDeviceStatus(String uuid, ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        ApiResponse request = buildRequest("status", endpoint + DEVICE_STATUS, HttpEntityFactory.HttpMethod.GET, params);
        new ResultDispatchTask(new ForwardingCallback(this, resultCallback, 1)).execute((Object[]) new ApiResponse[]{request});
    }
}
