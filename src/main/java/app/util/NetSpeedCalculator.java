/*
 * Turns the received-byte counter into a download speed string, keeping the previous reading and
 * its time between calls.
 */
package app.util;

import android.net.TrafficStats;

public class NetSpeedCalculator {
    private long lastTimeMs = 0;
    private long lastRxKb = 0;

    public NetSpeedCalculator() {
    }

    /**
     * 获取网络速度
     */
    public String getSpeedText(int uid) {
        // Speed is the KB received since the last call, per second: 512 KB over 2000 ms gives
        // 512*1000/2000 = 256, returned as "256kb/s". Any exception, such as a division by zero
        // when two calls fall in the same millisecond, yields "0kb/s".
        try {
            long curRxKb = 0;
            if (TrafficStats.getUidRxBytes(uid) == (TrafficStats.UNSUPPORTED)) {
                curRxKb = 0;
            } else {
                curRxKb = (TrafficStats.getTotalRxBytes() / 1024);//转为KB
            }

            long curTimeMs = System.currentTimeMillis();
            long speed = ((curRxKb - lastRxKb) * 1000 / (curTimeMs - lastTimeMs));
            lastTimeMs = curTimeMs;
            lastRxKb = curRxKb;
            return speed + "kb/s";
        } catch (Exception e) {
            return "0kb/s";
        }
    }
}
