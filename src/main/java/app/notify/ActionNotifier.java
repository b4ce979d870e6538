/*
 * Passes only type-4103 messages on, casting them to ExtendedMessage and posting the callback
 * through MainHandler.getMainLooper() instead of calling it directly.
 */
package app.notify;

import android.content.Context;

import callback.MessageCallback;
import message.ExtendedMessage;
import message.BaseMessage;
import app.util2.MainHandler;

public class ActionNotifier implements ActionListener {
    @Override
    public void onAction(Context context, BaseMessage message, MessageCallback messageCallback) {
        if (message.getType() == 4103) {
            ExtendedMessage extendedMessage = (ExtendedMessage) message;
            // With a null callback the message is dropped, and messages of other types are always
            // ignored.
            if (messageCallback != null) {
                MainHandler.getMainLooper().post(new Runnable() {
                    @Override
                    public void run() {
                        messageCallback.onMessage(context, extendedMessage);
                    }
                });
            }
        }
    }
}
