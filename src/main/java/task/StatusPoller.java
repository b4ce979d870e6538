package task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one status query on the main thread again and again, INTERVAL_MS apart, from start() until
 * stop(). postDelayed runs a single task once; stop() drops it too while it waits.
 */
public class StatusPoller {
    public static final long INTERVAL_MS = 3000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Runnable current = task;
            if (current != null) {
                current.run();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static void setTask(Runnable runnable) {
        task = runnable;
    }

    /**
     * Starts the repeat, or starts it over: the first run is INTERVAL_MS from now.
     */
    public static void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public static void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
