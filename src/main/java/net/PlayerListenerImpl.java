package net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the multi-screen players run their work: submit on a background thread (starting a
 * link), submitCallback on the main thread (view changes from link callbacks).
 */
public class PlayerListenerImpl {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void submit(Runnable task) {
        worker.execute(task);
    }

    public static void submitCallback(Runnable task) {
        main.post(task);
    }
}
