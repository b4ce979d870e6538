/*
 * Exposes native app functions to web pages shown in a CustomWebView. Page script can call each
 * @JavascriptInterface method, which either returns session, device or configuration values or
 * starts a native screen through the host activity. The host sets state first (setActivity, then
 * an optional device id, type, camera, request type and flags), and later page calls read it,
 * mostly as Intent extras and through the DeviceType stored in SessionManager before a device
 * screen opens. Script calls arrive on a WebView background thread, so runJsOnUiThread and goBack
 * hand work to the UI thread. Several navigation methods reuse the shared intent field and
 * overwrite it before each start.
 */
package app.web;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BaseActivity;
import com.bravavik.common.ui.activity.BleLockConnectedActivity;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.CameraSettingsActivity;
import com.bravavik.common.ui.activity.DeviceESPWifiSetActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeActivity;
import com.bravavik.common.ui.activity.DeviceSettingsActivity;
import com.bravavik.common.ui.activity.DeviceWifiAPSetActivity;
import com.bravavik.common.ui.activity.DeviceWifiSetActivity;
import com.bravavik.common.ui.activity.GatewayListActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.LockSettingsActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.bravavik.common.ui.activity.SmartGatewayCfgActivity;
import com.bravavik.common.widget.CustomWebView;
import com.prideria.yuankeshi.R;

import app.device2.CallbackRouter;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.device3.DeviceBean;
import app.ui.listener.CallConfirmListener;
import app.util.DialogManager;
import app.util.ImageLoader;
import app.util.ServerConfig;
import app.util.StringUtils;
import app.util2.BleUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * H5界面与App交互的接口
 */
public class JsBridge {
    /**
     * Host activity used to start screens, read the launch Intent and run work on the UI thread;
     * setActivity must be called before any page call that uses it.
     */
    private BaseActivity activity;
    /**
     * Shared by the navigation methods that don't declare a local Intent; each one rebuilds it
     * before calling startActivity.
     */
    private Intent intent;
    /**
     * Returned unchanged to the page by getType.
     */
    private int reqType;
    private String deviceId;
    /**
     * Set through setDeviceType(DeviceType); getDeviceType maps it to a numeric code, and
     * getProductId and the PRODUCT_ID key read its tag.
     */
    private DeviceType deviceType;
    /**
     * When set, it is sent as the intent_bean extra to browser and settings screens, and
     * GATEWAY_CONFIG reads its id while mIsSetWifi is true.
     */
    private DeviceBean camera;
    /**
     * Forwarded as the intent_boolean extra to each BrowserActivity launch.
     */
    private boolean infoMsg;
    /**
     * Forwarded as reset_wifi to browser pages and copied into the DeviceType before Wi-Fi setup
     * screens open.
     */
    public boolean mIsSetWifi = false;
    private final CustomWebView webView;

    public JsBridge(CustomWebView webView) {
        this.webView = webView;
    }

    /**
     * 在UI线程中调用前端的js方法
     */
    public static void runJsOnUiThread(JsBridge bridge, String function, int value) {
        // loadUrl must run on the UI thread, but interface calls come from a WebView background
        // thread, so the call is posted to the activity's UI thread.
        bridge.activity.runOnUiThread(() -> callJs(bridge, function, value));
    }

    public static void callJs(JsBridge bridge, String function, int value) {
        // Builds a script URL: for example, function "onWifi" with value 1 gives
        // "javascript:onWifi(1)". Because the value is an int, no quoting is needed.
        bridge.webView.loadUrl("javascript:" + function + "(" + value + ")");
    }

    public static void pressBack(JsBridge bridge) {
        bridge.activity.onBackPressed();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setIsSetWiFi(boolean isSet) {
        mIsSetWifi = isSet;
    }

    public void setInfoMsg(boolean isInfoMsgGoBuy) {
        this.infoMsg = isInfoMsgGoBuy;
    }

    public void setCamera(DeviceBean camera) {
        this.camera = camera;
    }

    public void setDeviceType(String type) {

    }

    public void setDeviceType(DeviceType type) {
        this.deviceType = type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    /**
     * 返回前端界面
     *
     * @param code 一些返回码
     */
    @JavascriptInterface
    public void back(int code) {
        // Code 1 also sets the shared enabled flag before finishing; any other code only finishes
        // the activity.
        if (code == 1)
            BaseContext.instance.enabled = true;
        activity.finish();
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closePage() {
        BaseContext.instance.enabled = true;
        activity.finish();
    }

    @JavascriptInterface
    public void openNewBrowser(final String url) {
        LogAppUtils.debug("打开浏览器URL为" + url);
        // Reuses the shared intent field; the extras below carry the bridge's current state to the
        // new browser page.
        intent = new Intent(activity, BrowserActivity.class);
        if (null != camera) {
            intent.putExtra("intent_bean", camera);
        }
        intent.putExtra("intent_string", url);
        // The device id extra is added only when deviceId is non-empty.
        if (!StringUtils.isEmpty(deviceId)) {
            intent.putExtra("intent_device_Id", deviceId);
        }
        intent.putExtra("reset_wifi", mIsSetWifi);
        intent.putExtra("intent_boolean", infoMsg);
        // SHOW_TITLE is true only when the url equals one of the two resolved page addresses,
        // compared as exact strings.
        intent.putExtra("SHOW_TITLE", url.equals(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().groupManagePageUrl))
                || url.equals(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().printerNoticePageUrl)));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void saveImage(String urlString, String name) {
        // A null or empty url is ignored; otherwise ImageLoader does the download with a
        // CallbackRouter that holds this bridge and the given name.
        if (TextUtils.isEmpty(urlString))
            return;
        ImageLoader.saveRemoteImage(activity, urlString, new CallbackRouter(this, name));
    }

    @JavascriptInterface
    public boolean getApp(String pkgName) {
        // Only the keys "ALI" and "WECHAT" are recognised, and each maps to a fixed package name;
        // null, empty or any other key returns false.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        //支付宝是否安装
        if (pkgName.equals("ALI")) {
            return SystemUtils.isInstallApp(BaseContext.instance, "com.eg.android.AlipayGphone");
        } else if (pkgName.equals("WECHAT")) {
            return SystemUtils.isInstallApp(BaseContext.instance, "com.tencent.mm");
        }
        return false;
    }

    @JavascriptInterface
    public String getcount() {
        return null;
    }

    @JavascriptInterface
    public int getType() {
        return reqType;
    }

    @JavascriptInterface
    public String getAppId() {
        return ServerConfig.appKey;
    }


    @JavascriptInterface
    public String getServer() {
        // Concatenating with "" turns the remindIndex value into its string form.
        return ServerConfig.remindIndex + "";
    }

    @JavascriptInterface
    public String getToken() {
        // Returns null when no user is logged in, so the page can tell a missing session apart
        // from a token.
        if (UserSessionManager.getInstance().isLoggedIn())
            return UserSessionManager.getInstance().getToken();
        return null;
    }

    @JavascriptInterface
    public String getUserId() {
        return UserSessionManager.getInstance().getUserId();
    }

    @JavascriptInterface
    public String getDeviceType() {
        // The checks run in order and the first match wins: doorbell gives "2", the I9MAX check
        // gives "3", Q series, A5 series or QT2 give "4", and any other type gives "1".
        if (DeviceType.isDoorbell(deviceType)) {
            return "2";
        } else if (DeviceType.isI9MAX(deviceType)) {//9max
            return "3";
        } else if (DeviceType.isQSeries(deviceType) || DeviceType.isA5Series(deviceType) || DeviceType.isQT2(deviceType)) {
            return "4";
        }
        return "1";
    }

    @JavascriptInterface
    public String getDeviceTypeStr() {
        // Returns an empty string rather than null when no camera was set.
        if (null != camera) {
            return camera.getDeviceType().getDeviceTAG();
        }
        return "";
    }

    @JavascriptInterface
    public String getLang() {
        // Only English maps to "en"; every other app language reports "cn".
        return LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "en" : "cn";
    }

    @JavascriptInterface
    public String getDomain() {
        return ApiClient.host;
    }

    @JavascriptInterface
    public String getMacId() {
        // An empty or null deviceId falls back to the activity's intent_device_Id launch extra,
        // which yields null if that extra is absent.
        String id = StringUtils.isEmpty(deviceId) ? activity.getIntent().getStringExtra("intent_device_Id") : deviceId;
        return id;
    }

    @JavascriptInterface
    public int isConnectedWiFi() {
        WifiInfo wifiInfo = SystemUtils.getCurrentWIFIInfo(BaseContext.instance);
        // Returns 0 when there is no Wi-Fi info or its BSSID is empty, and 1 otherwise, as an int
        // for page script.
        if (null == wifiInfo || StringUtils.isEmpty(wifiInfo.getBSSID())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 直接跳到商城首页
     */
    @JavascriptInterface
    public void openMall() {
        // Sets the enabled flag, then delegates with a null url so no intent_string extra is
        // added.
        BaseContext.instance.enabled = true;
        openMall(null);
    }

    /**
     * 跳转到App内的商城页面。
     *
     * @param url 如果跳转到webview需要url地址
     */
    @JavascriptInterface
    public void openMall(String url) {
        intent = new Intent(activity, HomeActivity.class);
        if (null != url) {
            intent.putExtra("intent_string", url);
        }
        // HomeActivity receives intent_start_mall with the same string as its value.
        intent.putExtra("intent_start_mall", "intent_start_mall");
        activity.startActivity(intent);
    }

    /**
     * 打开新的浏览器页面，第二个参数未使用
     */
    @JavascriptInterface
    public void openNewBrowser(final String url, boolean isAliPay) {
        LogAppUtils.debug("打开浏览器URL为" + url);
        intent = new Intent(activity, BrowserActivity.class);
        if (null != camera) {
            intent.putExtra("intent_bean", camera);
        }
        intent.putExtra("intent_string", url);
        if (!StringUtils.isEmpty(deviceId)) {
            intent.putExtra("intent_device_Id", deviceId);
        }
        intent.putExtra("reset_wifi", mIsSetWifi);
        intent.putExtra("intent_boolean", infoMsg);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void goPurchase(String url) {
        // Unlike openNewBrowser, this passes only the url and the infoMsg flag, with no device,
        // camera or Wi-Fi extras.
        intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("intent_string", url);
        intent.putExtra("intent_boolean", infoMsg);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public String getProductId() {
        // Reads the tag of the type given to setDeviceType(DeviceType).
        return deviceType.getDeviceTAG();
    }

    @JavascriptInterface
    public void toAddDevicePager(String type) {
        Intent intent = new Intent(activity, SelectSceneActivity.class);
        intent.putExtra("IS_BIND", true);
        // The looked-up type is stored in SessionManager before SelectSceneActivity starts; the
        // Intent itself carries only IS_BIND.
        SessionManager.getInstance().setUser(DeviceType.getDeviceType(type));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toSettingPager(String type) {
        // The type is stored first, and each check below reads it back from SessionManager. Lock,
        // generic device and camera pages are tried in that order, and the generic device page is
        // the fallback.
        SessionManager.getInstance().setUser(DeviceType.getDeviceType(type));
        Intent intent;
        if (DeviceType.isLockSettingPageDevice(SessionManager.getInstance().getUser())) {
            intent = new Intent(activity, LockSettingsActivity.class);
        } else if (DeviceType.isDeviceSettingPageDevice(SessionManager.getInstance().getUser())) {
            intent = new Intent(activity, DeviceSettingsActivity.class);
        } else if (DeviceType.isCameraSettingPageDevice(SessionManager.getInstance().getUser())) {
            intent = new Intent(activity, CameraSettingsActivity.class);
        } else {
            intent = new Intent(activity, DeviceSettingsActivity.class);
        }
        if (null != camera) {
            intent.putExtra("intent_bean", camera);
        }
        // IS_BIND is false here, while the add-device paths pass true.
        intent.putExtra("IS_BIND", false);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toScanPager(String type) {
        Intent intent = new Intent(activity, DeviceScanCodeActivity.class);
        // The type string is passed on only when it is non-empty.
        if (!StringUtils.isEmpty(type)) {
            intent.putExtra("device_type_str", type);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toWifiPager(String type) {
        // An unknown type gives null, which only produces a log entry and opens no screen.
        DeviceType deviceType = DeviceType.getDeviceType(type);
        if (deviceType != null) {
            // The reset flag and, when deviceId is set, the device id are written into the
            // DeviceType before it is stored in SessionManager.
            deviceType.setResetWifi(mIsSetWifi);
            if (deviceId != null) {
                deviceType.setDeviceUUID(deviceId);
            }
            SessionManager.getInstance().setUser(deviceType);
            // Order matters when a type matches more than one check: BLE lock first, then AP mode,
            // then ESP radar binding, and otherwise the plain Wi-Fi setup screen.
            if (DeviceType.isBleLockSeries(deviceType)) {
                activity.startActivity(new Intent(activity, BleLockConnectedActivity.class));
            } else if (DeviceType.isApConnect(deviceType)) {
                activity.startActivity(new Intent(activity, DeviceWifiAPSetActivity.class));
            } else if (DeviceType.isBindBleEspRadarSeries(deviceType)) {
                activity.startActivity(new Intent(activity, DeviceESPWifiSetActivity.class));
            } else {
                activity.startActivity(new Intent(activity, DeviceWifiSetActivity.class));
            }
        } else {
            LogAppUtils.logD("JSInterface", "is not fond type");
        }
    }

    @JavascriptInterface
    public void toHomePager() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    @JavascriptInterface
    public void toLogin() {
        // Only clears the session through logout; no screen is started here.
        UserSessionManager.getInstance().logout();
    }

    @JavascriptInterface
    public void telCall(String phoneNum) {
        // Asks for confirmation first. The number goes to a CallConfirmListener built with 3,
        // while CALL_PHONE in toNativePage uses 2.
        DialogManager.getInstance().showTitledDialog(activity, null,
                activity.getString(R.string.net_hint_call_phone), activity.getString(R.string.global_cancel),
                activity.getString(R.string.global_confirm2), new CallConfirmListener(phoneNum, 3));
    }

    @JavascriptInterface
    public void toShare(String text) {
        PushLog.log("json: ", text, "JSInterface");
        try {
            HashMap<String, Object> result = JsonUtils.jsonToMap(text);
            String type = ResultUtils.getStringFromResult(result, "TYPE");
            String title = ResultUtils.getStringFromResult(result, "TITLE");
            String desc = ResultUtils.getStringFromResult(result, "DESC");
            String logo = ResultUtils.getStringFromResult(result, "LOGO");
            String image = ResultUtils.getStringFromResult(result, "IMAGE");
            String url = ResultUtils.getStringFromResult(result, "URL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void cloudVideoTrial(String cloudType) {
        // Broadcasts a "pay_succ" NetEntity through the application context.
        NetEntity entity = new NetEntity("pay_succ");
        BaseContext.instance.sendBroadcast(entity);
    }

    @JavascriptInterface
    public void goBack() {
        // Script calls arrive off the UI thread, so the back action is posted as a PressBackTask
        // to the activity's UI thread.
        activity.runOnUiThread(new PressBackTask(this));
    }

    @JavascriptInterface
    public void send4GSuccess(String result) {
        // Only the exact string "1" triggers the broadcast; any other value, including null, is
        // ignored.
        if ("1".equals(result)) {
            NetEntity entity = new NetEntity("4g_open_success");
            BaseContext.instance.sendBroadcast(entity);
        }
    }

    @JavascriptInterface
    public String getResString(String key) {
        // Keyed form of several getters: TOKEN returns the token without the login check that
        // getToken makes, DEVICE_ID uses the same fallback as getMacId, and an unknown key returns
        // an empty string.
        if ("TOKEN".equals(key)) {
            return UserSessionManager.getInstance().getToken();
        } else if ("DEVICE_ID".equals(key)) {
            return StringUtils.isEmpty(deviceId) ? activity.getIntent().getStringExtra("intent_device_Id") : deviceId;
        } else if ("SYSTEM_LA".equals(key)) {
            return LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "en" : "cn";
        } else if ("APP_ID".equals(key)) {
            return ServerConfig.appKey;
        } else if ("APP_VC".equals(key)) {
            // Fixed value reported for the APP_VC key.
            return "151";
        } else if ("PRODUCT_ID".equals(key)) {
            return deviceType.getDeviceTAG();
        } else if ("HOME_ID".equals(key)) {
            return UserSessionManager.getInstance().getPreferenceString("default_home_id");
        }
        return "";
    }

    @JavascriptInterface
    public void toNativePage(String key, String data) {
        // Dispatches on key, and the meaning of data depends on it: a url for MALL_HOME; a type
        // string for DEVICE_ADD, DEVICE_WIFI, DEVICE_SET and GATEWAY_LIST; JSON for DEVICE_ADD_LG
        // and GATEWAY_CONFIG; and a phone number for CALL_PHONE. An unknown key does nothing.
        if ("LOGIN".equals(key)) {
            UserSessionManager.getInstance().logout();
        } else if ("MALL_HOME".equals(key)) {
            intent = new Intent(activity, HomeActivity.class);
            if (null != data) {
                intent.putExtra("intent_string", data);
            }
            //商城首页
            intent.putExtra("intent_start_mall", "intent_start_mall");
            activity.startActivity(intent);
        } else if ("DEVICE_ADD".equals(key)) {
            intent = new Intent(activity, SelectSceneActivity.class);
            intent.putExtra("IS_BIND", true);
            // The type string is attached only when non-empty, but it is always looked up and
            // stored in SessionManager.
            if (!StringUtils.isEmpty(data)) {
                intent.putExtra("device_type_str", data);
            }
            SessionManager.getInstance().setUser(DeviceType.getDeviceType(data));
            activity.startActivity(intent);
        } else if ("DEVICE_ADD_LG".equals(key)) {//灯光界面
            try {
                // data must be a JSON object, read for "ids" and "PID"; if it fails to parse, the
                // stack trace is printed and no screen opens.
                HashMap<String, Object> result = JsonUtils.jsonToMap(data);
                intent = new Intent(activity, SelectSceneActivity.class);
                intent.putExtra("IS_BIND", true);
                intent.putExtra("light_device_ids", ResultUtils.getStringFromResult(result, "ids"));
                SessionManager.getInstance().setUser(DeviceType.getDeviceType(ResultUtils.getStringFromResult(result, "PID")));
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("DEVICE_WIFI".equals(key)) {
            // Works like toWifiPager, but always opens DeviceWifiSetActivity whatever the type's
            // connection style.
            DeviceType type = DeviceType.getDeviceType(data);
            if (type != null) {
                type.setResetWifi(mIsSetWifi);
                if (deviceId != null) {
                    type.setDeviceUUID(deviceId);
                }
                SessionManager.getInstance().setUser(type);
                activity.startActivity(new Intent(activity, DeviceWifiSetActivity.class));
            } else {
                LogAppUtils.logD("JSInterface", "is not fond type");
            }
        } else if ("DEVICE_SET".equals(key)) {
            // Chooses the page the same way as toSettingPager, but looks the type up from data for
            // each check and stores it in SessionManager only after the target is chosen.
            if (DeviceType.isLockSettingPageDevice(DeviceType.getDeviceType(data))) {
                intent = new Intent(activity, LockSettingsActivity.class);
            } else if (DeviceType.isDeviceSettingPageDevice(DeviceType.getDeviceType(data))) {
                intent = new Intent(activity, DeviceSettingsActivity.class);
            } else if (DeviceType.isCameraSettingPageDevice(DeviceType.getDeviceType(data))) {
                intent = new Intent(activity, CameraSettingsActivity.class);
            } else {
                intent = new Intent(activity, DeviceSettingsActivity.class);
            }
            if (null != camera) {
                intent.putExtra("intent_bean", camera);
            }
            intent.putExtra("IS_BIND", false);
            SessionManager.getInstance().setUser(DeviceType.getDeviceType(data));
            activity.startActivity(intent);
        } else if ("GATEWAY_LIST".equals(key)) {
            intent = new Intent(activity, GatewayListActivity.class);
            // The raw type string goes into the device_type extra, and its looked-up DeviceType
            // goes to SessionManager.
            intent.putExtra("device_type", data);
            SessionManager.getInstance().setUser(DeviceType.getDeviceType(data));
            activity.startActivity(intent);
        } else if ("GATEWAY_CONFIG".equals(key)) {
            try {
                HashMap<String, Object> result = JsonUtils.jsonToMap(data);
                intent = new Intent(activity, SmartGatewayCfgActivity.class);
                // In Wi-Fi reset mode the id comes from camera, which must then be set; otherwise
                // it comes from the JSON GID field. For example, mIsSetWifi false with
                // {"GID":"g1","PID":"X"} gives device_id "g1".
                intent.putExtra("device_id", mIsSetWifi ? camera.getCameraId() : ResultUtils.getStringFromResult(result, "GID"));
                intent.putExtra("device_type", ResultUtils.getStringFromResult(result, "PID"));
                // PID "LOCK" maps to the fixed L6PH type instead of being looked up by name.
                if ("LOCK".equals(ResultUtils.getStringFromResult(result, "PID"))) {
                    SessionManager.getInstance().setUser(DeviceType.L6PH);
                } else {
                    SessionManager.getInstance().setUser(DeviceType.getDeviceType(ResultUtils.getStringFromResult(result, "PID")));
                }
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("CALL_PHONE".equals(key)) {
            DialogManager.getInstance().showTitledDialog(activity, null,
                    activity.getString(R.string.net_hint_call_phone), activity.getString(R.string.global_cancel),
                    activity.getString(R.string.global_confirm2), new CallConfirmListener(data, 2));
        }
    }

    @JavascriptInterface
    public boolean blueToothIsEnabled() {
        return BleUtils.isBluetoothLeEnabled(activity);
    }
}
