/*
 * Tells whether the calling thread is the one running the main Looper.
 */
package app.util;

import android.os.Looper;

public class ThreadChecker {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
