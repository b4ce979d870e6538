/*
 * Keeps a web socket to the push server while clients are bound and turns its messages into
 * notifications. onCreate starts a HandlerThread, and onBind posts message 1 to it so connect runs
 * on that thread; connect builds the client and request that later reconnects reuse. When the
 * socket opens it is stored and the auth message is sent. Text and binary frames are parsed as
 * JSON and handed to NotificationHelper, while registered SocketListener objects hear of open,
 * text, failure and close events. onUnbind closes the socket and clears the listeners, and
 * onDestroy quits the handler thread.
 */
package com.bravavik.common.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.app.BaseContext;

import app.net.CommandBuilder;
import app.net.NotificationHelper;
import app.net.UserSessionManager;
import app.util.PrefsStore;
import app.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;

public class SmartNotifyService extends Service {

    private OkHttpClient client;
    /**
     * Written on OkHttp's callback thread in onOpen and read or cleared from other threads, hence
     * volatile; it stays null until the first open, and onClosed compares against it to tell the
     * current socket from an old one.
     */
    private volatile WebSocket socket;
    private Request request;
    private volatile SocketHandler handler;
    private List<SocketListener> listeners;

    public class SmartNotifyBinder extends Binder {

    }

    public interface SocketListener {

        void onTextMessage(WebSocket webSocket, String text);

        void onSocketFailure(WebSocket webSocket, Throwable t, Response response);

        void onSocketOpen(WebSocket webSocket, Response response);

        void onSocketClosed(WebSocket webSocket, int code, String reason);
    }

    /**
     * Opens the web socket connection.
     */
    public void connect() {
        // Each call builds a new client with 30-second connect, read and write timeouts; client
        // and request are kept in fields because the failure and close callbacks reconnect with
        // them.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        request = new Request.Builder().url(ServerConfig.pushUrl).build();
        // The returned socket is not kept here; the socket field is set only when onOpen reports
        // the connection.
        client.newWebSocket(request, socketListener);
    }


    public void sendAuthMessage() {

        // The message holds appid, token and the stored MAC, read from ServerConfig, the session
        // and preferences at send time.
        String s = CommandBuilder.buildMap(new String[]{"appid", "token", "mac"},
                ServerConfig.appKey,
                UserSessionManager.getInstance().getToken(),
                PrefsStore.getInstance(BaseContext.instance).getString("MAC"));
        // Before the first open the socket is null and nothing is sent, which is why onOpen stores
        // the socket before calling this method.
        if (socket != null) {
            socket.send(s);
        }
    }

    public WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            socket = webSocket;
            sendAuthMessage();
            if (listeners != null && listeners.size() > 0) {
                for (SocketListener listener : listeners) {
                    listener.onSocketOpen(webSocket, response);
                }
            }

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            LogAppUtils.logI("SmartNotifyService", "onFailure msg: " + t.getMessage());
            // Any failure reconnects at once with the same client and request while a user is
            // logged in; listeners are told only in that case.
            if (UserSessionManager.getInstance().isLoggedIn()) {
                // reconnect
                client.newWebSocket(request, socketListener);
                if (listeners != null && listeners.size() > 0) {
                    for (SocketListener listener : listeners) {
                        listener.onSocketFailure(webSocket, t, response);
                    }
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            LogAppUtils.logI("SmartNotifyService", "onMessage text: " + text);
            // Listeners receive every text frame, empty ones included, before the empty check
            // stops parsing.
            if (listeners != null && listeners.size() > 0) {
                for (SocketListener listener : listeners) {
                    listener.onTextMessage(webSocket, text);
                }
            }
            if (TextUtils.isEmpty(text)) {
                return;
            }
            try {
                HashMap<String, Object> map = JsonUtils.jsonToMap(text);
                NotificationHelper.getInstance().handleMqttMessage(SmartNotifyService.this, map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            LogAppUtils.logI("SmartNotifyService", "onMessage bytes: " + bytes.toString());
            // Binary frames are decoded as UTF-8 and parsed like text ones, but listeners are not
            // told about them.
            if (TextUtils.isEmpty(bytes.utf8())) {
                return;
            }
            try {
                HashMap<String, Object> map = JsonUtils.jsonToMap(bytes.utf8());
                NotificationHelper.getInstance().handleMqttMessage(SmartNotifyService.this, map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            LogAppUtils.logI("SmartNotifyService", "onClosing");
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            LogAppUtils.logI("SmartNotifyService", "onClosed");
            // After onUnbind the socket field is null, so the close it started no longer matches
            // and no reconnect follows; a close of the current socket while logged in does
            // reconnect.
            if (socket == webSocket && UserSessionManager.getInstance().isLoggedIn()) {
                // reconnect
                client.newWebSocket(request, socketListener);
                if (listeners != null && listeners.size() > 0) {
                    for (SocketListener listener : listeners) {
                        listener.onSocketClosed(webSocket, code, reason);
                    }
                }
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        // connect runs on the handler thread through message 1 rather than on the calling thread;
        // the handler is null only before onCreate.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
        return new SmartNotifyBinder();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code; clearing the field right after keeps the
            // resulting onClosed from reconnecting.
            socket.close(1000, "close");
        }

        socket = null;
        listeners.clear();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("WebSocketService");
        thread.start();
        handler = new SocketHandler(thread.getLooper());
        listeners = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Quitting the looper ends the HandlerThread started in onCreate, so later connect
            // messages are no longer handled.
            handler.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private final class SocketHandler extends Handler {

        public SocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is acted on; any other message is ignored.
            if (1 == msg.what) {
                connect();
            }
        }
    }

}
