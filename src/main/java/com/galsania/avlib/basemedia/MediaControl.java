/*
 * Singleton that starts the native media library and, optionally, an MQTT connection, then opens
 * and tracks peer-to-peer links per device and sends TF-card queries over them. Link state lives
 * in the static linkMap, keyed by device id. getLinkHandler and p2pLinkDevice add entries, and
 * onEventMessage, destroyLink and unInitialize update or remove them. Each TF query with a
 * callback registers a one-shot DeviceSwitchListener and a CountDownTimer with
 * DeviceStatusManager, then sends a JSON action through p2pSetData. It finishes when a matching
 * result, error or timeout event is posted. initialize registers this object as an event listener
 * and starts the P2P layer, and unInitialize undoes both.
 */
package com.galsania.avlib.basemedia;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.ui.adapter.MapBuilder;

import event.DeviceStatusManager;
import event.EventCallbacks.DeviceSwitchListener;

import app.json.AvLogger;
import app.json.JsonMapUtils;

import device.model.ApiResult;
import device.model.LinkInfo;
import device.model.RecordFile;
import device.model.ServerConfig;
import device.model.StringPair;
import device.model.TfCardInfo;

import player.FetchCallback;
import player.StatusListener;
import player.TfFileFetcher;
import player.TimeCallback;

public class MediaControl extends BaseMediaCtrl implements DeviceSwitchListener {

  public static final String ACTION = "ACTION";
  /**
   * Timeout event codes. getCountDownTimer posts one of these as the ApiResult code, and each
   * query's listener matches only its own code, reporting the timeout to the caller as 20002.
   */
  public static final int TF_ALL_FILE_TIME_OUT = 10003;
  public static final int TF_INFO_TIME_OUT = 10001;
  public static final int TF_HAVE_FILE_DAY_TIME_OUT = 10004;
  public static final int TF_FILE_TIME_OUT = 10002;
  /**
   * 接口超时时间
   */
  private static final long INTERFACE_TIME_OUT = 1000 * 10;
  /**
   * onTick does nothing, so only the total of INTERFACE_TIME_OUT, 10 seconds, has an effect; this
   * interval just sets how often the empty tick runs.
   */
  private static final long INTERVAL = 5 * 1000;
  private static final String VALUE = "VALUE";
  /**
   * Action names sent in the ACTION field of the JSON envelope built by createAction.
   */
  private static final String ACTION_GET_WHICH_DAY_STORAGE_FILE = "GET_WHICH_DAY_STORAGE_FILE";
  private static final String ACTION_GET_TF_INFO_LIST = "GET_TF_INFO_LIST";
  private static final String ACTION_GET_TF_FILE_LIST = "GET_TF_FILE_LIST";
  private static final String ACTION_SET_I_FRAME = "SET_I_FRAME";
  private static final MediaControl mediaControl = new MediaControl();
  /**
   * Current milliseconds followed by a four-digit number: nextInt(9000) gives 0..8999, plus 1000
   * gives 1000..9999. For example, 1234567890123 and 4321 give "12345678901234321". It is computed
   * once at class load, so every default initialize in the process uses the same id.
   */
  private static final String DEFAULT_CLIENT_ID =
      System.currentTimeMillis() + "" + (new Random().nextInt(9000) + 1000);
  /**
   * Static concurrent map from device id to LinkInfo. The LinkInfo holds the handle returned by
   * libLink (stored as start time, 0 while not linked), the link state and the caller's callback.
   */
  protected static Map<String, LinkInfo> linkMap = new ConcurrentHashMap<>();
  /**
   * 穿透连接成功后回调
   */
  private ValueCallback<LinkInfo> PassiveCall;
  /**
   * When set by the StatusListener initialize overload, MQTT traffic is handed to it instead of
   * NetApiManager. onFileFound carries publishes, onError subscribes and onMessage unsubscribes.
   */
  private StatusListener onMqttPublishCallBack = null;
  protected ServerConfig server;

  /**
   * Builds the envelope {ACTION: action, VALUE: value}, which p2pSetData and answerVoiceMsg
   * serialize to JSON.
   */
  private Map<String, Object> createAction(String action, Map<String, Object> value) {
    HashMap<String, Object> map = new HashMap<>();
    map.put(ACTION, action);
    map.put(VALUE, value);
    return map;
  }

  /**
   * Returns an unstarted timer that, after 10 seconds, posts ApiResult(deviceId, code) to
   * DeviceStatusManager. A timeout therefore reaches the same listeners as device replies. Callers
   * start it and cancel it on any other outcome.
   */
  private CountDownTimer getCountDownTimer(final String deviceId, final int code) {
    return new CountDownTimer(INTERFACE_TIME_OUT, INTERVAL) {
      @Override
      public void onTick(long l) {
      }

      @Override
      public void onFinish() {
        DeviceStatusManager.getInstance().post(new ApiResult<>(deviceId, code));
      }
    };
  }

  public static MediaControl getInstance() {
    return mediaControl;
  }

  /**
   * Code 0 calls onStart on every callback and returns false. Any other code calls onTick(code) on
   * each and returns true, which tells initialize to stop. For example, libInit returning 5 gives
   * onTick(5) and true. A null varargs array notifies no one and returns false.
   */
  private boolean handlerInitListener(long code, TimeCallback... timeCallback) {
    if (timeCallback != null) {
      for (TimeCallback item : timeCallback) {
        if (code == 0) {
          item.onStart();
        } else {
          item.onTick(code);
        }
      }
      return code != 0;
    }
    return false;
  }

  private void initialize(
      Context context, String clientId, boolean isPublic, ServerConfig configTemp,
      TimeCallback... timeCallback) {
    // Assigned before the clientId check, so even a call that throws replaces the stored config.
    server = configTemp;

    if (TextUtils.isEmpty(clientId)) {
      throw new IllegalArgumentException("Device ID cannot be empty");
    }

    this.clientId = clientId;

    // Only the ServerConfig overloads pass true. The StatusListener overload passes false, so no
    // MQTT connection is made and the listener carries the traffic.
    if (isPublic) {
      try {
        String mqttUrl = "tcp://" + configTemp.getServer() + ":" + configTemp.getServerPort();
        NetApiManager.getInstance().initMQTT(context, mqttUrl, this.clientId);
        NetApiManager.getInstance().connect();
      } catch (Exception e) {
        AvLogger.error("\u521d\u59cb\u5316\u5f02\u5e38" + e);
        // An MQTT setup failure is reported as onTick(16385), and native init, callback
        // registration and P2P init are all skipped.
        handlerInitListener(16385L, timeCallback);
        return;
      }
    }

    // A nonzero libInit result is passed to the callbacks as the error and ends init before this
    // object is registered as a listener.
    if (handlerInitListener(libInit(), timeCallback)) {
      return;
    }

    // Native callbacks, then event listener, then P2P init. Only after all three succeed do
    // callbacks get onStart through code 0.
    libAddCallBackFun();
    DeviceStatusManager.getInstance().addListener(this);
    libInitP2P(configTemp);
    handlerInitListener(0, timeCallback);
  }

  /**
   * Returns 2 for an empty id or token without touching linkMap. Otherwise it stores an entry with
   * handle 0 and the callback before calling libLink, then stores the returned handle. A handle of
   * 0 means failure: the callback gets fail(8194), the entry is removed, and 0 is returned.
   */
  private long p2pLinkDevice(
      String deviceId, String token, int localVideoQuality, FetchCallback<LinkInfo> callBack) {
    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token)) {
      return 2L;
    }
    AvLogger.info("p2pLinkDevice : " + deviceId);
    linkMap.put(deviceId, new LinkInfo(deviceId, 0, callBack));
    long startTime = libLink(token, deviceId, localVideoQuality);
    if (startTime == 0) {
      if (linkMap.get(deviceId) != null && linkMap.get(deviceId).getCallback() != null) {
        linkMap.get(deviceId).getCallback().fail(8194L, deviceId);
      }
      p2pUnLinkDevice(0);
      linkMap.remove(deviceId);
      AvLogger.info("remove33: " + deviceId);
      return 0;
    }
    // Re-read and null-checked because the concurrent map can have lost the entry while libLink
    // ran, for example through onEventMessage or destroyLink.
    LinkInfo linkInfo = linkMap.get(deviceId);
    if (linkInfo != null) {
      linkInfo.setStartTime(startTime);
      linkMap.put(deviceId, linkInfo);
    }
    return startTime;
  }

  /**
   * Serializes the action envelope and sends it over the device's link. Any exception becomes 2,
   * and every query caller treats a nonzero result as an immediate failure.
   */
  private long p2pSetData(String deviceId, String action, Map<String, Object> value) {
    try {
      return libP2pSetData(deviceId, JsonMapUtils.mapToJsonString(createAction(action, value)));
    } catch (Exception e) {
      e.printStackTrace();
      return 2L;
    }
  }

  /**
   * Publishes REPLY_TO_ANSWERING_STATUS with device_id set to motionId and the given state,
   * through the listener when set or else NetApiManager. Errors are logged, not thrown.
   */
  public void answerVoiceMsg(String topic, String motionId, int state) {
    HashMap<String, Object> map = MapBuilder.of("device_id", motionId);
    map.put("state", state);
    try {
      if (onMqttPublishCallBack != null) {
        onMqttPublishCallBack.onFileFound(
            topic, JsonMapUtils.mapToJsonString(createAction("REPLY_TO_ANSWERING_STATUS", map)), 0,
            false);
      } else {
        NetApiManager.getInstance()
                     .publish(
                         topic,
                         JsonMapUtils.mapToJsonString(
                             createAction("REPLY_TO_ANSWERING_STATUS", map)));
      }
    } catch (Exception e) {
      AvLogger.error("" + e);
    }
  }

  /**
   * Unlinks only entries with a nonzero handle and removes every entry. Removing keys while
   * iterating a ConcurrentHashMap's key set does not throw.
   */
  public void destroyAllLink() {
    for (String deviceId : linkMap.keySet()) {
      LinkInfo linkInfo = linkMap.get(deviceId);
      if (linkInfo != null && linkInfo.getStartTime() != 0) {
        p2pUnLinkDevice(linkInfo.getStartTime());
      }
      linkMap.remove(deviceId);
    }
  }

  /**
   * Does nothing for an empty id or one not in linkMap. Otherwise it releases a nonzero handle and
   * drops the entry without notifying its callback.
   */
  public void destroyLink(String deviceId) {
    if (!TextUtils.isEmpty(deviceId)) {
      if (linkMap != null && !linkMap.isEmpty() && linkMap.containsKey(deviceId)) {
        LinkInfo linkInfo = linkMap.get(deviceId);
        if (linkInfo != null && linkInfo.getStartTime() != 0) {
          p2pUnLinkDevice(linkInfo.getStartTime());
        }
        linkMap.remove(deviceId);
      }
    }
  }

  /**
   * With a listener, starts the timeout timer and registers a one-shot listener before sending, so
   * the reply has somewhere to go. Event 12309 delivers its extra as List<String>. Event 12306
   * fails with 12306, and the timeout fails with 20002. Each outcome cancels the timer and
   * unregisters first. With a null listener the request is only sent.
   */
  public void getHaveFileList(
      final String deviceId, int channel, long startTime, long endTime, String password,
      final FetchCallback<List<String>> listener) {
    DeviceSwitchListener mySwitchListener = null;
    CountDownTimer requestTimer = null;
    if (listener != null) {
      final CountDownTimer countDownTimer =
          getCountDownTimer(deviceId, TF_HAVE_FILE_DAY_TIME_OUT).start();
      requestTimer = countDownTimer;
      mySwitchListener =
          new DeviceSwitchListener() {
            @Override
            public void onEventMessage(ApiResult event) {
              // Match rule: the device id must end with the event's message. For example, id
              // "ABC123" accepts message "123" or "ABC123" but not "ABC".
              if (!TextUtils.isEmpty(deviceId)
                  && !TextUtils.isEmpty(event.getMessage())
                  && deviceId.endsWith(event.getMessage())) {
                switch (event.getCode()) {
                  case TF_HAVE_FILE_DAY_TIME_OUT:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.fail(20002, null);
                    break;
                  case 12306:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.fail(12306, null);
                    break;
                  case 12309:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.success((List<String>) event.getExtra());
                    break;

                  default:
                    break;
                }
              }
            }
          };
      DeviceStatusManager.getInstance().addListener(mySwitchListener);
    }
    DeviceSwitchListener finalMySwitchListener = mySwitchListener;
    long code =
        p2pGetHaveFileList(deviceId, channel, startTime, endTime, password);
    // A send error ends the request at once: the timer is cancelled, the listener removed, and the
    // send code passed to fail, for example 2 from a serialization exception. requestTimer is
    // non-null here because listener is.
    if (code != 0 && listener != null) {
      requestTimer.cancel();
      DeviceStatusManager.getInstance().removeListener(finalMySwitchListener);
      listener.fail(code, null);
    }
  }

  public void getLinkHandler(
      String deviceId, String token, boolean cutLink,
      FetchCallback<LinkInfo> callBack) {
    // Uses local video quality 1.
    getLinkHandler(deviceId, token, cutLink, 1, callBack);
  }

  public void getAllTFRemoteFile(
      final String deviceId, int channel, int fileType, long startTime, long endTime,
      String password, final FetchCallback<List<RecordFile>> listener) {
    // Uses stream 0.
    getAllTFRemoteFile(
        deviceId, channel, fileType, startTime, endTime, password, 0, listener);
  }

  public void getTFInfo(
      final String deviceId, String password,
      final FetchCallback<TfCardInfo> listener) {
    DeviceSwitchListener mySwitchListener = null;
    CountDownTimer requestTimer = null;
    if (listener != null) {
      final CountDownTimer countDownTimer =
          getCountDownTimer(deviceId, TF_INFO_TIME_OUT).start();
      requestTimer = countDownTimer;
      mySwitchListener =
          new DeviceSwitchListener() {
            @Override
            public void onEventMessage(ApiResult event) {
              if (!TextUtils.isEmpty(deviceId)
                  && !TextUtils.isEmpty(event.getMessage())
                  && deviceId.endsWith(event.getMessage())) {
                switch (event.getCode()) {
                  // Event 770 carries a list, and only its first element is returned. A null or
                  // empty list fails with 20002, the same code as a timeout.
                  case 770:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    List<TfCardInfo> list = (List<TfCardInfo>) event.getExtra();
                    if (list != null && list.size() > 0) {
                      listener.success(list.get(0));
                    } else {
                      listener.fail(20002, null);
                    }
                    break;
                  case TF_INFO_TIME_OUT:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.fail(20002, null);
                    break;
                  case 12306:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.fail(12306, null);
                    break;

                  default:
                    break;
                }
              }
            }
          };
      DeviceStatusManager.getInstance().addListener(mySwitchListener);
    }
    DeviceSwitchListener finalMySwitchListener = mySwitchListener;
    long code = p2pGetTFInfo(deviceId, password);
    if (code != 0 && listener != null) {
      requestTimer.cancel();
      DeviceStatusManager.getInstance().removeListener(finalMySwitchListener);
      listener.fail(code, null);
    }
  }

  public void getTFRemoteFile(
      final String deviceId, int channel, int fileType, long startTime, long endTime,
      String password, int page, int pageNum,
      final FetchCallback<List<RecordFile>> listener) {
    // Uses stream 0.
    getTFRemoteFile(
        deviceId, channel, fileType, startTime, endTime, password, page, pageNum, 0,
        listener);
  }

  @Override
  public void onEventMessage(ApiResult event) {
    // Codes treated as link failure. The entry is read before destroyLink removes it, so its
    // callback can still be told the failing code.
    boolean code =
        event.getCode() == 12297
            || event.getCode() == 12304
            || event.getCode() == 8194
            || event.getCode() == 8200
            || event.getCode() == 8196
            || event.getCode() == 12307;
    if (code) {
      AvLogger.info("Link FAIL DeviceID:" + event.getMessage() + "  Error Code:" + event.getCode());
      String deviceId = event.getMessage();
      // Returning here ends the whole handler. None of these failure codes appear in the switches
      // below, so nothing else is skipped.
      if (linkMap == null || linkMap.isEmpty() || TextUtils.isEmpty(deviceId)) {
        return;
      }
      LinkInfo linkInfo = linkMap.get(deviceId);
      if (linkInfo != null) {
        destroyLink(deviceId);
        if (linkInfo.getCallback() != null) {
          linkInfo.getCallback().fail(event.getCode(), deviceId);
        }
      }
    }
    switch (event.getCode()) {
    // A connected link with a passive callback set goes to that callback and linkMap is left
    // alone. Otherwise the entry becomes SUCCESS, and its callback fires only when the state was
    // not already SUCCESS, so repeated success events call it once.
    case 8195:
      AvLogger.info("Link SUCCESS DeviceID:" + event.getMessage());
      String deviceId = event.getMessage();
      LinkInfo linkObj = (LinkInfo) event.getExtra();
      if (linkObj.isConnected() && PassiveCall != null) {
        PassiveCall.onReceiveValue(linkObj);
      } else {
        if (linkMap == null || linkMap.isEmpty() || TextUtils.isEmpty(deviceId)) {
          return;
        }
        LinkInfo linkInfo = linkMap.get(deviceId);
        if (linkInfo != null) {
          if (linkInfo.getCallback() != null
              && linkInfo.getState() != LinkInfo.LinkState.SUCCESS) {
            linkInfo.getCallback().success(linkInfo);
          }
          linkInfo.setState(LinkInfo.LinkState.SUCCESS);
          linkMap.put(deviceId, linkInfo);
        }
      }
      break;
    case 8193:
      deviceId = event.getMessage();
      if (linkMap == null || linkMap.isEmpty() || TextUtils.isEmpty(deviceId)) {
        return;
      }
      LinkInfo linkInfo = linkMap.get(deviceId);
      if (linkInfo != null) {
        // Ready is false only when the integer extra equals 4. A non-Integer extra throws here.
        linkInfo.setReady(((Integer) event.getExtra()).intValue() != 4);
        linkMap.put(deviceId, linkInfo);
      }
      break;
    default:
      break;
    }

    switch (event.getCode()) {
    // The extra is a topic and payload pair to publish. A cast or publish exception is caught and
    // logged.
    case 882:
      try {
        StringPair stringPair = (StringPair) event.getExtra();
        AvLogger.info("MQTT SendMsg:" + stringPair.getFirst() + stringPair.getSecond());
        if (onMqttPublishCallBack != null) {
          onMqttPublishCallBack.onFileFound(
              stringPair.getFirst(), stringPair.getSecond(), 0, false);
        } else {
          NetApiManager.getInstance().publish(stringPair.getFirst(), stringPair.getSecond());
        }
      } catch (Exception e) {
        AvLogger.error("MQTT SendMsg error:" + e);
      }
      break;
    // Drops the link for that device without calling its callback, unlike the failure codes above.
    case 8201:
      AvLogger.info("DeviceHeartbeat. DeviceID" + event.getMessage());
      destroyLink(event.getMessage());

      break;
    default:
      break;
    }

    switch (event.getCode()) {
    // The extra is turned into text as the topic and subscribed at QoS 0, or passed to the
    // listener's onError.
    case 12312:
      try {
        String topic = event.getExtra() + "";
        AvLogger.info("MQTT Subscribe Topic" + topic);
        if (onMqttPublishCallBack != null) {
          onMqttPublishCallBack.onError(topic);
        } else {
          NetApiManager.getInstance().subScribe(topic, 0);
        }
      } catch (Exception e) {
        AvLogger.error("MQTT Subscribe Topic error" + e);
      }

      break;
    case 12313:
      try {
        String topic = event.getExtra() + "";
        AvLogger.info("MQTT Unsubscribe " + topic);
        if (onMqttPublishCallBack != null) {
          onMqttPublishCallBack.onMessage(topic);
        } else {
          // The empty-topic check applies only on the NetApiManager path. A null extra becomes the
          // text "null", which is not empty.
          if (!TextUtils.isEmpty(topic)) {
            NetApiManager.getInstance().unSbuScribe(event.getExtra() + "");
          }
        }
      } catch (Exception e) {
        AvLogger.error("MQTT Unsubscribe error" + e);
      }
      break;
    }
  }

  /**
   * Same send, timer and one-shot flow as the other queries. Here a TfFileFetcher takes the place
   * of an inline listener, configured with the shared result list, page 1, size 10, the stream,
   * the callback and the timer.
   */
  public void getAllTFRemoteFile(
      final String deviceId, int channel, int fileType, long startTime, long endTime,
      String password, int stream,
      final FetchCallback<List<RecordFile>> listener) {
    TfFileFetcher tfFileFetcher = null;
    ArrayList<RecordFile> list = new ArrayList<>();
    CountDownTimer requestTimer = null;
    if (listener != null) {
      CountDownTimer countDownTimer =
          getCountDownTimer(deviceId, TF_ALL_FILE_TIME_OUT).start();
      requestTimer = countDownTimer;
      tfFileFetcher =
          new TfFileFetcher();
      tfFileFetcher.configure(
          deviceId, channel, fileType, startTime, endTime, password, listener, 1, 10,
          stream, list, countDownTimer);
      DeviceStatusManager.getInstance().addListener(tfFileFetcher);
    }
    TfFileFetcher finalTlistener = tfFileFetcher;
    long code =
        p2pGetTFRemoteFile(
            deviceId, channel, fileType, startTime, endTime, password, 1, 10, stream);
    if (code != 0 && listener != null) {
      requestTimer.cancel();
      DeviceStatusManager.getInstance().removeListener(finalTlistener);
      listener.fail(code, null);
    }
  }

  /**
   * Synchronized so concurrent calls see a consistent linkMap. For an entry in SUCCESS or EMPLOY
   * state: cover with SUCCESS unlinks and relinks, reusing the old callback when none is given.
   * Any other case just reports the existing entry. For example, EMPLOY with cover true only calls
   * success. An entry in another state has its callback swapped when cover is false, or is
   * unlinked and relinked when cover is true. A missing entry is linked.
   */
  public synchronized void getLinkHandler(
      String deviceId, String token, boolean cover, int localVideoQuality,
      FetchCallback<LinkInfo> callBack) {
    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token)) {
      throw new IllegalArgumentException("deviceId or token is null");
    }
    if (linkMap.containsKey(deviceId)) {
      LinkInfo linkInfo = linkMap.get(deviceId);
      if (linkInfo != null
          && (linkInfo.getState() == LinkInfo.LinkState.SUCCESS
              || linkInfo.getState() == LinkInfo.LinkState.EMPLOY)) {
        if (cover && linkInfo.getState() == LinkInfo.LinkState.SUCCESS) {
          if (callBack == null) {
            callBack = linkInfo.getCallback();
          }
          p2pUnLinkDevice(linkInfo.getStartTime());
          p2pLinkDevice(deviceId, token, localVideoQuality, callBack);
          return;
        }
        if (callBack != null) {
          callBack.success(linkMap.get(deviceId));
        }
        return;
      }
    }
    if (!cover) {
      if (!linkMap.containsKey(deviceId)) {
        AvLogger.info("!containsKey : " + deviceId);
        p2pLinkDevice(deviceId, token, localVideoQuality, callBack);
      } else {
        AvLogger.info("p2pLinkContainsDevice : " + deviceId);
        LinkInfo linkInfo = linkMap.get(deviceId);
        // The pending handle is kept and the new callback replaces the old one. The later link
        // result reaches only the new callback, and no new link attempt is made.
        linkMap.put(deviceId, new LinkInfo(deviceId, linkInfo.getStartTime(), callBack));
      }
    } else {
      LinkInfo linkInfo = linkMap.get(deviceId);
      if (null != linkInfo) {
        AvLogger.info("p2pUnLinkDevice : " + linkInfo.getStartTime());
        p2pUnLinkDevice(linkInfo.getStartTime());
      } else {
        AvLogger.info("linkInfo2  ==null ");
      }
      p2pLinkDevice(deviceId, token, localVideoQuality, callBack);
    }
  }

  /**
   * Event 12308 returns the extra as List<RecordFile>. Events 12289 and 12306 fail with their own
   * code, and the timeout fails with 20002.
   */
  public void getTFRemoteFile(
      final String deviceId, int channel, int fileType, long startTime, long endTime,
      String password, int page, int pageNum, int stream,
      final FetchCallback<List<RecordFile>> listener) {
    DeviceSwitchListener mySwitchListener = null;
    CountDownTimer requestTimer = null;
    if (listener != null) {
      final CountDownTimer countDownTimer =
          getCountDownTimer(deviceId, TF_FILE_TIME_OUT).start();
      requestTimer = countDownTimer;
      mySwitchListener =
          new DeviceSwitchListener() {
            @Override
            public void onEventMessage(ApiResult event) {
              if (!TextUtils.isEmpty(deviceId)
                  && !TextUtils.isEmpty(event.getMessage())
                  && deviceId.endsWith(event.getMessage())) {
                switch (event.getCode()) {
                  case 12308:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.success((List<RecordFile>) event.getExtra());
                    break;
                  case TF_FILE_TIME_OUT:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.fail(20002, null);
                    break;
                  case 12289:
                  case 12306:
                    countDownTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    listener.fail(event.getCode(), null);
                    break;
                  default:
                    break;
                }
              }
            }
          };
      DeviceStatusManager.getInstance().addListener(mySwitchListener);
    }
    DeviceSwitchListener finalMySwitchListener = mySwitchListener;
    long code =
        p2pGetTFRemoteFile(
            deviceId, channel, fileType, startTime, endTime, password, page, pageNum, stream);
    if (code != 0 && listener != null) {
      requestTimer.cancel();
      DeviceStatusManager.getInstance().removeListener(finalMySwitchListener);
      listener.fail(code, null);
    }
  }

  public long p2pGetHaveFileList(
      String deviceId, int channel, long startTime, long endTime, String password) {
    // Every value is sent as a string, and file_type is always "0" for this action.
    HashMap<String, Object> map = new HashMap<>();
    map.put("channel", channel + "");
    map.put("file_type", "0");
    map.put("start_time", startTime + "");
    map.put("end_time", endTime + "");
    map.put("password", password);
    return p2pSetData(deviceId, ACTION_GET_WHICH_DAY_STORAGE_FILE, map);
  }

  public long p2pGetTFInfo(String deviceId, String password) {
    HashMap<String, Object> map = MapBuilder.of("password", password);
    return p2pSetData(deviceId, ACTION_GET_TF_INFO_LIST, map);
  }

  public long p2pGetTFRemoteFile(
      String deviceId, int channel, int fileType, long startTime, long endTime, String password,
      int page, int pageNum) {
    return p2pGetTFRemoteFile(
        deviceId, channel, fileType, startTime, endTime, password, page, pageNum, 0);
  }

  public long p2pGetTFRemoteFile(
      String deviceId, int channel, int fileType, long startTime, long endTime, String password,
      int page, int pageNum, int stream) {
    // Numbers are sent as strings, and page and page_num pass through unchecked.
    HashMap<String, Object> map = new HashMap<>();
    map.put("channel", channel + "");
    map.put("file_type", fileType + "");
    map.put("start_time", startTime + "");
    map.put("stream", stream + "");
    map.put("end_time", endTime + "");
    map.put("password", password);
    map.put("page", page + "");
    map.put("page_num", pageNum + "");
    return p2pSetData(deviceId, ACTION_GET_TF_FILE_LIST, map);
  }

  public long p2pSetIFrame(String deviceId, String password) {
    // Unlike the other actions, channel is sent as the number 0 rather than a string.
    HashMap<String, Object> map = MapBuilder.of("device_id", deviceId);
    map.put("password", password);
    map.put("channel", 0);
    return p2pSetData(deviceId, ACTION_SET_I_FRAME, map);
  }

  /**
   * Changes only EMPLOY to SUCCESS, leaving other states untouched. updataDeviceLinkType sets
   * EMPLOY unconditionally, and while EMPLOY holds, getLinkHandler with cover only reports the
   * link instead of relinking.
   */
  public void resetDeviceLinkType(String deviceID) {
    LinkInfo linkInfo = linkMap.get(deviceID);
    if (linkInfo != null && linkInfo.getState() == LinkInfo.LinkState.EMPLOY) {
      linkInfo.setState(LinkInfo.LinkState.SUCCESS);
      linkMap.put(deviceID, linkInfo);
    }
  }

  public void setPADCallListener(ValueCallback<LinkInfo> callback) {
    PassiveCall = callback;
  }

  public void unInitialize() {
    unInitialize(true);
  }

  public void unInitialize(boolean canFinalize) {
    // Removing every listener first also drops pending query listeners, so their callbacks are not
    // notified. This object also stops receiving events before links are released.
    DeviceStatusManager.getInstance().removeAllListeners();
    for (Map.Entry<String, LinkInfo> stringLinkInfoEntry : linkMap.entrySet()) {
      LinkInfo linkInfo = stringLinkInfoEntry.getValue();
      if (linkInfo != null && linkInfo.getStartTime() != 0) {
        p2pUnLinkDevice(linkInfo.getStartTime());
      }
    }
    linkMap.clear();
    libUnInitP2P();
    // With false, the P2P layer is torn down but the native library stays initialized.
    // NetApiManager.unInit runs even when no MQTT connection was made.
    if (canFinalize) {
      libUnInit();
    }
    NetApiManager.getInstance().unInit();
  }

  public void updataDeviceLinkType(String deviceID) {
    LinkInfo linkInfo = linkMap.get(deviceID);
    if (linkInfo != null) {
      linkInfo.setState(LinkInfo.LinkState.EMPLOY);
      linkMap.put(deviceID, linkInfo);
    }
  }

  public void initialize(Context context, String clientId, ServerConfig config,
      TimeCallback... timeCallback) {
    initialize(context, clientId, true, config, timeCallback);
  }

  public void initialize(Context context, String clientId, StatusListener listener,
      TimeCallback... timeCallback) {
    // Stored before init so MQTT traffic from the first events goes to the listener.
    onMqttPublishCallBack = listener;
    initialize(context, clientId, false, ServerConfig.DEFAULT, timeCallback);
  }

  public void initialize(Context context, TimeCallback... timeCallback) {
    // Uses the process-wide DEFAULT_CLIENT_ID and ServerConfig.DEFAULT, with MQTT enabled.
    initialize(context, DEFAULT_CLIENT_ID, ServerConfig.DEFAULT, timeCallback);
  }

  public void initialize(Context context, ServerConfig config, TimeCallback... callbacks) {
    initialize(context, DEFAULT_CLIENT_ID, config, callbacks);
  }
}
