/*
 * Takes a network result meant for CameraRecordFragment and passes it to DeviceApi.dispatchResult
 * with a SwitchResultListener of the same kind. Kind 0 therefore ends in onRecordStatusLoaded, and
 * any other kind ends in onTimeZoneLoaded.
 */
package alarm.message;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class NetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final CameraRecordFragment owner;
    public final int kind;

    public NetReturnListener(CameraRecordFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        CameraRecordFragment owner;
        int noOffset;
        switch(this.kind) {
            case 0:
                owner = this.owner;
                noOffset = CameraRecordFragment.DEFAULT_INDEX;
                // The entity is also stored in the listener, so the fragment gets the raw response
                // along with the result type.
                DeviceApi.getInstance().dispatchResult(entity, new SwitchResultListener(owner, entity, 0));
                break;
            default:
                owner = this.owner;
                noOffset = CameraRecordFragment.DEFAULT_INDEX;
                DeviceApi.getInstance().dispatchResult(entity, new SwitchResultListener(owner, entity, 1));
        }
    }
}
