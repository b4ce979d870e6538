package qrcode;

import android.util.Log;


public class LogUtil {
    public static void debug(String msg) {
        Log.d(buildTag(), String.valueOf(msg));
    }

    public static void warnException(Throwable e) {
        Log.w(buildTag(), Log.getStackTraceString(e));
    }

    public static void warn(String msg) {
        Log.w(buildTag(), String.valueOf(msg));
    }

    public static void error(Throwable error) {
        Log.e(buildTag(), Log.getStackTraceString(error));
    }

    /**
     * The tag is ZXingLite, a bar, then SimpleClassName.method(File:line) of the frame at stack
     * depth 5.
     */
    private static String buildTag() {
        // Depth 5 counts the frames above the public logging method; an extra wrapper layer shifts
        // which caller gets reported.
        final StackTraceElement _caller = Thread.currentThread().getStackTrace()[5];
        final String _callerClazzName = _caller.getClassName();
        return "ZXingLite" + "|" + String.format(
                        "%s.%s(%s:%d)",
                        _callerClazzName.substring(_callerClazzName.lastIndexOf(".") + 1),
                        _caller.getMethodName(),
                        _caller.getFileName(),
                        _caller.getLineNumber()
                );
    }
}
