package com.norbenia.projectframe.utils;

import android.os.Handler;
import android.os.Looper;

import com.norbenia.projectframe.bean.NetEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread and hands each finished entity to its listeners on the main
 * thread.
 */
public class AsyncTaskUtils {
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);
    private static volatile Handler mainHandler;

    public interface OnNetReturnListener {
        void onDateReturn(NetEntity entity);
    }

    /**
     * Sends the entity's request on a worker thread, then calls every non-null listener with the
     * entity on the main thread.
     */
    public static void execute(NetEntity entity, OnNetReturnListener... listeners) {
        executor.execute(() -> {
            HttpUtils.request(entity);
            runOnMainThread(() -> {
                if (listeners == null)
                    return;
                for (OnNetReturnListener listener : listeners) {
                    if (listener != null)
                        listener.onDateReturn(entity);
                }
            });
        });
    }

    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
}
