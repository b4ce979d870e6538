package com.prideria.yuankeshi.adddevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.SessionManager2;
import app.util.ServerConfig;
import cloud.CloudServer;

/** What the add-device tests share: the cloud stand-in with a logged-in demo user, waiting, and what a screen showed. */
final class AddDeviceTestSupport {
    static final String DEMO_TEL = "13800000000";

    private AddDeviceTestSupport() {
    }

    private static final Map<Field, Object> SAVED = new HashMap<>();

    /** A cloud stand-in (app API and device server) with the demo account logged in the way the login screen saves it. */
    static CloudServer startCloudLoggedIn() throws Exception {
        for (Class<?> c : new Class<?>[]{ApiClient.class, ServerConfig.class}) {
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    SAVED.put(f, f.get(null));
                }
            }
        }
        CloudServer cloud = CloudServer.start();
        cloud.store().seedDemoAccount(DEMO_TEL);
        DeviceApi api = DeviceApi.getInstance();
        ApiClient.host = cloud.baseUrl();
        ServerConfig.serverUrl = cloud.baseUrl();
        ServerConfig.remindIndex = 0;
        ProjectContext.sharedPreferUtils.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("username", DEMO_TEL);
        params.put("password", "abc123");
        NetEntity[] reply = new NetEntity[1];
        api.requestPost("login", api.userLoginUrl, params, e -> reply[0] = e);
        waitFor(() -> reply[0] != null);
        SessionManager2.getInstance().saveLoginInfo(reply[0]);
        return cloud;
    }

    static void stopCloud(CloudServer cloud) throws Exception {
        cloud.stop();
        for (Map.Entry<Field, Object> e : SAVED.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    static String userId() {
        return SessionManager2.getInstance().getUserId();
    }

    /** Runs the main looper (where replies are delivered) until the condition holds, at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out; last toast: " + toast());
    }

    /** Lets the app's clock run (timers, delayed posts) by this much. */
    static void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The screen the activity opened next (consumed), or null. */
    static Intent nextScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The text of the app's last toast (a custom view), or null. */
    static String toast() {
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
     * Stands in for a device in hotspot (AP) mode: it listens where WifiApConnector connects
     * (device.ap.host / device.ap.port point it at this machine), takes the Wi-Fi settings the app
     * writes and answers with its id, {"uuid": id}.
     */
    static final class HotspotDevice implements AutoCloseable {
        final String id;
        private final ServerSocket server;
        private final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);

        HotspotDevice(String id) throws IOException {
            this.id = id;
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            System.setProperty("device.ap.host", "127.0.0.1");
            System.setProperty("device.ap.port", String.valueOf(server.getLocalPort()));
            Thread t = new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[1024];
                    int n = in.read(buf);
                    received.add(new String(buf, 0, n, StandardCharsets.UTF_8));
                    OutputStream out = s.getOutputStream();
                    out.write(("{\"uuid\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    in.read(buf);
                } catch (IOException e) {
                    // closed
                }
            }, "hotspot-device");
            t.setDaemon(true);
            t.start();
        }

        /** What the app wrote to the device, waiting up to 10 s. */
        String settings() throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                String s = received.poll(20, TimeUnit.MILLISECONDS);
                if (s != null) {
                    return s;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            throw new AssertionError("the device got nothing");
        }

        @Override
        public void close() throws IOException {
            server.close();
            System.clearProperty("device.ap.host");
            System.clearProperty("device.ap.port");
        }
    }
}
