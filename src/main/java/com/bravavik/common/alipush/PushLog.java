/*
 * Logs a debug line under clsName, with type and msg joined with no separator.
 */
package com.bravavik.common.alipush;

import com.norbenia.projectframe.utils.LogAppUtils;

public final class PushLog {
    public static void log(String type, String msg, String clsName) {
        LogAppUtils.logD(clsName, type + msg);
    }
}
