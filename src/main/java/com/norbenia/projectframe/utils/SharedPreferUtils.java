/*
 * Keeps one process-wide SharedPreferences holder. Every write goes through commit on the calling
 * thread, and every read gives a fixed default ("", 0 or false) for a missing key.
 */
package com.norbenia.projectframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbenia.projectframe.Cfg;

/**
 * The app's preferences (the file named by Cfg.SHARED_PREFER_APPLICATION).
 */
public class SharedPreferUtils {
    private static volatile SharedPreferUtils instance;
    private final SharedPreferences preferences;

    private SharedPreferUtils(Context context) {
        // Using the application context means the singleton does not hold on to an Activity passed
        // in.
        preferences = context.getApplicationContext().getSharedPreferences(Cfg.SHARED_PREFER_APPLICATION, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context builds the instance; contexts passed later are ignored.
     */
    public static SharedPreferUtils getInstanse(Context context) {
        if (instance == null) {
            synchronized (SharedPreferUtils.class) {
                if (instance == null)
                    instance = new SharedPreferUtils(context);
            }
        }
        return instance;
    }

    /**
     * Saves a string (committed at once, so a read right after sees it).
     */
    public void putString2(String key, String value) {
        // commit blocks until the write is stored and returns whether it worked; that result is
        // dropped here.
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Saves an int (committed at once, like putString2).
     */
    public void putInt2(String key, int value) {
        putInt(key, value);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void clear() {
        // Removes every key in this file, so every getter afterwards returns its default.
        preferences.edit().clear().commit();
    }
}
