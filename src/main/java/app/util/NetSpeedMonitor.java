/*
 * Polls a NetSpeedCalculator on a java.util.Timer and posts each speed string to a Handler, so the
 * Handler's thread receives an update every period milliseconds after an initial delay. setDelay
 * and setPeriod take effect only on the next start. The timer task runs on the Timer's own thread
 * and reaches the receiver only through Handler messages.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norbenia.projectframe.utils.LogAppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedMonitor {
    public static final int MSG_NONE = 0x00;
    private Timer timer;
    private NetSpeedTimerTask task;
    private long delay = 0;
    private long period = 1000;
    private final Handler handler;
    private final NetSpeedCalculator speedCalculator;
    private final Context context;

    public NetSpeedMonitor(Context context, NetSpeedCalculator calculator, Handler handler) {
        this.context = context;
        this.speedCalculator = calculator;
        this.handler = handler;
    }

    public NetSpeedMonitor setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public NetSpeedMonitor setPeriod(long period) {
        this.period = period;
        return this;
    }

    /**
     * A cancelled Timer cannot schedule again, so start stops any running pair and builds a new
     * Timer and task each time; calling start twice still leaves a single schedule.
     */
    public void start() {
        stop();
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            // -101011010 is a sentinel meaning no custom message code, in which case the task uses
            // 101010.
            task = new NetSpeedTimerTask(context, speedCalculator, handler, -101011010);
        }
        if (timer != null) {
            timer.schedule(task, delay, period);
        }
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static class NetSpeedTimerTask extends TimerTask {
        private final NetSpeedCalculator calculator;
        private final Handler handler;
        private final Context context;
        private final int what;

        public NetSpeedTimerTask(Context context, NetSpeedCalculator calculator, Handler handler, int what) {
            this.context = context;
            this.handler = handler;
            this.calculator = calculator;
            this.what = what;
        }

        @Override
        public void run() {
            // Without a calculator or a handler, each tick does nothing.
            if (calculator == null || handler == null) return;
            LogAppUtils.logD("p", "NetSpeedTimer run()");
            Message msg = handler.obtainMessage();
            if (what != -101011010) {
                msg.what = what;
            } else {
                msg.what = 101010;
            }
            // msg.obj carries the text from getSpeedText, such as "256kb/s", for this app's uid.
            msg.obj = this.calculator.getSpeedText(this.context.getApplicationInfo().uid);
            this.handler.sendMessage(msg);
        }
    }
}
