package app.notify;

import android.content.Context;

import callback.MessageCallback;
import message.Message2;

public interface ActionListener {
    void onAction(Context context, Message2 message2, MessageCallback messageCallback);
}
