package timer;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared worker thread for background jobs (database reads, list building, file saves,
 * repeated queries). post starts it when it is not running; stop ends it and drops what is still
 * queued.
 */
public class CountdownTimer {
    private static HandlerThread thread;
    private static Handler handler;

    public static synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("CountdownTimer");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static synchronized void post(Runnable runnable) {
        start();
        handler.post(runnable);
    }

    public static synchronized void postDelayed(Runnable runnable, long delayMillis) {
        start();
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops runnable if it is still queued; one already running goes on.
     */
    public static synchronized void stop(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public static synchronized void stop() {
        if (thread != null) {
            handler.removeCallbacksAndMessages(null);
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
