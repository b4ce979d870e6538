/*
 * Runnable posted by ResultCompleter onto the control's executor that hands a future's completer
 * to Camera2Control. Kind 0 calls completeClearOptions and any other kind calls
 * completeAddOptions, and both of those call updateOptions with the same completer.
 */
package app.device2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterRunnable implements Runnable {
    public final int kind;
    public final Camera2Control control;
    public final CallbackToFutureAdapter.Completer<Void> completer;

    public CompleterRunnable(Camera2Control control, CallbackToFutureAdapter.Completer completer, int kind) {
        this.kind = kind;
        this.control = control;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Camera2Control.completeClearOptions(control, completer);
                return;
            }
            default: {
                Camera2Control.completeAddOptions(control, completer);
                return;
            }
        }

    }
}
