package com.vivo.push;

import android.content.Context;

import com.vivo.push.c.o_2;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the vivo push SDK's push manager (an obfuscated SDK internal; not served by Maven Central): holds the
 * app's context and callback, the tags and alias set for the app (g stores the values under their keys), and the
 * result code of each answered request.
 */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /**
     * A key-value store.
     */
    public static final class Store {
        private final Map<String, String> values = new HashMap<>();

        public synchronized void a(String key, String value) {
            values.put(key, value);
        }
    }

    public Context context;
    public o_2.Callback callback;
    public String i;
    public final Store g = new Store();
    public final Set<String> tags = new LinkedHashSet<>();
    public final Map<String, Integer> results = new HashMap<>();

    public static d_2 a() {
        return INSTANCE;
    }

    public synchronized void a(java.util.List<String> newTags) {
        tags.addAll(newTags);
    }

    public synchronized void a(String requestId, int code) {
        results.put(requestId, code);
    }
}
