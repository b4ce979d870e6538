package com.norbenia.projectframe.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared worker thread for small background jobs (log writes, list work).
 */
public class BackgroundThread {
    private static HandlerThread thread;
    private static Handler handler;

    public static synchronized void prepareThread() {
        if (thread == null) {
            thread = new HandlerThread("BackgroundThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Runs runnable on the worker thread, starting the thread first when it is not running.
     */
    public static synchronized void post(Runnable runnable) {
        prepareThread();
        handler.post(runnable);
    }

    public static synchronized void destroyThread() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
