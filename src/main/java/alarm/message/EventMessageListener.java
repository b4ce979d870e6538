/*
 * Forwards device-switch events to one of two record fragments. The constructor that is used fixes
 * kind (0 for CameraRecordFragment, 1 for TfRecordFragment) and target, and onEventMessage passes
 * each ApiResult to that fragment's static handler.
 */
package alarm.message;

import device.model.ApiResult;
import event.EventCallbacks;

public final class EventMessageListener implements EventCallbacks.DeviceSwitchListener {
    public final int kind;
    public final Object target;

    public EventMessageListener(TfRecordFragment owner) {
        this.kind = 1;
        this.target = owner;
    }

    public EventMessageListener(CameraRecordFragment owner) {
        this.kind = 0;
        this.target = owner;
    }

    @Override
    public final void onEventMessage(ApiResult result) {
        switch(this.kind) {
            case 0:
                CameraRecordFragment.onPlayerMessage((CameraRecordFragment)this.target, result);
                break;
            // Any kind other than 0 is cast to TfRecordFragment.
            default:
                TfRecordFragment.handleEvent((TfRecordFragment)this.target, result);
        }
    }
}
