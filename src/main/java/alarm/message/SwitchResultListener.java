/*
 * Carries a CameraRecordFragment, the response entity and a kind through DeviceApi's result
 * dispatch. When the result type arrives, kind 0 goes to onRecordStatusLoaded and any other kind
 * goes to onTimeZoneLoaded; both receive the stored entity.
 */
package alarm.message;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class SwitchResultListener implements Cfg.OperationResult {
    public final CameraRecordFragment owner;
    public final NetEntity entity;
    public final int kind;

    public SwitchResultListener(CameraRecordFragment owner, NetEntity entity, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType resultType) {
        switch(this.kind) {
        case 0:
            CameraRecordFragment.onRecordStatusLoaded(this.owner, this.entity, resultType);
            break;
        default:
            CameraRecordFragment.onTimeZoneLoaded(this.owner, this.entity, resultType);
        }
    }
}
