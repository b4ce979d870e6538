/*
 * Last step of a time-ranged request for CameraRecordFragment. Once DeviceApi reports the result
 * type, it calls onEventListLoaded for kind 0 or onCloudVideoLoaded for any other kind, passing
 * the stored entity and the start and end of the requested range.
 */
package alarm.message;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class TimedResultListener implements Cfg.OperationResult {
    public final CameraRecordFragment owner;
    public final NetEntity entity;
    public final long startTime;
    public final long endTime;
    public final int kind;

    public TimedResultListener(CameraRecordFragment owner, NetEntity entity, long startTime, long endTime, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.entity = entity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void onResult(Cfg.OperationResultType resultType) {
        switch(this.kind) {
        case 0:
            CameraRecordFragment.onEventListLoaded(this.owner, this.entity, this.startTime, this.endTime, resultType);
            break;
        default:
            CameraRecordFragment.onCloudVideoLoaded(this.owner, this.entity, this.startTime, this.endTime, resultType);
        }
    }
}
