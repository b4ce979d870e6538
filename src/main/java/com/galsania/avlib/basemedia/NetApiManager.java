/*
 * Singleton that fronts device HTTP calls and MQTT messages. Each public request method checks the
 * init flag, calls NetCtrl, and turns the ApiResponse into a ValueHolder for the caller's
 * ResultCallback. Wake-up and firmware upgrade happen in two stages. The HTTP reply only arms a 20
 * s CountDownTimer and stores the device id and callback in shared fields. The final result comes
 * later from an MQTT notice (wake-up) or from DevicesUpdataControl callbacks (upgrade), or as a -1
 * failure when the timer fires. initNetApiManager must run first; until it sets isInit, every
 * request fails with code -1.
 */
package com.galsania.avlib.basemedia;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bravavik.common.service.NotifyService;

import java.util.HashMap;
import java.util.Map;

import app.json.AvLogger;
import app.json.JsonMapUtils;
import app.json.MapBeanConverter;
import device.model.ApiResponse;
import device.model.DeviceBindStatus;
import device.model.FirmwareVersion;
import device.model.UpdateStatus;
import device.model.ValueHolder;
import player.FetchCallback;
import player.MessageListener;
import player.MqttArrivedListener;
import player.ResultCallback;

import org.json.JSONException;

/**
 * DeviceCtrl
 * the manger of http and mqtt
 * 1 completion the body of interface
 * 2 distributing the information of mqtt
 */

public class NetApiManager implements MessageListener {

    /**
     * Single shared instance created at class load; callers reach it through getInstance, and the
     * private constructor keeps it the only one.
     */
    private static final NetApiManager deviceCtrl = new NetApiManager();
    /**
     * Tick interval of the timeout timers; onTick ignores ticks, so only INTERFACE_TIME_OUT
     * decides when a timer ends.
     */
    private static final long INTERVAL = 5 * 1000;//5s
    /**
     * Total wait before a wake-up or upgrade times out: 20000 ms, which is four 5000 ms intervals.
     */
    private static final long INTERFACE_TIME_OUT = 20 * 1000;//20s,the interval duration of 4 time
    /**
     * Wake-up timeout timer; it is replaced on each successful wake-up request and cancelled when
     * the device reports online.
     */
    private CountDownTimer countDownTimer;//timer
    /**
     * Upgrade timeout timer; the first progress or failure report from DevicesUpdataControl
     * cancels it.
     */
    private CountDownTimer upgradeTimer;//timer of the latest upgrade

    /**
     * Drives the running firmware upgrade; only one exists at a time, and MQTT firmware status
     * messages for updataDeviceId are forwarded to it.
     */
    private DevicesUpdataControl devicesUpdataControl;

    private NetApiManager() {
    }

    public static NetApiManager getInstance() {
        return deviceCtrl;
    }

    /**
     * Set only when initNetApiManager gets a non-empty token and topic; every request method
     * checks it before calling netCtrl.
     */
    private boolean isInit;
    private NetCtrl netCtrl;
    private MyMqttService mqttCtrl = new MyMqttService();
    /**
     * Receives forwarded MQTT messages; it is cast to NotifyService before dispatch, so the
     * registered object must be one.
     */
    private MqttArrivedListener onMqttArrivedListener;

    /**
     * the linsenter of network
     */
    private ResultCallback<UpdateStatus> updateListener;
    /**
     * Callback of the latest wakeUpDevice call; a newer call overwrites it, so only the latest
     * caller hears the outcome, and it is cleared once the device reports online.
     */
    private ResultCallback<Integer> wakeUpListener;
    private HashMap<String, ResultCallback<UpdateStatus>> updateListeners;

    /**
     * Holds 0 after a successful wake-up request and is handed to wakeUpListener when the device
     * comes online.
     */
    private ValueHolder wakeUpStatus;


    /**
     * Device whose firmware upgrade was accepted; update_firmware_status messages for other
     * devices are ignored.
     */
    private String updataDeviceId = "";
    /**
     * Device awaiting wake-up; reset to empty once its online notice arrives.
     */
    private String wakeUpDeviceId = "";

    /**
     * type 1: wake-up timeout, type 2: upgrade request timeout
     */
    private CountDownTimer getCountDownTimer(final int type) {
        // onFinish runs after 20 s unless cancel is called first; type picks which stored callback
        // gets the -1 failure, and any type other than 1 or 2 does nothing.
        return new CountDownTimer(INTERFACE_TIME_OUT, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (type == 1) {
                    wakeUpListener.fail(-1, "唤醒超时");
                } else if (type == 2) {
                    updateListener.fail(-1, "请求超时");
                }
            }
        };
    }

    /**
     * init manger
     */
    public void initNetApiManager(String token, String topic) {
        // The server URL is read from MediaControl's server, so that must be configured before
        // init.
        netCtrl = new NetCtrl(MediaControl.getInstance().server.getServerUrl(), token);

        // The topic is subscribed and this class is registered as MQTT listener before the token
        // and topic check, so both happen even when init is rejected.
        mqttCtrl.subScribeUserTopic(topic);
        mqttCtrl.setOnMqttArrivedListener(this);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(topic)) {
            isInit = true;
        } else {
            // An empty token throws; an empty topic with a token just leaves isInit false, so
            // later requests fail with "uninitialized".
            if (TextUtils.isEmpty(token)) {
                throw new NullPointerException("topic can not be empty");
            }
        }


    }


    /**
     * init mqtt
     */
    void initMQTT(Context context, String topic, String token) {
        mqttCtrl.initMQTT(context, topic, token);
    }

    /**
     * decide reconnect mqtt
     */
    public void reConMQ() {
        mqttCtrl.connect();
    }

    /**
     * connect mqtt
     */
    void connect() {
        mqttCtrl.connect();
    }

    /**
     * reback connect status
     */
    public void setOnMqttConnectStatus(FetchCallback<Integer> fetchCallback) {
        mqttCtrl.setOnMqttConnectStatus(fetchCallback);
    }


    /**
     * disconnect
     */
    void unInit() {
        mqttCtrl.unInit();
    }

    /**
     * sub topic
     */
    public void subScribe(String topic, int qos) {
        mqttCtrl.subScribe(topic, qos);
    }

    /**
     * sub topic
     */
    public void subScribeUserTopic(String topic) {
        mqttCtrl.subScribeUserTopic(topic);
    }

    /**
     * unsubscribe
     */
    public void unSbuScribe(String... topics) {
        mqttCtrl.unSbuScribe(topics);
    }

    /**
     * unsubscribe
     */
    public void unSbuScribeUserTopic(String topic) {
        mqttCtrl.unSbuScribeUserTopic(topic);
    }

    /**
     * publish topic
     */
    public void publish(String topic, String MvToDesNodeMsg) {
        mqttCtrl.publish(topic, MvToDesNodeMsg);
    }


    /**
     * the listener of topic
     */
    public int setOnMqttArrivedListener(MqttArrivedListener mqtt) {
        // The listener is stored even when not initialised; the return value only reports init
        // state, 1 when it has not succeeded and 0 when it has.
        onMqttArrivedListener = mqtt;
        if (!isInit) {
            return 1;//fail
        }
        return 0;//success
    }


    /**
     * disconnect
     */
    public void mqttDisconnect() {
        mqttCtrl.unInit();
    }

    public void checkUpgradeDevice(final String deviceId, final String language, final ResultCallback<FirmwareVersion> listener) {

        // Both the flag and netCtrl must be set; otherwise the callback fails at once with -1.
        if (isInit && netCtrl != null) {
            netCtrl.checkUpgrade(deviceId, language, new BaseCtrl.Operate<ApiResponse>() {
                @Override
                public void Fail(int resultCode, String msg) {
                    listener.fail(resultCode, msg);
                }

                @Override
                public void Success(ApiResponse httpEntity) {
                    // Firmware details are read from the response's data object and mapped onto
                    // FirmwareVersion.
                    Map<String, Object> map = MapBeanConverter.getMap(httpEntity.getResultMap(), "data");
                    FirmwareVersion firmwareVersion = MapBeanConverter.toBean(map, FirmwareVersion.class);
                    ValueHolder<FirmwareVersion> valueHolder = new ValueHolder<>();

                    MapBeanConverter.getString(httpEntity.getResultMap(), "message");
                    valueHolder.setValue(firmwareVersion);
                    listener.onResult(valueHolder);

                }
            });
        } else {
            listener.fail(-1, "uninitialized");
        }
    }


    public void wakeUpDevice(final String deviceId, ResultCallback<Integer> clientCallback) {
        if (isInit && netCtrl != null) {
            wakeUpListener = clientCallback;

            // The HTTP reply does not finish the wake-up: success only arms the 20 s timer and
            // waits for an online_status MQTT notice for deviceId.
            netCtrl.wakeUp(deviceId, new BaseCtrl.Operate<ApiResponse>() {
                @Override
                public void Fail(int resultCode, String msg) {
                    wakeUpListener.fail(resultCode, msg);
                }

                @Override
                public void Success(ApiResponse httpEntity) {
                    wakeUpStatus = new ValueHolder();
                    MapBeanConverter.getString(httpEntity.getResultMap(), "message");
                    wakeUpStatus.setValue(0);
                    // Cancelling any earlier timer keeps a stale wake-up from firing its timeout
                    // into the new callback.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = getCountDownTimer(1).start();
                    // userMessageArriver compares the device_id of online notices against this
                    // value.
                    wakeUpDeviceId = deviceId;
                }
            });
        } else {
            clientCallback.fail(-1, "uninitialized");
        }
    }

    public void setStauteDevice(final String deviceId, final String status, final ResultCallback<Integer> callBack) {
        if (isInit && netCtrl != null) {

            // Sends status as the request's data field; success is always reported as 0, and no
            // content from the response reaches the caller.
            netCtrl.setStaute(deviceId, status, new BaseCtrl.Operate<ApiResponse>() {
                @Override
                public void Fail(int resultCode, String msg) {
                    callBack.fail(resultCode, msg);
                }

                @Override
                public void Success(ApiResponse httpEntity) {
                    ValueHolder<Integer> integerValueHolder = new ValueHolder<>();
                    MapBeanConverter.getString(httpEntity.getResultMap(), "message");
                    integerValueHolder.setValue(0);
                    callBack.onResult(integerValueHolder);
                }
            });
        } else {
            callBack.fail(-1, "uninitialized");
        }
    }

    public void getStauteDevice(final String deviceId, final String status, final ResultCallback<Map<String, Object>> callBack) {
        if (isInit && netCtrl != null) {

            netCtrl.getStaute(deviceId, status, new BaseCtrl.Operate<ApiResponse>() {
                @Override
                public void Fail(int resultCode, String msg) {
                    callBack.fail(resultCode, msg);

                }

                @Override
                public void Success(ApiResponse httpEntity) {
                    ValueHolder<Map<String, Object>> mapValueHolder = new ValueHolder<>();
                    MapBeanConverter.getString(httpEntity.getResultMap(), "message");
                    // The caller gets the raw data object of the response, not a mapped bean.
                    mapValueHolder.setValue(MapBeanConverter.getMap(httpEntity.getResultMap(), "data"));
                    callBack.onResult(mapValueHolder);
                }
            });
        } else {
            callBack.fail(-1, "uninitialized");
        }

    }

    @Override
    public void messageArrived(String topic, String msg) {
        // Topic and message are passed on unparsed.
        if (onMqttArrivedListener != null) {
            ((NotifyService) onMqttArrivedListener).dispatchMessage(topic, msg);
        }
    }

    @Override
    public void userMessageArriver(String topic, String msg) {
        try {

            // The message is parsed as a JSON object whose type field selects the branch; a
            // JSONException ends in the catch below, so that message is not forwarded.
            Map<String, Object> map = JsonMapUtils.parseJsonToMap(msg);
            String dataStr = JsonMapUtils.mapToJsonString(MapBeanConverter.getMap(map, "data"));
            String status;
            if ("DEVICE_REPORT".equals(MapBeanConverter.getString(map, "type"))) {
                //device_report
                String device_id = MapBeanConverter.getString(map, "device_id");
            } else if ("SYSTEM_NOTIFY".equals(MapBeanConverter.getString(map, "type"))) {
                // For SYSTEM_NOTIFY the key present in data picks the kind of notice; the checks
                // run in order, so only the first matching key is handled.
                Map dataMap = MapBeanConverter.getMap(map, "data");
                AvLogger.info("dataStr : " + dataStr);
                if (dataMap.containsKey("online_status")) {
                    // Online notices take device_id and status from the top level of the message,
                    // and status "1" means online; e.g. device_id equal to wakeUpDeviceId with
                    // status "1" delivers 0 to the caller and stops the timer.
                    String device_id = MapBeanConverter.getString(map, "device_id");
                    status = MapBeanConverter.getString(map, "status");
                    if (device_id.equals(wakeUpDeviceId) && "1".equals(status)) {
                        if (wakeUpListener != null && wakeUpStatus != null) {
                            wakeUpListener.onResult(wakeUpStatus);
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Clearing both fields means a repeated online notice does not call the
                        // callback again.
                        wakeUpDeviceId = "";
                        wakeUpListener = null;
                    }
                } else if (dataMap.containsKey("wait_bind_device")) {

                    DeviceBindStatus deviceBindStatus = MapBeanConverter.toBean(MapBeanConverter.getMap(dataMap, "wait_bind_device"), DeviceBindStatus.class);

                } else if (dataMap.containsKey("update_firmware_status")) {
                    // Firmware notices take device_id and status from inside data, unlike online
                    // notices.
                    String device_id = MapBeanConverter.getString(dataMap, "device_id");
                    String updateStatus = MapBeanConverter.getString(dataMap, "status");
                    if (device_id.equals(updataDeviceId) && devicesUpdataControl != null) {
                        devicesUpdataControl.onMessage(updateStatus);
                    }
                }
            }


            // Each successfully parsed message, whether handled above or not, also goes to the
            // external listener.
            if (onMqttArrivedListener != null) {
                ((NotifyService) onMqttArrivedListener).dispatchMessage(topic, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void upgradeDevice(final boolean isNewProxy, final String deviceId, final ResultCallback<UpdateStatus> updateStatus) {
        if (isInit && netCtrl != null) {
            // Stored in a shared field that the callbacks below read, so a second upgrade call
            // redirects all reports, including those of the earlier upgrade, to the newest
            // callback.
            updateListener = updateStatus;
            // One holder is reused for every report of this upgrade, so each report overwrites the
            // value seen through earlier ones.
            final ValueHolder<UpdateStatus> mUpdataStatus = new ValueHolder<>();
            netCtrl.upgrade(deviceId, new BaseCtrl.Operate<ApiResponse>() {
                @Override
                public void Fail(int resultCode, String msg) {
                    updateListener.fail(resultCode, msg);
                }

                @Override
                public void Success(ApiResponse httpEntity) {
                    // Recorded only after the server accepts, so firmware MQTT notices that arrive
                    // before that are ignored.
                    updataDeviceId = deviceId;
                    MapBeanConverter.getString(httpEntity.getResultMap(), "message");
                    UpdateStatus updateStatus = new UpdateStatus();
                    updateStatus.setDeviceId(deviceId);
                    // Status "0" reports that the upgrade request was accepted.
                    updateStatus.setStatus("0");
                    mUpdataStatus.setValue(updateStatus);

                    if (updateListener != null)
                        updateListener.onResult(mUpdataStatus);

                    if (upgradeTimer != null) {
                        upgradeTimer.cancel();
                    }
                    final CountDownTimer updateTimer = getCountDownTimer(2).start();
                    upgradeTimer = updateTimer;
                    // Any earlier upgrade control is destroyed first, so only one listens for MQTT
                    // firmware notices.
                    if (devicesUpdataControl != null) {
                        devicesUpdataControl.onDestroy();
                        devicesUpdataControl = null;
                    }
                    devicesUpdataControl = new DevicesUpdataControl();
                    devicesUpdataControl.updateDeviceVersion(netCtrl, isNewProxy, deviceId, new DevicesUpdataControl.OnUpdataRetrunLisener() {
                        @Override
                        public void isUpdateFail(int status) {
                            // Cancels the timeout; the failure is passed on with its numeric
                            // status turned into the status string.
                            updateTimer.cancel();
                            UpdateStatus updateStatus = new UpdateStatus();
                            updateStatus.setDeviceId(deviceId);
                            updateStatus.setStatus(status + "");
                            mUpdataStatus.setValue(updateStatus);
                            if (updateListener != null)
                                updateListener.onResult(mUpdataStatus);

                        }

                        @Override
                        public void progress(int progress) {
                            // The first progress report stops the timeout, so a slow but
                            // progressing upgrade does not get the 20 s failure.
                            updateTimer.cancel();
                            UpdateStatus updateStatus = new UpdateStatus();
                            updateStatus.setDeviceId(deviceId);
                            // Progress below 100 reports "1", and 100 or more reports "6"; e.g. 45
                            // gives "1", 100 gives "6".
                            updateStatus.setStatus(progress >= 100 ? "6" : "1");
                            updateStatus.setProgress(progress);
                            mUpdataStatus.setValue(updateStatus);
                            if (updateListener != null)
                                updateListener.onResult(mUpdataStatus);
                        }
                    });

                }
            });
        } else {
            updateStatus.fail(-1, "uninitialized");
        }
    }
}
