package com.norbenia.projectframe;

/**
 * Framework-wide settings and the result types that request callbacks report.
 */
public class Cfg {
    /**
     * Turns on console logging and the log files written by LogAppUtils.
     */
    public static boolean IS_DEBUG = false;
    /**
     * Name of the app's SharedPreferences file.
     */
    public static final String SHARED_PREFER_APPLICATION = "shared_prefer_application";

    /**
     * Outcome of an operation. The message is set by whoever reports the result, so setMessage
     * returns the constant itself to be passed on in one expression.
     */
    public enum OperationResultType {
        SUCCESS, FAIL, FAIL_HAS_CACHE;

        private String message;

        public OperationResultType setMessage(String message) {
            this.message = message;
            return this;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface OperationResult {
        void onResult(OperationResultType type);
    }
}
