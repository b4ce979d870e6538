/*
 * Appends text to the caller's builder, then logs the builder's whole content at warning level.
 */
package app.log;

import android.util.Log;

public final class LogUtil {
    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        sb.append(text);
        Log.w(tag, sb.toString());
    }
}
