package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/** No-op or forward network-return listener (selected by kind). */
public final class NoOpOrForwardListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Shared instances: kind 0 drops the reply, and kind 1 forwards it.
     */
    public static final NoOpOrForwardListener noOp = new NoOpOrForwardListener(0);
    public static final NoOpOrForwardListener forward = new NoOpOrForwardListener(1);

    public final int kind;

    public NoOpOrForwardListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        // Kind 0 never calls dispatchResult. Any other kind passes the entity through with the
        // empty callback, as DefaultNetReturnListener does.
        switch (kind) {
            case 0:
                break;

            default:
                DeviceApi.getInstance().dispatchResult(netEntity, EmptyResultCallback.instance);
                break;
        }
    }
}
