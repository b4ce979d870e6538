package com.norbenia.projectframe.broadcast;

import com.norbenia.projectframe.bean.NetEntity;

/**
 * Listener type of the in-app broadcast that MsgHandler delivers on the main thread.
 */
public class Receiver {
    public interface OnBroadcastReceiverListener {
        void onDateReceiver(NetEntity entity);
    }
}
