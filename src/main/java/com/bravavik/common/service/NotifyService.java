/*
 * Receives MQTT messages for the signed-in user's topic and turns them into listener callbacks,
 * system notifications and incoming-call screens. onCreate reads the topic from preferences and
 * creates the listener list. onBind, when a user is logged in and the topic is non-empty,
 * initialises NetApiManager with the auth token and registers this service as the MQTT listener.
 * Each message then goes through dispatchMessage, which hands the raw text to every registered
 * MessageListener and then parses it as JSON. The parsed message leads to a notification, a
 * device-detail lookup or a direct call screen. unbindService and onDestroy unsubscribe the topic
 * again.
 */
package com.bravavik.common.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.CallActivity;
import com.galsania.avlib.basemedia.NetApiManager;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.NotificationHelper;
import app.net.ResultChecker;
import app.net.UserSessionManager;
import app.ui.adapter.MapBuilder;
import app.ui.adapter.NetReturnHandler;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import player.MqttArrivedListener;

import org.json.JSONException;

public class NotifyService extends Service implements MqttArrivedListener {

    /**
     * Read once in onCreate and used both to filter incoming messages and to unsubscribe, so a
     * topic changed in preferences later is not seen by this instance.
     */
    private String topic;

    public static final int ZERO_VALUE = 0;

    /**
     * Null until onCreate, which is why addListener, removeListener and clearListeners check it;
     * addListener refuses duplicates, so a listener added twice is still called once per message.
     */
    private List<MessageListener> listeners;

    public class NotifyBinder extends Binder {

        public NotifyService getService() {
            return NotifyService.this;
        }
    }

    public interface MessageListener {
        void onMessageReceived(String msg);
    }

    public void addListener(MessageListener listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Only unsubscribes the stored topic; any exception from NetApiManager is printed and
     * swallowed.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            NetApiManager.getInstance().unSbuScribe(topic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogAppUtils.logD("NotifyService", "onDestroy()");
        try {
            // The MQTT listener is cleared before unsubscribing so no further message is
            // dispatched into a service that is being destroyed.
            NetApiManager.getInstance().setOnMqttArrivedListener(null);
            NetApiManager.getInstance().unSbuScribe(topic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogAppUtils.logD("NotifyService", "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogAppUtils.logD("NotifyService", "onCreate()");
        topic = UserSessionManager.getInstance().getPreferenceString("topic");
        LogAppUtils.logD("NotifyService", "topic: " + topic);
        listeners = new ArrayList<>();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogAppUtils.logD("NotifyService", "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogAppUtils.logD("NotifyService", "onBind()");
        // Without a logged-in user and a non-empty topic a binder is still returned, but this
        // service is not registered as the MQTT listener here.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            if (!StringUtils.isEmpty(topic)) {
                try {
                    NetApiManager.getInstance().initNetApiManager(UserSessionManager.getInstance().getPreferenceString("auth_token"),
                            topic);
                    NetApiManager.getInstance().setOnMqttArrivedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new NotifyBinder();
    }


    @Override
    public void dispatchMessage(String messageTopic, String msg) {
        // Messages for any other topic, or with a null topic, are ignored entirely, listeners
        // included.
        if (messageTopic != null && messageTopic.equals(topic)) { // 消息分发
            PushLog.log("msg: ", msg, "NotifyService");
            // Listeners get the raw text before parsing, so they see every message for the topic
            // even when it is not valid JSON.
            if (!listeners.isEmpty()) {
                for (MessageListener listener : listeners) {
                    listener.onMessageReceived(msg);
                }
            }
            try {
                HashMap<String, Object> map = JsonUtils.jsonToMap(msg);
                String type = ResultUtils.getStringFromResult(map, "type");
                String deviceId = ResultUtils.getStringFromResult(map, "device_id");
                String deviceName = ResultUtils.getStringFromResult(map, "device_name");
                String deviceType = ResultUtils.getStringFromResult(map, "device_type");
                // SERVER_PUSH keeps its payload under data, whose own type decides the outcome:
                // type "5" is passed over, any other value goes to NotificationHelper.
                if ("SERVER_PUSH".equals(type)) {
                    Map<String, Object> dataMap = ResultUtils.getMapFromResult(map, "data");
                    String action = ResultUtils.getStringFromResult(dataMap, "type");
                    if (!"5".equals(action)) {
                        NotificationHelper.getInstance().handleMqttMessage(this, dataMap);
                    }
                } else {
                    // Doorbell and device-report cases act only for I9MAX, I10M-series and OneKey
                    // devices, and look up device details instead of opening the call screen
                    // directly.
                    if ("DOORBELL".equals(type)) {
                        // 门铃推送
                        if (DeviceType.isI9MAX(DeviceType.getDeviceType(deviceType))
                                || DeviceType.isI10MSeries(DeviceType.getDeviceType(deviceType))
                                || DeviceType.OneKey == DeviceType.getDeviceType(deviceType)) {
                            queryDeviceInfo(deviceId, deviceName, deviceType);
                        }
                    } else if ("DEVICE_REPORT".equals(type)) {
                        Map<String, Object> dataMap = ResultUtils.getMapFromResult(map, "data");
                        // A DEVICE_REPORT counts as a ring only when data.doorbell is 1; a report
                        // with doorbell 0 returns here with no further action.
                        int bell = ResultUtils.getIntFromResult(dataMap, "doorbell");
                        if (1 != bell) {
                            return;
                        }
                        if (DeviceType.isI9MAX(DeviceType.getDeviceType(deviceType))
                                || DeviceType.isI10MSeries(DeviceType.getDeviceType(deviceType))
                                || DeviceType.OneKey == DeviceType.getDeviceType(deviceType)) {
                            queryDeviceInfo(deviceId, deviceName, deviceType);
                        }
                    } else if ("DEVICE_CALL".equals(type)) {
                        // DEVICE_CALL from a QT2 device skips the detail lookup and opens the call
                        // screen at once.
                        if (DeviceType.isQT2(DeviceType.getDeviceType(deviceType))) {
                            startCallActivity(deviceId, deviceName, deviceType);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void queryDeviceInfo(final String deviceId, String deviceName, final String deviceType) {
        DeviceApi deviceApi = DeviceApi.getInstance();
        // The handler is built with this service and all three device fields, while the request
        // itself sends only device_id to the lock detail URL.
        NetReturnHandler handler = new NetReturnHandler(this, deviceId, deviceName, deviceType);
        HashMap params = MapBuilder.of("device_id", deviceId);
        deviceApi.requestGetNoActivity("NotifyService", deviceApi.lockDetailUrl, params, handler);
    }

    private void startCallActivity(final String deviceId, String deviceName, final String deviceType) {
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("intent_device_Id", deviceId);
        intent.putExtra("intent_device_name", deviceName);
        intent.putExtra("DEVICE_TYPE", deviceType);
        // intent_string is always DOORBELL, also on the DEVICE_CALL path.
        intent.putExtra("intent_string", "DOORBELL");
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context, which
        // has no task of its own; EXCLUDE_FROM_RECENTS keeps the call screen out of the
        // recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Opens the call screen only for a SUCCESS result for which ResultChecker.isResultEqual
     * reports bell_push as "2"; any other result does nothing.
     */
    public static void handleBellPushResult(NotifyService service, NetEntity entity,
                                            final String deviceId, String deviceName, final String deviceType,
                                            Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            if (ResultChecker.isResultEqual(entity, "bell_push", "2")) {
                service.startCallActivity(deviceId, deviceName, deviceType);
            }
        }
    }

}
