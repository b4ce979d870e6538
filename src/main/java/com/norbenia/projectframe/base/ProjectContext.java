package com.norbenia.projectframe.base;

import android.app.Application;
import android.content.Context;

import com.norbenia.projectframe.broadcast.MsgHandler;
import com.norbenia.projectframe.broadcast.Receiver;
import com.norbenia.projectframe.utils.SharedPreferUtils;

/**
 * Application base of the framework: keeps the application context and the app's preferences
 * where every class can reach them, and registers listeners of the in-app broadcast.
 */
public class ProjectContext extends Application {
    public static Context appContext;
    public static SharedPreferUtils sharedPreferUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        sharedPreferUtils = SharedPreferUtils.getInstanse(this);
    }

    /**
     * Registers listener for the in-app broadcast (MsgHandler), delivered on the main thread.
     */
    public void addReceiver(Receiver.OnBroadcastReceiverListener listener) {
        MsgHandler.getInstance().addReceiver(listener);
    }

    public void removeReceiver(Receiver.OnBroadcastReceiverListener listener) {
        MsgHandler.getInstance().removeReceiver(listener);
    }
}
