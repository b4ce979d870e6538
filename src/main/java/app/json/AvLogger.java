/*
 * Static logging facade: debug, info and error write to logcat under an AV_LIB tag and hand the
 * same entry to a thread pool as a LogDispatchTask, all gated by the enabled flag, which starts
 * false. init must run first to create the pool and pick the log file; until then writeLogEntry
 * drops entries, though logcat output still happens. writeToFile appends a timestamped line to the
 * file chosen by init, serialised on the class lock.
 */
package app.json;

import android.util.Log;

import com.norbenia.projectframe.utils.LogDispatchTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AvLogger {

    /**
     * Checked by every logging method except writeToFile; setEnabled is its only writer.
     */
    private static boolean enabled = false;
    private static boolean started = false;
    private static File logFile = null;

    private static ExecutorService executor;

    public static void logException(Exception e) {
        if (enabled) {
            e.printStackTrace();
            writeLogEntry("Exception", e.toString());
        }
    }

    /**
     * Creates the file when absent; if createNewFile reports false the log file becomes null,
     * while an IOException leaves the path object in place. Calling init again replaces the pool
     * reference.
     */
    public static void init(String path) {
        started = true;
        executor = Executors.newFixedThreadPool(10);
        File file = new File(path);
        try {
            if (!file.exists()) {
                file = file.createNewFile()?file:null;
            }
        } catch (IOException e) {
            logException(e);
        }
        logFile = file;
    }

    /**
     * All three checks must pass, so entries are dropped silently before init or while disabled.
     */
    public static void writeLogEntry(String level, String msg) {
        if (!enabled)
            return;

        if (!started)
            return;

        if (executor == null)
            return;

        executor.execute(new LogDispatchTask(level, msg, 3));
    }

    public static void debug(String msg) {
        if (enabled) {
            String tag = "AV_LIB-D";
            Log.d(tag, msg);
            writeLogEntry(tag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            String tag = "AV_LIB-E";
            Log.e(tag, msg);
            writeLogEntry(tag, msg);
        }
    }


    public static void info(String msg) {
        if (enabled) {
            String tag = "AV_LIB-I";
            Log.i(tag, msg);
            writeLogEntry(tag, msg);
        }
    }

    public static void setEnabled(boolean enabled) {
        AvLogger.enabled = enabled;
    }


    /**
     * Opens the file in append mode on each call and closes it via try-with-resources; each entry
     * is a newline, the millisecond timestamp, two spaces, the level, two spaces and the message.
     * The enabled flag is not consulted here.
     */
    public static void writeToFile(String level, String msg) {
        try {
            synchronized (AvLogger.class) {
                try (BufferedWriter bw = new BufferedWriter(new FileWriter(
                        logFile, true))) {
                long time = System.currentTimeMillis();
                String timeStr = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss:SSS")
                        .format(new Date(time));
                bw.write('\n'
                        + timeStr
                        + "  "
                        + level
                        + "  "
                        + msg);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
