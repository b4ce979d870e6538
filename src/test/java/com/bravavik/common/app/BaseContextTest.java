/*
 * Drives BaseContext's start by hand and checks its effects. The test saves a server into the
 * shared preferences, then calls attachBaseContext through reflection and onCreate, as Android
 * would. It then checks that the instance is published and that ApiClient and ServerConfig statics
 * carry the saved values. It also checks that the CrashHandler singleton became the default
 * uncaught-exception handler. Last, a broadcast sent from a background thread must reach a
 * MsgHandler listener on the main looper.
 */
package com.bravavik.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.broadcast.MsgHandler;
import com.norbenia.projectframe.broadcast.Receiver;
import com.norbenia.projectframe.utils.SharedPreferUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiClient;
import app.net.CrashHandler;
import app.util.ServerConfig;

/**
 * The Application's start: the server chosen earlier comes back into ApiClient/ServerConfig, the
 * crash handler is installed, and sendBroadcast reaches in-app listeners on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseContextTest {

    /**
     * Runs after each test because onCreate copies the saved host into a static that outlives the
     * test's application.
     */
    @After
    public void forgetServer() {
        // the next test's application start must not restore this server
        ProjectContext.sharedPreferUtils.clear();
        ApiClient.host = ApiClient.defaultHost;
    }

    @Test
    public void startRestoresServerAndInstallsCrashHandlerAndCarriesBroadcasts() {
        Context base = RuntimeEnvironment.getApplication();
        // the app's preferences are a process-wide singleton, made with the first test's application: save through it
        SharedPreferUtils prefs = ProjectContext.sharedPreferUtils;
        // These four keys are what the start is expected to read back; the port is saved as the
        // string "1884", yet mqttPort must come back as the int 1884.
        prefs.putString2("host_address", "http://127.0.0.1:8123");
        prefs.putString2("video_server", "127.0.0.1");
        prefs.putString2("video_port", "1884");
        prefs.putString2("country_key", "7");
        BaseContext app = new BaseContext();
        // attachBaseContext is protected, so it is reached through ReflectionHelpers, and it must
        // come before onCreate as it does on a device.
        ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, base.getApplicationContext()));
        app.onCreate();

        assertSame(app, BaseContext.instance);
        assertEquals("http://127.0.0.1:8123", ApiClient.host);
        assertEquals("127.0.0.1", ServerConfig.mqttHost);
        assertEquals(1884, ServerConfig.mqttPort);
        assertEquals("7", ApiClient.regionCode);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        List<String> heard = new ArrayList<>();
        // The "@main" suffix is added only when the listener runs on the main looper, so
        // "[change_city@main]" proves both delivery and thread.
        Receiver.OnBroadcastReceiverListener listener = entity -> heard.add(entity.getTaskId()
                + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""));
        MsgHandler.getInstance().addReceiver(listener);
        // Sending from a new thread gives the thread check meaning: under Robolectric the test
        // thread is itself the main looper's thread.
        new Thread(() -> app.sendBroadcast(new NetEntity("change_city"))).start();
        // Polls for up to 200 × 10 ms = 2 s, idling the paused main looper each round so that
        // posted messages run.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removed before asserting, so a failure does not leave this listener on the singleton for
        // later tests.
        MsgHandler.getInstance().removeReceiver(listener);
        assertEquals("[change_city@main]", heard.toString());
    }
}
