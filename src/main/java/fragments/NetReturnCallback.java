/*
 * Passes a network reply for MineFragment to DeviceApi.dispatchResult together with an
 * OperationCallback. Action 0 becomes OperationCallback action 1 (opening the browser), and any
 * other value becomes action 0 (the profile update).
 */
package fragments;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class NetReturnCallback implements AsyncTaskUtils.OnNetReturnListener {
    public final MineFragment fragment;
    public final int action;
    @Override
    final public void onDateReturn(final NetEntity data) {
        switch (action) {
            case 0:{
                DeviceApi.getInstance().dispatchResult(data, new OperationCallback(fragment, data, 1));
            }break;
            default:{
                DeviceApi.getInstance().dispatchResult(data, new OperationCallback(fragment, data, 0));
            }
        }
    }

    public NetReturnCallback(MineFragment fragment0, int action){
        this.action = action;
        fragment = fragment0;
    }
}
