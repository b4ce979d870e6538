package com.prideria.yuankeshi.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenia.projectframe.base.ProjectContext;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.ServerConfig;
import cloud.CloudServer;

/** What the account tests share: the cloud stand-in, waiting for its replies, and what a screen showed. */
final class AccountTestSupport {
    static final String DEMO_TEL = "13800000000";

    private AccountTestSupport() {
    }

    /** The server settings (statics) before startCloud, put back by stopCloud for later tests in this JVM. */
    private static final Map<Field, Object> SAVED = new HashMap<>();

    /** A cloud stand-in with the demo account; the app points at it, with a fresh install's prefs. */
    static CloudServer startCloud() throws Exception {
        for (Class<?> c : new Class<?>[]{ApiClient.class, ServerConfig.class}) {
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    SAVED.put(f, f.get(null));
                }
            }
        }
        CloudServer cloud = CloudServer.start();
        cloud.store().seedDemoAccount(DEMO_TEL);
        // Built before the host changes, so its URLs carry ApiClient.defaultHost, which each request swaps.
        DeviceApi.getInstance();
        ApiClient.host = cloud.baseUrl();
        ServerConfig.remindIndex = 0;
        ProjectContext.sharedPreferUtils.clear();
        return cloud;
    }

    static void stopCloud(CloudServer cloud) throws Exception {
        cloud.stop();
        for (Map.Entry<Field, Object> e : SAVED.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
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

    /** The screen the activity opened next (consumed), or null. */
    static String nextScreen(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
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
}
