/*
 * Adapts a result listener to NetworkManager: each response delivered to onResult is passed,
 * together with the stored callback, to the manager's handleResult.
 */
package net;

import app.json.ResultDispatchTask;
import device.model.ApiResponse;

public final class ForwardingCallback implements ResultDispatchTask.ResultListener {
    /**
     * Chooses a branch in onResult. 0 and all other values lead to the same call.
     */
    public final int kind;
    public final NetworkManager delegate;
    public final NetRequestHelper.ResultCallback callback;

    public ForwardingCallback(NetworkManager networkManager, NetRequestHelper.ResultCallback resultCallback, int kind) {
        this.kind = kind;
        this.delegate = networkManager;
        this.callback = resultCallback;
    }

    @Override
    public final void onResult(ApiResponse entity) {
        NetworkManager networkManager = this.delegate;
        NetRequestHelper.ResultCallback resultCallback = this.callback;
        // Both kinds hand the response to the manager in the same way.
        switch (this.kind) {
            case 0:
                networkManager.handleResult(entity, resultCallback);
                break;
            default:
                networkManager.handleResult(entity, resultCallback);
                break;
        }
    }
}
