/*
 * Static endpoint, key and port settings plus the reminder choices, held as mutable public fields.
 */
package app.util;

import com.prideria.yuankeshi.R;

public class ServerConfig {
    public  static String appKey = "YOUR_APP_KEY";
    public  static String productKey = "YOUR_PRODUCT_KEY";
    /**
     * System properties are read once when the class initializes. authUrl and serverUrl share
     * iot.url, so overriding that property moves both.
     */
    public  static String authUrl = System.getProperty("iot.url", "https://iot.service.example") + "/api/v2/jckd/auth";
    public  static String serverUrl = System.getProperty("iot.url", "https://iot.service.example");
    public  static String mqttHost = System.getProperty("mqtt.host", "wmq.service.example");
    public  static String turnHost = System.getProperty("turn.host", "turn.service.example");
    /** The network speed test's second download, and SmartNotifyService's push socket. */
    public  static String downloadUrl = System.getProperty("download.url", "http://downloads.vendor.example") + "/apk/app_update.apk";
    public  static String pushUrl = System.getProperty("push.url", "wss://push.service.example") + "/ws";
    /**
     * Integer.getInteger falls back to 1883 when mqtt.port is missing or not a number. turnPort
     * has no property override.
     */
    public  static int mqttPort = Integer.getInteger("mqtt.port", 1883);
    public  static int turnPort = 3478;

    public static int remindIndex;
    /**
     * String resource ids for three reminder choices.
     */
    public static final int[] remindOptions = new int[]{R.string.remind_not_remind, R.string.remind_with_message, R.string.remind_with_call};
}
