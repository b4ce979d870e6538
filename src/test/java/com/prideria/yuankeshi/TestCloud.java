package com.prideria.yuankeshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.ui.activity.MyQrCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.util.ServerConfig;
import cloud.CloudServer;
import cloud.CloudStore;

/**
 * What the tests against the cloud stand-in (stubs/cloud) share. As a rule: the stand-in with the demo account, the app
 * pointed at it with a fresh install's prefs (logged in if asked), and the server settings put back afterwards. Also:
 * waiting for replies on the main looper, what the app showed last, the demo gateway's screens' intents and the
 * NotifyService binding.
 */
public class TestCloud extends ExternalResource {
    public static final String TEL = "13800000000";
    private final boolean logIn;
    /** The server settings (statics) before the test, put back after it for later tests in this JVM. */
    private final Map<Field, Object> saved = new HashMap<>();
    private CloudServer server;
    /** The MQTT broker startBroker started, or null. */
    private Process broker;
    /** The demo user's id, which its devices' ids carry ("GW" + uid + "01"). */
    public String uid;

    protected TestCloud(boolean logIn) {
        this.logIn = logIn;
    }

    /** A TLS context that trusts the stand-in's certificate, as a phone trusts a real server's. */
    public static SSLContext trusting(CloudServer server) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("cloud", server.certificate());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext phone = SSLContext.getInstance("TLS");
        phone.init(null, trust.getTrustManagers(), null);
        return phone;
    }

    /** The demo account, not logged in. */
    public static TestCloud demoAccount() {
        return new TestCloud(false);
    }

    /** The demo account logged in the way the login screen saves it. */
    public static TestCloud loggedIn() {
        return new TestCloud(true);
    }

    @Override
    protected void before() throws Throwable {
        for (Class<?> c : new Class<?>[]{ApiClient.class, ServerConfig.class}) {
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    saved.put(f, f.get(null));
                }
            }
        }
        server = CloudServer.start();
        // the phone trusts the stand-in's certificate as it trusts the real file store's (COS serves https too)
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting(server).getSocketFactory());
        System.setProperty("wechat.url", server.baseUrl());
        uid = String.valueOf(server.store().seedDemoAccount(TEL).get("user_id"));
        // Built before the host changes, so its URLs carry ApiClient.defaultHost, which each request swaps.
        DeviceApi api = DeviceApi.getInstance();
        ApiClient.host = server.baseUrl();
        ServerConfig.downloadUrl = server.baseUrl() + "/apk/app_update.apk";
        ServerConfig.pushUrl = server.pushUrl() + "/ws";
        ServerConfig.remindIndex = 0;
        ProjectContext.sharedPreferUtils.clear();
        if (logIn) {
            ServerConfig.serverUrl = server.baseUrl();
            Map<String, Object> params = new HashMap<>();
            params.put("username", TEL);
            params.put("password", "encrypted");
            UserSessionManager.getInstance().saveLoginInfo(reply(l -> api.requestPost("login", api.userLoginUrl, params, l)));
        }
    }

    @Override
    protected void after() {
        // Logged out first: SmartNotifyService reconnects a closed socket while a session lasts.
        ProjectContext.sharedPreferUtils.clear();
        System.clearProperty("robolectric.bindRealServices");
        server.stop();
        if (broker != null) {
            broker.destroy();
        }
        // Robolectric leaves the test's screens open: a late reply to one of them (a "session expired" from a request
        // still in flight) would otherwise log the next test's account out through them.
        ActivityUtils.getInstanse().finishAllActivity();
        try {
            for (Map.Entry<Field, Object> e : saved.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public CloudStore store() {
        return server.store();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    public Map<String, String> lastHeaders() {
        return server.lastHeaders();
    }

    public void setMqtt(String host, int port) {
        server.setMqtt(host, port);
    }

    /** Sends a notice to the demo account on the stand-in's push socket; false while no socket of it is open. */
    public boolean notice(String json) {
        return server.notice(TEL, json);
    }

    /** Starts an MQTT broker (Debian's mosquitto) on a free port and points the cloud stand-in and the app's MQTT link at it. */
    public void startBroker() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        waitFor(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        setMqtt("127.0.0.1", port);
        ServerConfig.mqttHost = "127.0.0.1";
        ServerConfig.mqttPort = port;
        BaseContext.instance.initMediaSdk();
    }

    /** Starts the broker and the app's report link (NotifyService bound, as once logged in), given time to subscribe. */
    public void startReports() throws Exception {
        startBroker();
        serveNotifyService();
        BaseContext.instance.bindNotifyService();
        Thread.sleep(500);
    }

    /** WeChat installed on the phone (its package), so the app offers WeChat sign-in. */
    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.signatures = new Signature[]{new Signature("0000")};  // not WeChat's: the SDK sends it nothing, the test answers
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * The auth reply WeChat sends the app's WXEntryActivity once its user agrees to sign in: code is the code WeChat
     * gives out (the sign-in stand-in answers for the WeChat user it names). The SDK needs its package instrumented.
     */
    public static Intent wechatAuthReply(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        args.launchMode = 0;  // started straight, not through a PendingIntent
        Intent[] sent = new Intent[1];
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        return sent[0];
    }

    /** The demo gateway as the home list hands it on. */
    public DeviceBean gateway() {
        return deviceBean("device_id", "GW" + uid + "01", "device_name", "Gateway", "device_type", "GW", "online", "1", "is_share", "0");
    }

    /** A device as the home list hands it on to its screen: the row's keys and values, read into the bean. */
    public static DeviceBean deviceBean(Object... keysAndValues) {
        return ResultUtils.mapToBean(CloudStore.map(keysAndValues), DeviceBean.class);
    }

    /** What SmartGatewayActivity passes to a sub-device's screen: the gateway bean carrying the child, and the row. */
    public Intent subDevice(Class<? extends Activity> screen, String prefix, DeviceType type, String name) {
        DeviceBean bean = gateway();
        type.setCameraName(name);
        bean.setChildDeviceId(prefix + uid + "01");
        bean.setChildDeviceType(type);
        bean.setGatewayId("GW" + uid + "01");
        HashMap<String, Object> row = new HashMap<>();
        row.put("device_id", prefix + uid + "01");
        row.put("device_name", name);
        row.put("device_type", type.getDeviceTAG());
        row.put("device_status", "1");
        return new Intent().setClassName("com.prideria.yuankeshi", screen.getName())
                .putExtra("intent_bean", bean).putExtra("DEVICE_ITEM", (Serializable) row);
    }

    /** Runs the main looper (where replies are delivered) until value gives neither null nor false, at most 10 s; its value. */
    public static <T> T waitFor(Supplier<T> value) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; last toast: " + toast());
    }

    /** The text of the QR code that MyQrCodeActivity shows for the logged-in user. */
    public static String myQrCode() throws Exception {
        MyQrCodeActivity screen = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        ImageView qr = screen.findViewById(R.id.iv_qrcode);
        // the layout's placeholder image until the code, made on a worker thread, is set
        Drawable.ConstantState placeholder = screen.getDrawable(R.drawable.layout_placeholder).getConstantState();
        Bitmap bitmap = waitFor(() -> qr.getDrawable().getConstantState() != placeholder ? ((BitmapDrawable) qr.getDrawable()).getBitmap() : null);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        return new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Sends a request and waits for its reply. */
    public static NetEntity reply(Consumer<OnNetReturnListener> send) {
        NetEntity[] reply = new NetEntity[1];
        send.accept(e -> reply[0] = e);
        return waitFor(() -> reply[0]);
    }

    /** Lays the screen out on the device's screen (Robolectric's 320 x 470 dp), as a user sees it. */
    public static void layOutOnScreen(Activity screen) {
        DisplayMetrics m = screen.getResources().getDisplayMetrics();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    /** A finger lands on the top of a pull-to-refresh frame and pulls it 200 dp down, as a user reloads a list. */
    public static void pullDown(View frame) {
        float x = frame.getWidth() / 2f, pull = 200 * frame.getResources().getDisplayMetrics().density;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 10L * i, action, x, 10 + pull * i / 10, 0));
        }
    }

    /** The screen the activity opened next (consumed), or null. */
    public static String nextScreen(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The text of the app's last toast (a custom view), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : textIn(t.getView());
    }

    private static String textIn(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = textIn(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Robolectric binds services with no binder unless one is given: the app's NotifyService binding gets its own, and
     * the app's other services (SmartNotifyService) are bound for real, created and bound as the app binds them.
     */
    public static void serveNotifyService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, NotifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NotifyService.class),
                Robolectric.buildService(NotifyService.class, bind).create().get().onBind(bind));
        System.setProperty("robolectric.bindRealServices", "true");
    }
}
