/*
 * Routes a device request's response through DeviceApi.dispatchResult to a new PowerResultHandler.
 * That handler carries the same device, position and holder, plus a flag taken from mode.
 */
package app.ui.adapter;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.device3.DeviceBean;
import app.net.DeviceApi;

/**
 * Passes a device request's response to PowerResultHandler through DeviceApi.dispatchResult, with
 * the same device, position and holder.
 */
public final class NetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final DeviceBean item;
    public final int position;
    public final ViewHolder holder;

    /**
     * 0 gives the handler flag 0, and every other value gives flag 1.
     */
    public final int mode;

    public NetReturnListener(DeviceBean _d, int _p, ViewHolder _v, int _a) {
        this.mode = _a;
        this.item = _d;
        this.position = _p;
        this.holder = _v;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        // For example, mode 2 falls to default and builds the handler with 1.
        switch (this.mode) {
            case 0:

                PowerResultHandler callback = new PowerResultHandler(this.item, this.position, this.holder, 0);

                DeviceApi.getInstance().dispatchResult(entity, callback);
                return;

            default:

                PowerResultHandler callback2 = new PowerResultHandler(this.item, this.position, this.holder, 1);
                DeviceApi.getInstance().dispatchResult(entity, callback2);
        }
    }
}
