package capturecontrol;

import android.hardware.camera2.TotalCaptureResult;

/**
 * The camera whose repeating request Camera2Control feeds: it rebuilds its session request from
 * the current options, and hands each capture result to the session listeners.
 */
public interface CaptureCallbacks {
    void updateSession();

    interface CaptureListener {
        /** True when the listener is done and can be removed. */
        boolean onCaptureResult(TotalCaptureResult result);
    }
}
