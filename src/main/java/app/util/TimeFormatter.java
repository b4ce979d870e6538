/*
 * Formats second counts as HH:MM:SS and epoch milliseconds as date-time strings.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, built on first
     * use with the default locale at that moment.
     */
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();

    /**
     * Hours are not capped at 24 and widen past two digits: 3725 gives 01:02:05, and 360000 gives
     * 100:00:00.
     */
    public static String formatDuration(int duration) {
        int hour = duration / 3600;
        int min = (duration % 3600) / 60;
        int sec = duration % 60;

        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');
        if (min < 10) {
            sb.append('0');
        }
        sb.append(min);
        sb.append(':');
        if (sec < 10) {
            sb.append('0');
        }
        sb.append(sec);
        return sb.toString();
    }

    public static String formatDateTime(long value) {
        SimpleDateFormat sdf = formatCache.get();
        if (null == sdf) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            formatCache.set(sdf);
        }
        return sdf.format(new Date(value));
    }
}
