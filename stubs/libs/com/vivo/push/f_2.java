package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vivo push SDK's thread helper (an obfuscated SDK internal; not served by Maven Central): runs a
 * callback on the main thread.
 */
public final class f_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void b(Runnable runnable) {
        MAIN.post(runnable);
    }
}
