/*
 * Routes log messages to Logcat and, on a background thread, appends them to AppLogs.log in the
 * Log folder obtained from FileUtils, but only when Cfg.IS_DEBUG is set. The debug, error and info
 * overloads turn objects or format strings into text and pass it to logD, logE and logI, which
 * print with a tag and post a write task. Each write task ends in saveLogInfo, which stamps the
 * time and tag onto one line. exception prints the stack trace and records only the exception
 * message. saveDiyInfo skips the debug flag and writes plain text to a file chosen by the tag
 * under DiyLog.
 */
package com.norbenia.projectframe.utils;

import android.util.Log;

import com.norbenia.projectframe.Cfg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志管理类
 */
public class LogAppUtils {

    /**
     * Debug调试信息本地log文件地址：{app}/Log/AppLogs.log
     *
     * @param info 调试信息
     */
    public static void debug(String info) {
        logD("Debug-D", info);
    }

    /**
     * Error错误信息本地log文件地址：{app}/Log/AppLogs.log
     *
     * @param error 错误信息
     */
    public static void error(String error) {
        logE("Debug-E", error);
    }

    /**
     * Exception异常信息，打印后在后台线程写到本地SD卡中
     *
     * @param ex 异常信息
     */
    public static void exception(Exception ex) {
        // With the flag off nothing is printed or written, and a null exception is ignored as
        // well.
        if (!Cfg.IS_DEBUG)
            return;
        if (ex == null)
            return;
        ex.printStackTrace();
        // The stack trace is printed right away, while the lambda captures ex so the file write
        // runs later on the background thread.
        BackgroundThread.post(() -> writeExceptionLog(ex));
    }

    public static void info(String info) {
        logI("Debug-I", info);
    }


    /**
     * 写入异常级别的日志信息
     *
     * @param error 异常信息
     */
    private static void writeExceptionLog(Exception error) {
        // Only the message is stored, not the stack trace; a null message is written as the text
        // null through string concatenation.
        saveLogInfo("Debug-Exception", error.getMessage());
    }

    /**
     * 写入Debug级别的日志信息
     *
     * @param tag  日志标记
     * @param info 日志信息
     */
    static void writeDebugLog(String tag, String info) {
        saveLogInfo(tag, info);
    }

    /**
     * 写入错误级别的日志信息
     *
     * @param tag   日志标记
     * @param error 日志信息
     */
    static void writeErrorLog(String tag, String error) {
        saveLogInfo(tag, error);
    }

    /**
     * 写入info级别的日志信息
     *
     * @param tag  日志标记
     * @param info 日志信息
     */
    static void writeInfoLog(String tag, String info) {
        saveLogInfo(tag, info);
    }

    /**
     * Debug，详细的调试信息以便于程序员进行程序的调试
     */
    public static void logD(String tag, String info) {
        if (!Cfg.IS_DEBUG)
            return;
        Log.d(tag, info);
        // Logcat output happens on the calling thread, while the file append is queued so the
        // caller does not wait on disk I/O.
        BackgroundThread.post(() -> writeDebugLog(tag, info));
    }

    /**
     * Error，处理程序中的错误信息
     */
    public static void logE(String tag, String error) {
        if (!Cfg.IS_DEBUG)
            return;
        Log.e(tag, error);
        BackgroundThread.post(() -> writeErrorLog(tag, error));
    }

    /**
     * Info，它是一个用来突出的显示应用程序的运行过程而打印出的信息类型，一般输出的是程序运行中比较重要数据的值
     */
    public static void logI(String tag, String info) {
        if (!Cfg.IS_DEBUG)
            return;
        Log.i(tag, info);
        BackgroundThread.post(() -> writeInfoLog(tag, info));
    }

    /**
     * 保存到调试日志
     */
    public static void saveDiyInfo(String tag, String info) {
        try {
            File logFilePath = FileUtils.getSdCardAppFile("DiyLog", tag);
            // The true flag opens the file in append mode, and try-with-resources flushes and
            // closes it after each call, so every message reopens the file.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFilePath, true))) {
                info = "\n" + info;
                writer.write(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将日志存储到文件中
     */
    private static void saveLogInfo(String tag, String info) {
        try {
            File logFilePath = FileUtils.getSdCardAppFile("Log", "AppLogs.log");
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFilePath, true))) {
                // Each record is a newline, then the time as yyyy-MM-dd HH:mm:ss, two spaces, the
                // tag, two spaces and the text, so the file starts with an empty line.
                info = "\n" + DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "  " + tag + "  " + info;
                writer.write(info);
            }
        } catch (IOException e) {
            // Write failures are only printed and never reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Debug调试信息本地log文件地址：{app}/Log/AppLogs.log
     *
     * @param info 调试信息
     */
    public static void debug(Object info) {
        // Concatenation turns a null argument into the string null instead of throwing.
        debug("" + info);
    }

    /**
     * Error错误信息本地log文件地址：{app}/Log/AppLogs.log
     *
     * @param error 错误信息
     */
    public static void error(Object error) {
        error("" + error);
    }

    public static void info(Object info) {
        info("" + info);
    }

    /**
     * Debug调试信息本地log文件地址：{app}/Log/AppLogs.log
     *
     * @param format 调试信息格式
     * @param args   格式参数
     */
    public static void debug(String format, Object... args) {
        // For example, debug("%d items", 3) logs "3 items"; a format that does not fit args throws
        // IllegalFormatException before anything is logged.
        debug(String.format(format, args));
    }

    /**
     * Error错误信息本地log文件地址：{app}/Log/AppLogs.log
     *
     * @param format 错误信息格式
     * @param args   格式参数
     */
    public static void error(String format, Object... args) {
        error(String.format(format, args));
    }

    public static void info(String format, Object... args) {
        info(String.format(format, args));
    }
}
