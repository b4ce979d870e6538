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
     * The tag is ZXingLite, a bar, then SimpleClassName.method(File:line) of the code that called
     * the public logging method.
     */
    private static String buildTag() {
        // A new Throwable's trace holds buildTag (0), the public logging method (1) and its caller
        // (2) on ART and the JVM alike; an extra wrapper layer shifts which caller gets reported.
        final StackTraceElement _caller = new Throwable().getStackTrace()[2];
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
