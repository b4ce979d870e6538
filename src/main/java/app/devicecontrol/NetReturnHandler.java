package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;
import app.ui.adapter.OwnerResultCallback;

import java.util.Objects;

/**
 * Sends a raw reply to its result callback. The numbers cross over: mode 0, the light switch
 * query, uses CountdownResultHandler mode 1, and mode 1, the countdown query, uses mode 0. Keep
 * both sides matched when changing either. Any other mode, such as setField's 2, goes to OwnerResultCallback.
 */
public final class NetReturnHandler implements AsyncTaskUtils.OnNetReturnListener {
    public final DeviceInfoPresenter presenter;
    public final int mode;

    public NetReturnHandler(DeviceInfoPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (mode) {
            case 0: {
                DeviceInfoPresenter presenter = this.presenter;
                Objects.requireNonNull(presenter);
                DeviceApi.getInstance().dispatchResult(entity, new CountdownResultHandler(presenter, entity, 1));
                return;
            }
            case 1: {
                DeviceInfoPresenter presenter = this.presenter;
                Objects.requireNonNull(presenter);
                DeviceApi.getInstance().dispatchResult(entity, new CountdownResultHandler(presenter, entity, 0));
                return;
            }
            default: {
                DeviceInfoPresenter presenter = this.presenter;
                Objects.requireNonNull(presenter);
                DeviceApi.getInstance().dispatchResult(entity, new OwnerResultCallback(presenter));
                return;
            }
        }
    }
}
