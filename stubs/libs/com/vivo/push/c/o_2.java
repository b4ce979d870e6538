package com.vivo.push.c;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the vivo push SDK's command task (an obfuscated SDK internal; not served by Maven Central): runs one
 * command against the app's context and push callback, both taken from the push manager (com.vivo.push.d_2).
 */
public abstract class o_2 implements Runnable {
    /**
     * The app's push callback.
     */
    public interface Callback {
        void onSetTags(Context context, int code, List<String> tags, List<String> otherTags, String requestId);

        void onSetAlias(Context context, int code, List<String> aliases, List<String> otherAliases, String requestId);
    }

    protected final Context a;
    protected final Callback c;
    private final com.vivo.push.g_2 command;

    public o_2(com.vivo.push.g_2 command) {
        this.command = command;
        this.a = com.vivo.push.d_2.a().context;
        this.c = com.vivo.push.d_2.a().callback;
    }

    @Override
    public void run() {
        a(command);
    }

    protected abstract void a(com.vivo.push.g_2 command);
}
