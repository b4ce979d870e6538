/*
 * Bundles one deferred action per screen into a single Runnable. Each constructor takes a
 * different target type, stores it as an Object and records a fixed kind from 0 to 29, and run()
 * switches on that kind, casts the target back and calls the matching method. Kinds 0 to 3 receive
 * a listener or countdown timer and act on the activity it holds. Kinds 0 and 2 do their work
 * inline, kinds 3, 12, 15, 16 and 19 call an instance method, and the rest pass the activity to a
 * static helper on its own class. The runnable changes none of its own fields, so running it again
 * repeats the same call.
 */
package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

public final class ActivityDispatchRunnable implements Runnable {
    // selects which target and method run() dispatches to
    public final int kind;
    /**
     * Its runtime class always matches the kind set beside it, because both are final and are
     * assigned only together by the same constructor, which is what lets run() cast without a
     * check.
     */
    public final Object target;

    /**
     * Kinds follow constructor order from 0 to 29, one per target type, so adding a target means a
     * new constructor with the next free kind and a new case in run(), placed before default.
     */
    public ActivityDispatchRunnable(AboutDownloadListener aboutDownloadListener) { this.kind = 0; this.target = aboutDownloadListener; }
    public ActivityDispatchRunnable(DeviceCheckBindActivity.BindCountdownTimer bindCountdownTimer) { this.kind = 1; this.target = bindCountdownTimer; }
    public ActivityDispatchRunnable(DeviceInfoActivity.DeviceInfoCountdownTimer deviceInfoCountdownTimer) { this.kind = 2; this.target = deviceInfoCountdownTimer; }
    public ActivityDispatchRunnable(DeviceSmartConnectActivity.SmartConnectCountdownTimer smartConnectCountdownTimer) { this.kind = 3; this.target = smartConnectCountdownTimer; }
    public ActivityDispatchRunnable(AboutActivity aboutActivity) { this.kind = 4; this.target = aboutActivity; }
    public ActivityDispatchRunnable(AddOpenLockStyleActivity addOpenLockStyleActivity) { this.kind = 5; this.target = addOpenLockStyleActivity; }
    public ActivityDispatchRunnable(AddSubtaskActivity addSubtaskActivity) { this.kind = 6; this.target = addSubtaskActivity; }
    public ActivityDispatchRunnable(BaseActivity baseActivity) { this.kind = 7; this.target = baseActivity; }
    public ActivityDispatchRunnable(BleLockConnectedActivity bleLockConnectedActivity) { this.kind = 8; this.target = bleLockConnectedActivity; }
    public ActivityDispatchRunnable(CustomRemoteActivity customRemoteActivity) { this.kind = 9; this.target = customRemoteActivity; }
    public ActivityDispatchRunnable(DeviceScanCodeActivity deviceScanCodeActivity) { this.kind = 10; this.target = deviceScanCodeActivity; }
    public ActivityDispatchRunnable(DeviceSonicWaveSendActivity deviceSonicWaveSendActivity) { this.kind = 11; this.target = deviceSonicWaveSendActivity; }
    public ActivityDispatchRunnable(GoHomePlanActivity goHomePlanActivity) { this.kind = 12; this.target = goHomePlanActivity; }
    public ActivityDispatchRunnable(HomeActivity homeActivity) { this.kind = 13; this.target = homeActivity; }
    public ActivityDispatchRunnable(HumanBodyNotifyActivity humanBodyNotifyActivity) { this.kind = 14; this.target = humanBodyNotifyActivity; }
    public ActivityDispatchRunnable(LockDetailActivity lockDetailActivity) { this.kind = 15; this.target = lockDetailActivity; }
    public ActivityDispatchRunnable(LockMemActivity lockMemActivity) { this.kind = 16; this.target = lockMemActivity; }
    public ActivityDispatchRunnable(LockRecordActivity lockRecordActivity) { this.kind = 17; this.target = lockRecordActivity; }
    public ActivityDispatchRunnable(MessageActivity messageActivity) { this.kind = 18; this.target = messageActivity; }
    public ActivityDispatchRunnable(ModifyBindingPhoneNewActivity modifyBindingPhoneNewActivity) { this.kind = 19; this.target = modifyBindingPhoneNewActivity; }
    public ActivityDispatchRunnable(MultiScreenActivity multiScreenActivity) { this.kind = 20; this.target = multiScreenActivity; }
    public ActivityDispatchRunnable(RadarSensorActivity radarSensorActivity) { this.kind = 21; this.target = radarSensorActivity; }
    public ActivityDispatchRunnable(RollerShutterActivity rollerShutterActivity) { this.kind = 22; this.target = rollerShutterActivity; }
    public ActivityDispatchRunnable(SelectCityActivity selectCityActivity) { this.kind = 23; this.target = selectCityActivity; }
    public ActivityDispatchRunnable(SelectSceneActivity selectSceneActivity) { this.kind = 24; this.target = selectSceneActivity; }
    public ActivityDispatchRunnable(ShareScanCodeActivity shareScanCodeActivity) { this.kind = 25; this.target = shareScanCodeActivity; }
    public ActivityDispatchRunnable(SmartSocketActivity smartSocketActivity) { this.kind = 26; this.target = smartSocketActivity; }
    public ActivityDispatchRunnable(SoundLightPeriodContentActivity soundLightPeriodContentActivity) { this.kind = 27; this.target = soundLightPeriodContentActivity; }
    public ActivityDispatchRunnable(StationCameraListActivity stationCameraListActivity) { this.kind = 28; this.target = stationCameraListActivity; }
    public ActivityDispatchRunnable(TempPasswordActivity2 tempPasswordActivity2) { this.kind = 29; this.target = tempPasswordActivity2; }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target to the type its constructor accepted, and no constructor pairs a
        // kind with any other type, so each cast matches the stored object.
        switch (this.kind) {
            case 0:
                AboutDownloadListener aboutDownloadListener = (AboutDownloadListener) this.target;
                // Case 0 sets update_ship_iv through setInVisible with true, then sets the update
                // dialog to the fixed value 100, whereas CountdownTickRunnable kind 0 sets
                // whatever progress it was given.
                aboutDownloadListener.activity.viewUtils.setInVisible(R.id.update_ship_iv, true);
                aboutDownloadListener.activity.updateDialog.setProgress(100);
                return;
            case 1:
                // The timer only holds a reference to its activity, so the activity is read from
                // it and passed to the static onTimerFinished.
                DeviceCheckBindActivity.onTimerFinished(((DeviceCheckBindActivity.BindCountdownTimer) this.target).activity);
                return;
            case 2:
                // The code below reads and changes the talk flags, presenter and stop timer of the
                // activity that the countdown timer holds.
                DeviceInfoActivity.DeviceInfoCountdownTimer deviceInfoCountdownTimer = (DeviceInfoActivity.DeviceInfoCountdownTimer) this.target;
                // isTalkStarted is cleared whether or not a stop is pending, so the talk's first
                // 500 ms are over in either case.
                deviceInfoCountdownTimer.activity.isTalkStarted = false;
                // The talk is stopped and the stop countdown started only while isTalkStopPending is
                // set.
                if (deviceInfoCountdownTimer.activity.isTalkStopPending) {
                    // devicePresenter may be null, and toggleTalk() is called only when it is talking.
                    if (deviceInfoCountdownTimer.activity.devicePresenter != null && deviceInfoCountdownTimer.activity.devicePresenter.isTalking) {
                        deviceInfoCountdownTimer.activity.devicePresenter.toggleTalk();
                    }
                    // If talkStopTimer is null, nothing starts and isTalkStarted stays false.
                    if (deviceInfoCountdownTimer.activity.talkStopTimer != null) {
                        deviceInfoCountdownTimer.activity.talkStopTimer.start();
                        return;
                    }
                    return;
                }
                return;
            // Takes the same route as kind 1, through the timer's activity field, but calls
            // goToBindFail on that activity directly.
            case 3:
                ((DeviceSmartConnectActivity.SmartConnectCountdownTimer) this.target).activity.goToBindFail();
                return;
            case 4:
                // From here on most kinds pass the activity as the only argument to a static
                // helper on its own class, so the runnable adds no data of its own.
                AboutActivity.startDownloadFromUpdateDialog((AboutActivity) this.target);
                return;
            case 5:
                AddOpenLockStyleActivity.showWriteUserSuccess((AddOpenLockStyleActivity) this.target);
                return;
            case 6:
                AddSubtaskActivity.reloadSubtaskList((AddSubtaskActivity) this.target);
                return;
            // Kinds 7, 17 and 29 each call a keep-wake method, but on three different classes, so
            // each resolves to its own code.
            case 7:
                BaseActivity.sendKeepWakeCommand((BaseActivity) this.target);
                return;
            // runPostedTask here and in kinds 9 and 25 is a separate static method on each
            // activity class, not one shared routine.
            case 8:
                BleLockConnectedActivity.runPostedTask((BleLockConnectedActivity) this.target);
                return;
            case 9:
                CustomRemoteActivity.runPostedTask((CustomRemoteActivity) this.target);
                return;
            case 10:
                DeviceScanCodeActivity.resumeScanning((DeviceScanCodeActivity) this.target);
                return;
            case 11:
                DeviceSonicWaveSendActivity.showResendButton((DeviceSonicWaveSendActivity) this.target);
                return;
            // Kinds 12, 15 and 16 call showLoadingDialog on the activity instance rather than a
            // static helper.
            case 12:
                ((GoHomePlanActivity) this.target).showLoadingDialog();
                return;
            case 13:
                HomeActivity.dealAliMsgNotification((HomeActivity) this.target);
                return;
            case 14:
                HumanBodyNotifyActivity.refreshMoveDetectionSwitch((HumanBodyNotifyActivity) this.target);
                return;
            case 15:
                ((LockDetailActivity) this.target).showLoadingDialog();
                return;
            case 16:
                ((LockMemActivity) this.target).showLoadingDialog();
                return;
            case 17:
                LockRecordActivity.sendKeepWakeup((LockRecordActivity) this.target);
                return;
            case 18:
                MessageActivity.loadMessages((MessageActivity) this.target);
                return;
            // finish() is called on the activity itself, with no static helper in between.
            case 19:
                ((ModifyBindingPhoneNewActivity) this.target).finish();
                return;
            case 20:
                MultiScreenActivity.hideNavBar((MultiScreenActivity) this.target);
                return;
            case 21:
                RadarSensorActivity.hideDropWarning((RadarSensorActivity) this.target);
                return;
            case 22:
                RollerShutterActivity.sendOpenPercent((RollerShutterActivity) this.target);
                return;
            case 23:
                SelectCityActivity.loadCityList((SelectCityActivity) this.target);
                return;
            case 24:
                SelectSceneActivity.finishToHome((SelectSceneActivity) this.target);
                return;
            case 25:
                ShareScanCodeActivity.runPostedTask((ShareScanCodeActivity) this.target);
                return;
            case 26:
                // No count is passed, because this class carries no value the way
                // CountdownTickRunnable does, so onCountdownTick receives only the activity.
                SmartSocketActivity.onCountdownTick((SmartSocketActivity) this.target);
                return;
            case 27:
                SoundLightPeriodContentActivity.playRecording((SoundLightPeriodContentActivity) this.target);
                return;
            case 28:
                // onRefreshTick likewise receives only the activity.
                StationCameraListActivity.onRefreshTick((StationCameraListActivity) this.target);
                return;
            // Default stands for kind 29, and since every constructor sets a value from 0 to 29,
            // no other value can reach it.
            default:
                TempPasswordActivity2.sendKeepWakeup((TempPasswordActivity2) this.target);
                return;
        }
    }
}
