package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Aliyun push's CloudPushService (com.aliyun.ams:alicloud-android-push, not served by Maven Central),
 * local only: registering gives this install a stable device id (kept in its own preferences), and the push channel
 * can be turned off and on; while it is off, pushes sent to the app (PushIntents) are not delivered.
 */
public class CloudPushService {
    private static final String PREFS = "alicloud_push_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CHANNEL_ON = "channel_on";

    private final Context context;

    public CloudPushService(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void register(Context context, CommonCallback callback) {
        String deviceId = getDeviceId();
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    /**
     * This install's device id: made once (32 hex digits) and kept.
     */
    public synchronized String getDeviceId() {
        String deviceId = prefs().getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public void turnOnPushChannel(CommonCallback callback) {
        setChannel(true, callback);
    }

    public void turnOffPushChannel(CommonCallback callback) {
        setChannel(false, callback);
    }

    private void setChannel(boolean on, CommonCallback callback) {
        prefs().edit().putBoolean(KEY_CHANNEL_ON, on).apply();
        if (callback != null) {
            callback.onSuccess(on ? "on" : "off");
        }
    }

    static boolean isChannelOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CHANNEL_ON, true);
    }
}
