/*
 * Lazily creates one shared asynchronous Handler on the main Looper. The volatile field with
 * double-checked locking lets later calls skip the lock.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public final class MainHandler {
    private static volatile Handler mainHandler;

    private MainHandler() {
    }

    public static Handler getMainLooper() {
        if (mainHandler != null) {
            return mainHandler;
        }
        synchronized (MainHandler.class) {
            if (mainHandler == null) {
                mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}
