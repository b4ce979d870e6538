/*
 * Returns true when called within 1000 ms of the last accepted call; only accepted calls, which
 * return false, reset the timestamp.
 */
package app.util;

import com.norbenia.projectframe.utils.SystemUtils;

public class FastClickGuard extends SystemUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = (1000L < time - lastClickTime);
        if (isFast) {
            lastClickTime = time;
            return false;
        } else {
            return true;
        }
    }
}
