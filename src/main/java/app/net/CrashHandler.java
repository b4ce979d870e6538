/*
 * Handles uncaught exceptions for the whole process. init saves the current default handler and
 * installs this one. On a crash it logs the throwable, finishes HomeActivity, appends a report to
 * a log file, starts a thread that shows a toast, and finally calls the saved handler.
 */
package app.net;

import android.os.Build;

import app.util.TimeFormatter;

import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.ui.activity.HomeActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private static volatile CrashHandler instance;
    /**
     * Null when no default handler existed before init; in that case nothing runs after the toast
     * thread starts.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before crashes can be captured; keeping the earlier handler lets each crash still
     * reach it.
     */
    public void init() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogAppUtils.logE(TAG, "uncaughtException: Thread: " + thread.getName() + "  throwable: " + throwable.toString());
        ActivityUtils.getInstanse().finishActivity(HomeActivity.class);
        try {
            // FileWriter opens in append mode, so earlier reports stay. Each report sits between
            // start and end marker lines and records the time, OS release, device model and
            // supported ABIs before the stack trace.
            File sdCardAppFile = FileUtils.getSdCardAppFile("Log", "AppErrorLogs.log");
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(sdCardAppFile, true)));
            printWriter.println("-------------------开始-------------------------");
            printWriter.print("时间: ");
            printWriter.println(TimeFormatter.formatDateTime(System.currentTimeMillis()));
            printWriter.print("版本号: ");
            printWriter.println(Build.VERSION.RELEASE);
            printWriter.print("手机型号: ");
            printWriter.println(Build.MODEL);
            printWriter.print("CUP架构: ");
            printWriter.println(Arrays.toString(Build.SUPPORTED_ABIS));
            throwable.printStackTrace(printWriter);
            printWriter.println("-------------------结束-------------------------");
            printWriter.flush();
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The toast needs a thread with its own Looper, which CrashToastThread prepares.
        new CrashToastThread(this).start();
        // Delegating last means the earlier handler acts only after the report is written.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }

}
