package com.bravavik.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravavik.common.app.BaseContext;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * Connectivity receiver (registered for ConnectivityManager.CONNECTIVITY_ACTION). It keeps the
 * flags the video screens check before linking (disconnected: no network; handlingWifi: Wi-Fi is
 * still connecting; networkChanged: the network changed since a screen last cleared it) and sends
 * the in-app events "NetWorkStateSucc" / "NetWorkStateFail".
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public static volatile boolean disconnected;
    public static volatile boolean handlingWifi;
    public static volatile boolean networkChanged;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        handlingWifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnectedOrConnecting() && !connected;
        disconnected = !connected;
        networkChanged = true;
        if (BaseContext.instance != null) {
            BaseContext.instance.sendBroadcast(new NetEntity(connected ? "NetWorkStateSucc" : "NetWorkStateFail"));
        }
    }
}
