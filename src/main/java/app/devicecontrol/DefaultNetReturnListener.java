package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/** Default network-return listener. */
public final class DefaultNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public static final DefaultNetReturnListener instance = new DefaultNetReturnListener();

    private DefaultNetReturnListener() {
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        // The reply still goes through dispatchResult, but the callback ignores whatever result
        // type it reports.
        DeviceApi.getInstance().dispatchResult(netEntity, EmptyResultCallback.instance);
    }
}
