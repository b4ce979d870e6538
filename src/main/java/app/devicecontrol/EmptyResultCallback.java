/*
 * Shared result callback whose onResult does nothing, for callers that must supply a callback but
 * ignore the outcome.
 */
package app.devicecontrol;

import com.norbenia.projectframe.Cfg;

/** Empty operation-result callback. */
public final class EmptyResultCallback implements Cfg.OperationResult {
    public static final EmptyResultCallback instance = new EmptyResultCallback();

    private EmptyResultCallback() {
    }

    @Override
    public void onResult(Cfg.OperationResultType result) {
    }
}
