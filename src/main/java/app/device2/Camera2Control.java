/*
 * Holds extra capture-request options for a camera session and ties each change to a future that
 * completes when a capture result confirms it. Add and clear edit the options builder under the
 * lock. Then, through ResultCompleter and CompleterRunnable on the executor, updateOptions records
 * the new completer and asks the camera to update its session if the control is active.
 * getCurrentOptions stamps the pending completer's hash code into the options, and deactivation
 * discards the options and fails the waiting future.
 */
package app.device2;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import androidx.camera.core.impl.utils.futures.Futures;
import captureoptions.MutableOptions;
import capturecontrol.CaptureCallbacks;
import capturecontrol.CompleterUtils;

public final class Camera2Control {
    private final CaptureCallbacks camera;
    private boolean active = false;
    /**
     * Set when options changed while the control was inactive, so no session update was made.
     * applyActive flushes it when the control becomes active again.
     */
    private boolean pendingUpdate = false;

    private MutableOptions.Builder options;
    final Object lock;
    /**
     * At most one future waits at a time. A newer update fails the older one, and
     * CaptureResultListener clears this field on a matching result.
     */
    CallbackToFutureAdapter.Completer<Void> pendingCompleter;
    final Executor executor;

    private final CaptureCallbacks.CaptureListener sessionListener;

    public Camera2Control(CaptureCallbacks camera, Executor executor) {
        this.lock = new Object();
        this.options = new MutableOptions.Builder();
        this.sessionListener = new CaptureResultListener(this);
        this.camera = camera;
        this.executor = executor;
    }

    public static void completeAddOptions(Camera2Control control, CallbackToFutureAdapter.Completer<Void> completer) {
        control.updateOptions(completer);
    }

    public static void completeClearOptions(Camera2Control control, CallbackToFutureAdapter.Completer<Void> completer) {
        control.updateOptions(completer);
    }

    /**
     * Runs on the executor from setActiveAsync, and passing the current state does nothing.
     * Example: options added while inactive leave pendingUpdate true, and switching to active then
     * makes one updateSession call and clears the flag. Switching to inactive drops all options
     * and fails any waiting future.
     */
    public static void applyActive(Camera2Control control, boolean active) {
        if (control.active != active) {
            control.active = active;
            if (control.active) {
                if (control.pendingUpdate) {
                    control.camera.updateSession();
                    control.pendingUpdate = false;
                }
            } else {
                synchronized (control.lock) {
                    control.options = new MutableOptions.Builder();
                }
                CallbackToFutureAdapter.Completer<Void> previous = control.pendingCompleter;
                if (previous != null) {
                    CompleterUtils.failCompleter("The camera control has became inactive.", previous);
                    control.pendingCompleter = null;
                }
            }
        }

    }

    /**
     * Installs the new completer and pushes the session update at once when active. Only then does
     * it fail the replaced completer, so two quick adds leave the first future failed and only the
     * second able to complete.
     */
    private void updateOptions(CallbackToFutureAdapter.Completer<Void> completer) {
        this.pendingUpdate = true;
        CallbackToFutureAdapter.Completer<Void> previous = this.pendingCompleter;
        if (previous == null) {
            previous = null;
        }
        this.pendingCompleter = completer;
        if (this.active) {
            this.camera.updateSession();
            this.pendingUpdate = false;
        }
        if (previous != null) {
            CompleterUtils.failCompleter("Camera2CameraControl was updated with new options.", previous);
        }
    }

    public ListenableFuture<Void> addCaptureRequestOptions(CaptureRequestConfig captureRequestConfig) {
        synchronized (lock) {
            for (Config.Option key : captureRequestConfig.listOptions()) {
                MutableOptionsBundle mutableConfig = (MutableOptionsBundle) options.getMutableConfig();
                Object value = captureRequestConfig.retrieveOption(key);
                mutableConfig.insertOption(key, value);
            }
        }
        // Cancelling the returned future does not cancel the inner one, so the pending completer
        // stays in place.
        return Futures.nonCancellationPropagating(CallbackToFutureAdapter.getFuture(new ResultCompleter(this, 0)));
    }

    public ListenableFuture<Void> clearCaptureRequestOptions() {
        synchronized (lock) {
            options = new MutableOptions.Builder();
        }
        return Futures.nonCancellationPropagating(CallbackToFutureAdapter.getFuture(new ResultCompleter(this, 1)));
    }

    public MutableOptions getCurrentOptions() {
        synchronized (lock) {
            if (pendingCompleter != null) {
                // tag the request so the capture result can be matched to the pending completer
                MutableOptionsBundle mutableConfig = (MutableOptionsBundle) options.getMutableConfig();
                Config.Option tagOption = MutableOptions.TAG_OPTION;
                // This hash code is the tag value that CaptureResultListener compares against.
                // With no pending future, no tag is written.
                Integer tagValue = pendingCompleter.hashCode();
                mutableConfig.insertOption(tagOption, tagValue);
            }
            return options.build();
        }
    }

    public CaptureCallbacks.CaptureListener getSessionListener() {
        return sessionListener;
    }


    public void setActiveAsync(boolean active) {
        executor.execute(new ActionRunnable(this, active));
    }
}
