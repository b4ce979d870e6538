/*
 * Routes a finished network request back to one of eleven smart-device screens. Each constructor
 * stores its activity with a distinct tag, and onDateReturn casts the target back by that tag. It
 * then dispatches the NetEntity through the shared DeviceApi instance with a callback built from
 * the activity, calls a static handler on the activity, or just closes its loading dialog.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

import java.util.Objects;

public final class SmartDeviceNetReturnCallback implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which target the returned result is dispatched for
    public final int type;
    /**
     * Typed as Object so that unrelated activity classes share one field; the tag set beside it in
     * each constructor is what makes the casts below match.
     */
    public final Object target;

    /**
     * Called with the reply of the request this listener was registered for. For example, a
     * SmartSocketActivity handler has tag 1 and dispatches through an OperationResultDispatcher
     * built from that activity and the entity.
     */
    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (type) {
            // Written first but chosen only when no numbered case matches. Among the constructors
            // here, that happens only for tag 10, the WindControlMachineActivity one; its callback
            // carries sub-code 1.
            default: {
                WindControlMachineActivity target = (WindControlMachineActivity) this.target;
                String className = WindControlMachineActivity.TAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new WindControlResultCallback(target, 1));
                break;
            }
            case 0: {
                SmartSelectTypeActivity target = (SmartSelectTypeActivity) this.target;
                int defaultFlag = SmartSelectTypeActivity.DEFAULT_FLAG;
                Objects.requireNonNull(target);
                // Tags 0, 1, 2 and 6 all dispatch with an OperationResultDispatcher that gets both
                // the activity and the entity.
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(target, entity));
                break;
            }
            case 1: {
                SmartSocketActivity target = (SmartSocketActivity) this.target;
                int defaultValue = SmartSocketActivity.DEFAULT_FLAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(target, entity));
                break;
            }
            case 2: {
                SoundLightAlarmActivity target = (SoundLightAlarmActivity) this.target;
                int flagStart = SoundLightAlarmActivity.PAGE_TYPE_START;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(target, entity));
                break;
            }
            case 3: {
                // Camera list and voice message replies go straight to static helpers on their
                // activities, with no null check in this class.
                StationCameraListActivity.onCameraListLoaded((StationCameraListActivity) this.target, entity);
                break;
            }
            case 4: {
                StressActivity target = (StressActivity) this.target;
                int defaultType = StressActivity.DEFAULT_TYPE;
                // Stress and white-user replies only close the loading dialog; the entity is not
                // read.
                target.dismissLoadingDialog();
                break;
            }
            case 5: {
                TempPasswordActivity target = (TempPasswordActivity) this.target;
                int defaultValue = TempPasswordActivity.defaultValue;
                Objects.requireNonNull(target);
                // ActivityCallback is built from the activity alone, without the entity.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityCallback(target));
                break;
            }
            case 6: {
                TimeAlertActivity target = (TimeAlertActivity) this.target;
                int zero = TimeAlertActivity.ZERO;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(target, entity));
                break;
            }
            case 7: {
                TimingDeviceActivity target = (TimingDeviceActivity) this.target;
                int defaultIndex = TimingDeviceActivity.DEFAULT_INDEX;
                Objects.requireNonNull(target);
                // Timing replies use a ResultCallback built from the activity and the entity.
                DeviceApi.getInstance().dispatchResult(entity, new ResultCallback(target, entity));
                break;
            }
            case 8: {
                VoiceMessageActivity.handleVoiceListResult((VoiceMessageActivity) this.target, entity);
                break;
            }
            case 9: {
                WhiteUserActivity target = (WhiteUserActivity) this.target;
                int requestCode = WhiteUserActivity.REQUEST_CODE;
                target.dismissLoadingDialog();
                break;
            }
        }
    }

    /**
     * Tag 10 has no case label, so this target is served by the default branch; a new constructor
     * needs its own case to avoid landing there too.
     */
    public SmartDeviceNetReturnCallback(final WindControlMachineActivity windControlMachineActivity) {
        this.type = 10;
        this.target = windControlMachineActivity;
    }

    public SmartDeviceNetReturnCallback(final SmartSelectTypeActivity smartSelectTypeActivity) {
        this.type = 0;
        this.target = smartSelectTypeActivity;
    }

    public SmartDeviceNetReturnCallback(final SmartSocketActivity smartSocketActivity) {
        this.type = 1;
        this.target = smartSocketActivity;
    }

    public SmartDeviceNetReturnCallback(final SoundLightAlarmActivity soundLightAlarmActivity) {
        this.type = 2;
        this.target = soundLightAlarmActivity;
    }

    public SmartDeviceNetReturnCallback(final StationCameraListActivity stationCameraListActivity) {
        this.type = 3;
        this.target = stationCameraListActivity;
    }

    public SmartDeviceNetReturnCallback(final StressActivity stressActivity) {
        this.type = 4;
        this.target = stressActivity;
    }

    public SmartDeviceNetReturnCallback(final TempPasswordActivity tempPasswordActivity) {
        this.type = 5;
        this.target = tempPasswordActivity;
    }

    public SmartDeviceNetReturnCallback(final TimeAlertActivity timeAlertActivity) {
        this.type = 6;
        this.target = timeAlertActivity;
    }

    public SmartDeviceNetReturnCallback(final TimingDeviceActivity timingDeviceActivity) {
        this.type = 7;
        this.target = timingDeviceActivity;
    }

    public SmartDeviceNetReturnCallback(final VoiceMessageActivity voiceMessageActivity) {
        this.type = 8;
        this.target = voiceMessageActivity;
    }

    public SmartDeviceNetReturnCallback(final WhiteUserActivity whiteUserActivity) {
        this.type = 9;
        this.target = whiteUserActivity;
    }
}
