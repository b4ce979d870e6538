/*
 * Wraps a tag, a message and a numeric level in a Runnable, so a log write can be handed to an
 * executor or thread and run later. The fields are final and set once in the constructor; run()
 * then routes them to a writer chosen by the level.
 */
package com.norbenia.projectframe.utils;

import app.json.AvLogger;

public final class LogDispatchTask implements Runnable {
    public final int logType;
    public final String tag;
    public final String message;

    public LogDispatchTask(final String tag, final String message, final int logType) {
        this.logType = logType;
        switch (logType) {
            case 1:
                this.tag = tag;
                this.message = message;
                break;
            case 2:
                this.tag = tag;
                this.message = message;
                break;
            default:
                this.tag = tag;
                this.message = message;
                break;
        }
    }

    @Override
    public final void run() {
        // Level 0 goes to the info writer, 1 to error and 2 to debug. Any other value, such as 3
        // or -1, bypasses LogAppUtils and goes to AvLogger.writeToFile.
        switch (logType) {
            case 0:
                LogAppUtils.writeInfoLog(tag, message);
                return;
            case 1:
                LogAppUtils.writeErrorLog(tag, message);
                return;
            case 2:
                LogAppUtils.writeDebugLog(tag, message);
                return;
            default:
                AvLogger.writeToFile(tag, message);
                return;
        }
    }
}
