package com.bravavik.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bravavik.common.broadcast.NetStateChangeReceiver;
import com.bravavik.common.broadcast.NetWorkStateReceiver;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.service.SmartNotifyService;
import com.galsania.avlib.basemedia.MediaControl;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.broadcast.MsgHandler;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.ApiClient;
import app.net.CrashHandler;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.ServerConfig;
import dialog.ConfirmDialog;

/**
 * The Application. On create it restores the saved server settings, installs the crash handler,
 * applies the saved language, registers the connectivity receivers and follows which screens are
 * started (isInBackground, isAppStop30). It relays NotifyService's MQTT messages to the listeners added with
 * addNotifyListener, carries the in-app broadcast (sendBroadcast) and the push calls.
 */
public class BaseContext extends ProjectContext {
    public static final String TAG = "BaseContext";
    public static final String appTag = TAG;
    public static BaseContext instance;
    /**
     * Set by the web bridge when a page asks for the next back press to go to the page.
     */
    public boolean enabled;
    /**
     * True while no screen of the app is started.
     */
    public boolean isInBackground;
    /**
     * True after the app came back from more than 30 s in the background, until a screen has
     * relinked its devices.
     */
    public boolean isAppStop30;
    private static final long STOP_RELINK_MILLIS = 30_000L;
    private int startedActivities;
    private long backgroundSince;
    private int loginState;
    private NotifyService notifyService;
    private boolean notifyBound;
    private final List<NotifyService.MessageListener> messageListeners = new ArrayList<>();
    private final List<BaseNotifyListener> baseListeners = new ArrayList<>();
    private final NotifyService.MessageListener relay = this::dispatchNotifyMessage;

    /**
     * Listener of the notify channel: its connection (onSocketLogin) and its messages.
     */
    public interface BaseNotifyListener {
        void onSocketLogin(boolean b, boolean success);

        void onSocketMessage(String msg);
    }

    private final ServiceConnection notifyConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            notifyService = ((NotifyService.NotifyBinder) service).getService();
            notifyService.addListener(relay);
            for (BaseNotifyListener listener : new ArrayList<>(baseListeners))
                listener.onSocketLogin(true, true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            notifyService = null;
            for (BaseNotifyListener listener : new ArrayList<>(baseListeners))
                listener.onSocketLogin(false, false);
        }
    };

    /** SmartNotifyService (the web socket of notices) relays by itself: its binder carries nothing. */
    private final ServiceConnection smartNotifyConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init();
        restoreServerSettings();
        // The saved app language (SettingActivity), and the system one that FOLLOW_SYS follows.
        LanguageUtil.getInstance().setSysLanguage("zh".equals(Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage())
                ? LanguageUtil.LANGUAGE_SYS.CHINESE : LanguageUtil.LANGUAGE_SYS.ENGLISH);
        int language = sharedPreferUtils.getInt(LanguageUtil.LANGUAGE_APP_KEY);
        appContext = LanguageUtil.getInstance().setAppLanguage(this, language == 1 ? LanguageUtil.LANGUAGE_APP.CHINESE
                : language == 2 ? LanguageUtil.LANGUAGE_APP.ENGLISH : LanguageUtil.LANGUAGE_APP.FOLLOW_SYS);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        // Connectivity changes for the video screens (a manifest entry no longer gets CONNECTIVITY_ACTION).
        registerReceiver(new NetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(new NetStateChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initMediaSdk();
        if (sharedPreferUtils.getBoolean("ISAUTHORIZATION"))
            initPush(false);
    }

    /**
     * Puts the server chosen in SelectServerActivity (saved in the preferences) back into ApiClient
     * and ServerConfig; with none saved the built-in defaults stay.
     */
    private void restoreServerSettings() {
        String host = sharedPreferUtils.getString("host_address");
        if (TextUtils.isEmpty(host))
            return;
        // ApiClient's URL fields copy host when it is built and resolveUrl swaps defaultHost in them:
        // build them before host changes, so a later server switch still reaches them.
        DeviceApi.getInstance();
        ApiClient.host = host;
        ServerConfig.remindIndex = sharedPreferUtils.getInt("is_china_server");
        ServerConfig.appKey = restore("app_id", ServerConfig.appKey);
        ServerConfig.productKey = restore("sound_app_id", ServerConfig.productKey);
        ServerConfig.authUrl = restore("video_auth_url", ServerConfig.authUrl);
        ServerConfig.serverUrl = restore("iot_url", ServerConfig.serverUrl);
        ServerConfig.mqttHost = restore("video_server", ServerConfig.mqttHost);
        ServerConfig.turnHost = restore("video_ret_server", ServerConfig.turnHost);
        ServerConfig.mqttPort = restorePort("video_port", ServerConfig.mqttPort);
        ServerConfig.turnPort = restorePort("video_ret_port", ServerConfig.turnPort);
        ApiClient.regionCode = restore("country_key", ApiClient.regionCode);
        ApiClient.countryName = restore("host_name_en", ApiClient.countryName);
        ApiClient.regionName = restore("host_name_cn", ApiClient.regionName);
    }

    private String restore(String key, String current) {
        String value = sharedPreferUtils.getString(key);
        return TextUtils.isEmpty(value) ? current : value;
    }

    private int restorePort(String key, int current) {
        try {
            return Integer.parseInt(sharedPreferUtils.getString(key));
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /**
     * Counts started screens: the app is in the background when none is started; coming back after
     * more than 30 s sets isAppStop30 and broadcasts UPDATA_DEVICE_LINK2 so screens relink.
     */
    private final class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0 && isInBackground) {
                isInBackground = false;
                if (System.currentTimeMillis() - backgroundSince > STOP_RELINK_MILLIS) {
                    isAppStop30 = true;
                    sendBroadcast(new NetEntity("UPDATA_DEVICE_LINK2"));
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities <= 0) {
                startedActivities = 0;
                isInBackground = true;
                backgroundSince = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Sends entity to every listener of the in-app broadcast (screens' onDateReceiver), on the
     * main thread.
     */
    public void sendBroadcast(NetEntity entity) {
        MsgHandler.getInstance().send(entity);
    }

    public void addNotifyListener(NotifyService.MessageListener listener) {
        synchronized (messageListeners) {
            if (listener != null && !messageListeners.contains(listener))
                messageListeners.add(listener);
        }
    }

    public void addNotifyListener(BaseNotifyListener listener) {
        synchronized (messageListeners) {
            if (listener != null && !baseListeners.contains(listener))
                baseListeners.add(listener);
        }
    }

    public void removeNotifyListener(NotifyService.MessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    public void removeNotifyListener(BaseNotifyListener listener) {
        synchronized (messageListeners) {
            baseListeners.remove(listener);
        }
    }

    private void dispatchNotifyMessage(String msg) {
        List<NotifyService.MessageListener> listeners;
        List<BaseNotifyListener> bases;
        synchronized (messageListeners) {
            listeners = new ArrayList<>(messageListeners);
            bases = new ArrayList<>(baseListeners);
        }
        for (NotifyService.MessageListener listener : listeners)
            listener.onMessageReceived(msg);
        for (BaseNotifyListener listener : bases)
            listener.onSocketMessage(msg);
    }

    /**
     * Binds NotifyService (the MQTT channel of the logged-in user), whose messages then reach the
     * notify listeners, and SmartNotifyService (the web socket of notices).
     */
    public void bindNotifyService() {
        if (!notifyBound)
            notifyBound = bindService(new Intent(this, NotifyService.class), notifyConnection, Context.BIND_AUTO_CREATE)
                    & bindService(new Intent(this, SmartNotifyService.class), smartNotifyConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindNotifyService() {
        if (notifyService != null)
            notifyService.removeListener(relay);
        if (notifyBound) {
            unbindService(notifyConnection);
            unbindService(smartNotifyConnection);
            notifyBound = false;
        }
        notifyService = null;
    }

    /**
     * Id of this install at the push service (sent as ali_regid); empty before initPush.
     */
    public String getPushDeviceId() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        return pushService == null ? "" : pushService.getDeviceId();
    }

    /**
     * Starts the push service once the user has agreed to the privacy terms.
     *
     * @param agreed true when called right after the user agreed
     */
    public void initPush(boolean agreed) {
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new PushCallback("register agreed=" + agreed));
    }

    /**
     * Logs the push service's answer.
     */
    private static final class PushCallback implements CommonCallback {
        private final String call;

        PushCallback(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(String response) {
            LogAppUtils.info(TAG + " push " + call + ": " + response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            LogAppUtils.error(TAG + " push " + call + " failed: " + errorCode + " " + errorMessage);
        }
    }

    /**
     * Registers this install's push id with the logged-in account.
     */
    public void registerPush() {
        if (PushServiceFactory.getCloudPushService() == null)
            initPush(false);
        registerPushDevice();
    }

    public void registerPushDevice() {
        requestAliToken();
    }

    /**
     * Sends this install's push id to the account (user/update regid).
     */
    public void requestAliToken() {
        if (!UserSessionManager.getInstance().isLoggedIn())
            return;
        String deviceId = getPushDeviceId();
        sharedPreferUtils.putString2("ali_token", deviceId);
        DeviceApi.getInstance().updateUserProfile(TAG, null, null, deviceId, null, -1, -1, null, null, null);
    }

    public void stopPushChannel() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if (pushService != null)
            pushService.turnOffPushChannel(new PushCallback("turnOffPushChannel"));
    }

    /**
     * Turns the push channel on again (it is off after a logout), starting the service first when
     * the user has agreed but it has not started.
     */
    public void retryPushChannel() {
        if (PushServiceFactory.getCloudPushService() == null && sharedPreferUtils.getBoolean("ISAUTHORIZATION"))
            initPush(false);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if (pushService != null)
            pushService.turnOnPushChannel(new PushCallback("turnOnPushChannel"));
    }

    /**
     * 0 logged out by the server, 2 logged in.
     */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /**
     * True when the app has been in the background long enough that its data should be reloaded.
     */
    public boolean isIdle() {
        return isAppStop30;
    }

    /**
     * Reapplies the app language chosen in the settings to the application context.
     */
    public void onLanguageChanged() {
        appContext = LanguageUtil.getInstance().setAppLanguage(getApplicationContext(), LanguageUtil.getInstance().getLanguageApp());
    }

    /**
     * (Re)starts the video SDK against the current server settings.
     */
    public void initMediaSdk() {
        MediaControl.getInstance().initialize(this, device.model.ServerConfig.DEFAULT.changeServer(ServerConfig.mqttHost,
                ServerConfig.turnHost, ServerConfig.turnPort, ServerConfig.authUrl, ServerConfig.serverUrl).changeServerPort(ServerConfig.mqttPort));
    }

    /**
     * Asks the user (on the top screen) to accept a device ("3") or home ("9") share.
     */
    public void showPushDialog(String type, String shareId, String msg) {
        // Pushes arrive on the MQTT or push thread; the dialog is shown on the main thread.
        AsyncTaskUtils.runOnMainThread(() -> {
            Activity activity = ActivityUtils.getInstanse().currentActivity();
            if (activity == null || activity.isFinishing())
                return;
            new ConfirmDialog(activity, null, msg, activity.getString(R.string.global_cancel), null,
                    activity.getString(R.string.global_confirm), button -> handleSwipeResult(this, type, shareId, button)).show();
        });
    }

    /**
     * The answer to the share dialog: RIGHT accepts, LEFT refuses.
     */
    public static void handleSwipeResult(BaseContext context, String type, String shareId, ConfirmDialog.DialogButton button) {
        if (button == ConfirmDialog.DialogButton.MIDDLE)
            return;
        DeviceApi deviceApi = DeviceApi.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", shareId);
        params.put("status", button == ConfirmDialog.DialogButton.RIGHT ? "1" : "2");
        deviceApi.requestPost(TAG, deviceApi.deviceShareUpdateUrl, params,
                entity -> deviceApi.dispatchResult(entity, resultType -> handleOperationResult(context, entity, type, resultType)));
    }

    /**
     * Result of answering a share: the server's message is shown; on success the home reloads.
     */
    public static void handleOperationResult(BaseContext context, NetEntity entity, String type, Cfg.OperationResultType resultType) {
        ToastUtils.getInstance().showOneToast(resultType.getMessage());
        if (resultType == Cfg.OperationResultType.SUCCESS)
            context.sendBroadcast(new NetEntity("change_home"));
    }
}
