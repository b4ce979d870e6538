/*
 * Keeps one static observer list shared by every receiver instance, so screens can register before
 * any receiver exists, and each broadcast reaches all of them.
 */
package com.bravavik.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravavik.common.bean.NetworkType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import network.NetWorkCallback;

/**
 * Connectivity receiver (registered for ConnectivityManager.CONNECTIVITY_ACTION) that tells the
 * screens registered with registerObserver() whether the network is back (onResult2 with its type) or lost
 * (onFinish2). unregisterObserver() unregisters.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final List<NetWorkCallback> observers = new CopyOnWriteArrayList<>();

    public static void registerObserver(NetWorkCallback observer) {
        // A null observer is ignored, and one already listed is not added again, so each broadcast
        // calls it once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterObserver(NetWorkCallback observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no active network, so observers get onFinish2.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The loop walks a snapshot of the copy-on-write list, so an observer that unregisters
        // inside its callback does not disturb it.
        for (NetWorkCallback observer : observers) {
            if (info != null && info.isConnected()) {
                // Any connected type other than Wi-Fi or mobile, for example TYPE_ETHERNET, is
                // reported as OTHER.
                observer.onResult2(info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
                        : info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER);
            } else {
                observer.onFinish2();
            }
        }
    }
}
