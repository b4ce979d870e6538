/*
 * Process-wide singleton over one private SharedPreferences file named by
 * Cfg.SHARED_PREFER_APPLICATION, with the preferences and a single editor held in static fields.
 * Reads return "" for missing keys; writes commit synchronously and return whether the commit
 * succeeded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbenia.projectframe.Cfg;

public class PrefsStore {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static PrefsStore instance;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences(Cfg.SHARED_PREFER_APPLICATION, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * The first caller's context opens the file; contexts passed by later callers are ignored.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public boolean putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean putString(String key, String value) {
        editor.putString(key, value);
        return editor.commit();
    }
}
