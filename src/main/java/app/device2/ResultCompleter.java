/*
 * Resolver that Camera2Control's add and clear methods pass to CallbackToFutureAdapter. When the
 * adapter attaches a completer, this posts a CompleterRunnable carrying it to the control's
 * executor, so the update runs there instead of on the caller's thread. It returns a label naming
 * the operation, which becomes the future's description.
 */
package app.device2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class ResultCompleter implements CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final Camera2Control control;

    public ResultCompleter(Camera2Control control, int kind) {
        this.kind = kind;
        this.control = control;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 0: {
                Camera2Control dataControl = this.control;
                dataControl.executor.execute(new CompleterRunnable(dataControl, completer, 0));
                return "addCaptureRequestOptions";
            }
            default: {
                Camera2Control dataControl = this.control;
                dataControl.executor.execute(new CompleterRunnable(dataControl, completer, 1));
                return "clearCaptureRequestOptions";
            }
        }

    }
}
