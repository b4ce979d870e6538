/*
 * Singleton network-return listener: each returned NetEntity goes to DeviceApi.dispatchResult
 * together with the shared ReloadResultListener, which dismisses the dialog on success or toasts
 * the failure message.
 */
package app.ui.adapter;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class NetReturnRefresher implements AsyncTaskUtils.OnNetReturnListener {
    public static final NetReturnRefresher INSTANCE = new NetReturnRefresher();

    private NetReturnRefresher() {
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        DeviceApi.getInstance().dispatchResult(netEntity, ReloadResultListener.INSTANCE);
    }
}
