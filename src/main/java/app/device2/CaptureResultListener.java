/*
 * Completes the pending future of a Camera2Control once a capture result shows its request carried
 * that future's tag. It reads the request tag, expects a TagBundle holding an Integer under the
 * key Camera2CameraControl, and compares that Integer with the hash code of the control's
 * pendingCompleter.
 */
package app.device2;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.core.impl.TagBundle;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import capturecontrol.CaptureCallbacks;

public final class CaptureResultListener implements CaptureCallbacks.CaptureListener {
    public final Camera2Control control;

    public CaptureResultListener(Camera2Control control) {
        this.control = control;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult tCaptureResult) {
        CallbackToFutureAdapter.Completer<Void> completer;
        Camera2Control dataControl = this.control;
        if (dataControl.pendingCompleter != null) {
            Object tag = tCaptureResult.getRequest().getTag();
            if (tag instanceof TagBundle) {
                Integer cf = (Integer) ((TagBundle) tag).getTag("Camera2CameraControl");
                if (cf != null) {
                    // On a match the field is cleared before completion, so a later result with
                    // the same tag completes nothing. Results tagged for a replaced completer are
                    // ignored.
                    if (!cf.equals(dataControl.pendingCompleter.hashCode())) {
                        completer = null;
                    } else {
                        completer = dataControl.pendingCompleter;
                        dataControl.pendingCompleter = null;
                    }
                } else completer = null;
            } else {
                completer = null;
            }
        } else {
            completer = null;
        }
        if (completer != null) {
            completer.set((null));
        }
        return false;
    }
}
