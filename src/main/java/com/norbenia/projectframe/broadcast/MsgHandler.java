/*
 * Keeps one process-wide Handler on the application's main looper and fans NetEntity messages out
 * to registered listeners. Callers register with addReceiver and post entities with send.
 * handleMessage then delivers each entity on the main thread to every non-null listener. The
 * shared listener list is guarded by mLock2 for adds, removes, clears and dispatch.
 */
package com.norbenia.projectframe.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LogAppUtils;

import java.util.ArrayList;

public class MsgHandler extends Handler {
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MsgHandler mInstance;
    private final static Object mLock = new Object();
    private final static Object mLock2 = new Object();
    private final int DEF_SEND_BASE_DATA = 1;
    private final ArrayList<Receiver.OnBroadcastReceiverListener> listeners;

    private MsgHandler(Looper looper) {
        super(looper);
        listeners = new ArrayList<>();
    }

    /**
     * Creates the instance on first call, so ProjectContext.appContext must already be set by
     * then.
     */
    public static MsgHandler getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new MsgHandler(ProjectContext.appContext.getMainLooper());
                }
            }
        }
        return mInstance;
    }

    /**
     * A listener that is already registered is not added again, so it is called once per message.
     */
    public void addReceiver(Receiver.OnBroadcastReceiverListener receiver) {
        if (!listeners.contains(receiver)) {
            synchronized (mLock2) {
                listeners.add(receiver);
            }
        }
    }

    public void clearListener() {
        synchronized (mLock2) {
            listeners.clear();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Messages of this type reach listeners only when obj is a NetEntity; any other object
            // is dropped silently.
            case DEF_SEND_BASE_DATA:
                if (listeners.size() > 0)
                    if (msg.obj instanceof NetEntity)
                        synchronized (mLock2) {
                            // Iterates over a copy, so a listener that calls addReceiver or
                            // removeReceiver during its callback does not break the loop.
                            for (Receiver.OnBroadcastReceiverListener listener : new ArrayList<>(listeners)) {
                                if (listener != null)
                                    listener.onDateReceiver((NetEntity) msg.obj);
                            }
                        }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    public void removeReceiver(Receiver.OnBroadcastReceiverListener listener) {
        if (listeners.contains(listener)) {
            synchronized (mLock2) {
                listeners.remove(listener);
            }
        }
        LogAppUtils.info("removeReceiver: " + listeners.size());
    }

    public void send(NetEntity entity) {
        // Uses the default type and no delay, so every registered listener gets entity.
        send(entity, DEF_SEND_BASE_DATA, 0L);
    }

    /**
     * delay is in milliseconds from now; a msgType other than the default goes to the base
     * Handler's handleMessage instead of the listeners.
     */
    public void send(NetEntity entity, int msgType, Long delay) {
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.obj = entity;
        sendMessageDelayed(msg, delay);
    }

    public interface OnHandlerMsgListener {
        /**
         * 基础数据
         *
         * @param t
         */
        void onDateReceiver(NetEntity t);
    }
}
