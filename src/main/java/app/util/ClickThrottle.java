/*
 * Reports whether a call comes within a given number of milliseconds of the last accepted call,
 * through a lazily created shared instance.
 */
package app.util;

public class ClickThrottle {
    private static volatile ClickThrottle instance;
    private static long lastTime;

    public static ClickThrottle getInstance() {
        if (instance == null) {
            synchronized (ClickThrottle.class) {
                if (instance == null) {
                    instance = new ClickThrottle();
                }
            }
        }
        return instance;
    }

    /**
     * lastTime is static and moves only on accepted calls; with waitTime 500, calls at 1000 and
     * 1300 ms return false and then true.
     */
    public boolean isRapid(int waitTime) {
        long thisTime = System.currentTimeMillis();
        if (thisTime - lastTime > (long) waitTime) {
            lastTime = thisTime;
            return false;
        } else {
            return true;
        }
    }
}
