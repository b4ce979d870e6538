package capturecontrol;

import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterUtils {
    /** Fails the completer's future as cancelled, with the reason. */
    public static void failCompleter(String message, CallbackToFutureAdapter.Completer<?> completer) {
        completer.setException(new CameraControl.OperationCanceledException(message));
    }
}
