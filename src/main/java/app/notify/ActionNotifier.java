package app.notify;

import android.content.Context;

import callback.MessageCallback;
import message.ExtendedMessage;
import message.Message2;
import app.util2.MainHandler;

public class ActionNotifier implements ActionListener {
    @Override
    public void onAction(Context context, Message2 message2, MessageCallback messageCallback) {
        if (message2.getType() == 4103) {
            ExtendedMessage extendedMessage = (ExtendedMessage) message2;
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
