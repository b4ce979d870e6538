package callback;

import android.content.Context;

import message.ExtendedMessage;

/**
 * Receives, on the main thread, the extended messages that app.notify.ActionNotifier lets through.
 */
public interface MessageCallback {
    void onMessage(Context context, ExtendedMessage message);
}
