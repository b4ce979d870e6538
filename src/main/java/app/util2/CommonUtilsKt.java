/*
 * Standalone static helpers. They wrap and unwrap kotlin.Result failures, attach suppressed
 * exceptions, format messages and object descriptions, convert dp to pixels, compute image
 * rotations and integer log2, run chmod on a file and validate arguments. Only throwOnFailure
 * depends on another member: it uses the private rethrowUnchecked to throw a stored exception
 * without declaring it.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.camera.core.Logger;

import kotlin.Result;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

public class CommonUtilsKt {
    /**
     * The call is skipped when both are the same object, because Throwable.addSuppressed rejects
     * self-suppression with IllegalArgumentException.
     */
    public static void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        Intrinsics.checkNotNullParameter($this$addSuppressed, "$this$addSuppressed");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if ($this$addSuppressed != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed($this$addSuppressed, exception);
        }
    }

    /**
     * For example, from 5 and until 5 give "Random range is empty: [5, 5)."
     */
    public static final String emptyRangeMessage(Object from, Object until) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(until, "until");
        StringBuilder sb = new StringBuilder("Random range is empty: [");
        sb.append(from);
        sb.append(", ");
        sb.append(until);
        sb.append(").");
        return sb.toString();
    }

    /**
     * Anonymous classes have an empty simple name, so the part after the last dot of the full name
     * is used instead: "com.x.Foo$1" gives "Foo$1". The appended text is the name, then '{', then
     * the identity hash in hex. A null object appends "null".
     */
    public static void appendObjectDescription(Object $this$appendObjectDescription, StringBuilder to) {
        if ($this$appendObjectDescription == null) {
            to.append("null");
            return;
        }
        String simpleName = $this$appendObjectDescription.getClass().getSimpleName();
        String name;
        if (simpleName.length() > 0) {
            name = simpleName;
        } else {
            String name2 = $this$appendObjectDescription.getClass().getName();
            int i = name2.lastIndexOf('.');
            if (i > 0) {
                StringBuilder append = new StringBuilder();
                String substring = name2.substring(i + 1);
                name = append.append(substring).toString();
            } else {
                name = name2;
            }
        }
        to.append(name + '{' + Integer.toHexString(System.identityHashCode($this$appendObjectDescription)));
    }

    public static int dpToPx(Context context, float dp) {
        // The int cast truncates toward zero: 1.5dp at density 2.0 gives 3px, and 0.7dp at
        // density 1.0 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Performs the same conversion as dpToPx and truncates the same way.
     */
    public static int dimenToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    // Throws any throwable without having to declare it.
    private static final <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Erasure makes the cast to T unchecked, so no runtime cast happens and th is thrown as it
        // is. The RuntimeException return type only lets callers write throw
        // rethrowUnchecked(...).
        throw (T) th;
    }

    public static final int floorLog2(int floorLog2) {
        // Gives the index of the highest set bit: 8 and 10 give 3, 1 gives 0, 0 gives -1, and any
        // negative input gives 31.
        return 31 - Integer.numberOfLeadingZeros(floorLog2);
    }

    /**
     * For inputs in 0–359, opposite facing subtracts and same facing adds. With source 90 and dest
     * 270, the opposite case gives (90 - 270 + 360) % 360 = 180, and the same-facing case gives
     * (90 + 270) % 360 = 0.
     */
    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int rotationDegrees;
        if (isOppositeFacing) {
            rotationDegrees = ((sourceRotationDegrees - destRotationDegrees) + 360) % 360;
        } else {
            rotationDegrees = (sourceRotationDegrees + destRotationDegrees) % 360;
        }
        // The check avoids the String.format cost when debug logging is off.
        if (Logger.isDebugEnabled("CameraOrientationUtil")) {
            Logger.d("CameraOrientationUtil", String.format("getRelativeImageRotation: destRotationDegrees=%s, sourceRotationDegrees=%s, isOppositeFacing=%s, result=%s", Integer.valueOf(destRotationDegrees), Integer.valueOf(sourceRotationDegrees), Boolean.valueOf(isOppositeFacing), Integer.valueOf(rotationDegrees)), null);
        }
        return rotationDegrees;
    }

    /**
     * Runs chmod 777 on the parent directory, then on the file itself. exec does not wait for
     * either process, and an IOException is only printed.
     */
    public static void makeWorldAccessible(File file) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("chmod 777 ");
            sb.append(file.getParent());
            Runtime.getRuntime().exec(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("chmod 777 ");
            sb2.append(file.getAbsolutePath());
            Runtime.getRuntime().exec(sb2.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the Surface.ROTATION_0 to ROTATION_270 values 0–3 to degrees, and throws for anything
     * else.
     */
    public static int surfaceRotationToDegrees(int rotation) {
        if (rotation == 0) {
            return 0;
        }
        if (rotation == 1) {
            return 90;
        }
        if (rotation == 2) {
            return 180;
        }
        if (rotation == 3) {
            return 270;
        }
        throw new IllegalArgumentException("Unsupported surface rotation: " + rotation);
    }

    /**
     * On the JVM a kotlin.Result holds either the raw value or a Result.Failure box, and
     * throwOnFailure recognizes the box returned here.
     */
    public static final Object failureOf(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static void checkArgument(boolean argument, String message) {
        if (!argument) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Any other object, including null, passes without effect.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            throw rethrowUnchecked(((Result.Failure) result).exception);
        }
    }

    /**
     * Carriage returns and line feeds become spaces, and one trailing '>' is removed, so "a\r\nb>"
     * gives "a  b". Null or empty input is returned as it is.
     */
    public static String sanitizeLine(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String line = s.replace('\r', ' ').replace('\n', ' ');
        return line.endsWith(">") ? line.substring(0, line.length() - 1) : line;
    }
}
