/*
 * Single-method contract for acting on a BaseMessage with a context and MessageCallback.
 */
package app.notify;

import android.content.Context;

import callback.MessageCallback;
import message.BaseMessage;

public interface ActionListener {
    void onAction(Context context, BaseMessage message, MessageCallback messageCallback);
}
