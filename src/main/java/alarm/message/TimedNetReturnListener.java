/*
 * Network callback for CameraRecordFragment requests that cover a time range. When the response
 * arrives, it hands the response to DeviceApi.dispatchResult with a TimedResultListener that holds
 * the same fragment, range and kind. Through that listener, kind 0 reaches onEventListLoaded and
 * any other kind reaches onCloudVideoLoaded.
 */
package alarm.message;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class TimedNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final CameraRecordFragment owner;
    /**
     * The range is kept only so it can be copied into the TimedResultListener; the handler then
     * sees the range of the request that produced this response.
     */
    public final long startTime;
    public final long endTime;
    public final int kind;

    public TimedNetReturnListener(CameraRecordFragment owner, long startTime, long endTime, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        CameraRecordFragment cameraRecordFragment;
        long start;
        long end;
        int noOffset;
        switch(this.kind) {
            case 0:
                cameraRecordFragment = this.owner;
                start = this.startTime;
                end = this.endTime;
                noOffset = CameraRecordFragment.DEFAULT_INDEX;
                DeviceApi.getInstance().dispatchResult(entity, new TimedResultListener(cameraRecordFragment, entity, start, end, 0));
                break;
            default:
                cameraRecordFragment = this.owner;
                start = this.startTime;
                end = this.endTime;
                noOffset = CameraRecordFragment.DEFAULT_INDEX;
                DeviceApi.getInstance().dispatchResult(entity, new TimedResultListener(cameraRecordFragment, entity, start, end, 1));
        }
    }
}
