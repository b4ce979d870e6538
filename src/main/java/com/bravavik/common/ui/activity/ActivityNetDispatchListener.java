/*
 * Routes the result of a finished network request back to whichever of thirty activity screens
 * created the listener. Each constructor overload stores its activity in target with a fixed
 * caseId. onDateReturn switches on that id, casts target back to the matching type and builds the
 * result handler that screen uses, which DeviceApi.dispatchResult receives alongside the
 * NetEntity. Several branches close the screen's loading dialog before dispatching, and one branch
 * does nothing else. Both fields are final and set once, so a listener always reports to the
 * activity it was built with, and adding a screen means adding a constructor, an unused id and a
 * case together.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * Network result listener shared by several activities; the constructor used
 * decides which activity the result is handed to.
 */
public final class ActivityNetDispatchListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Selects the branch in onDateReturn. Only the constructors assign it, with values 0 through
     * 29; 29 has no case label of its own and is served by default.
     */
    public final int caseId;
    /**
     * Held as Object so one field can carry any of the thirty activity types. Each branch casts it
     * back to the type its caseId stands for, and because the same constructor sets both final
     * fields, that cast matches the stored activity.
     */
    public final Object target;

    /**
     * Routes a finished request to the activity this listener was built for. Most branches hand
     * the NetEntity to DeviceApi.dispatchResult with a handler bound to that activity, and the
     * handler kind differs per screen. OperationResultHandler and OperationResultDispatcher also receive
     * the NetEntity itself. ActivityCallback and ActivityNetCallback get only the activity.
     */
    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // Every branch ends in return, so no case falls through into the next and exactly one
        // handler is built per result.
        switch (this.caseId) {
            case 0:
                LockVolumeActivity lockVolumeActivity = (LockVolumeActivity) this.target;
                int i = LockVolumeActivity.DEFAULT_VALUE;
                // Cases 0, 1, 3 and 7 to 12 use OperationResultHandler; it is constructed with the
                // same netEntity object that is dispatched.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(lockVolumeActivity, netEntity));
                return;
            case 1:
                LogRecordActivity logRecordActivity = (LogRecordActivity) this.target;
                int i2 = LogRecordActivity.DEFAULT_VALUE;
                // The dialog is closed before dispatchResult is called and without looking at the
                // entity, so it goes away on every returned result, success or not.
                logRecordActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(logRecordActivity, netEntity));
                return;
            case 2:
                MemberActivity memberActivity = (MemberActivity) this.target;
                String str = MemberActivity.TAG;
                // MemberActivity is the only screen given a MemberOperationCallback; the literal 1
                // is handed to it as is.
                DeviceApi.getInstance().dispatchResult(netEntity, new MemberOperationCallback(memberActivity, 1));
                return;
            case 3:
                ModeSelActivity modeSelActivity = (ModeSelActivity) this.target;
                int i3 = ModeSelActivity.DEFAULT_MODE;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(modeSelActivity, netEntity));
                return;
            case 4:
                ModifyBindingEmailSecondActivity modifyBindingEmailSecondActivity = (ModifyBindingEmailSecondActivity) this.target;
                String str2 = ModifyBindingEmailSecondActivity.TAG;
                // Cases 4 and 5 are the only users of ActivityNetCallback, and both build it from
                // the activity alone.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityNetCallback(modifyBindingEmailSecondActivity));
                return;
            case 5:
                ModifyBindingPhoneNewActivity modifyBindingPhoneNewActivity = (ModifyBindingPhoneNewActivity) this.target;
                String str3 = ModifyBindingPhoneNewActivity.TAG;
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityNetCallback(modifyBindingPhoneNewActivity));
                return;
            case 6:
                ModifyBindingPhoneSecondActivity modifyBindingPhoneSecondActivity = (ModifyBindingPhoneSecondActivity) this.target;
                String str4 = ModifyBindingPhoneSecondActivity.TAG;
                // This binding screen uses ActivityCallback rather than the ActivityNetCallback of
                // cases 4 and 5, so changes to one handler type do not reach the neighbouring
                // binding screens.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(modifyBindingPhoneSecondActivity));
                return;
            case 7:
                MultiScreenActivity multiScreenActivity = (MultiScreenActivity) this.target;
                int i4 = MultiScreenActivity.defaultPosition;
                // Among the OperationResultHandler branches, only this one and case 1 close the
                // loading dialog here; cases 0, 3 and 8 to 12 leave it untouched in this listener.
                multiScreenActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(multiScreenActivity, netEntity));
                return;
            case 8:
                NightModeActivity nightModeActivity = (NightModeActivity) this.target;
                int i5 = NightModeActivity.DEFAULT_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(nightModeActivity, netEntity));
                return;
            case 9:
                OpenLockCallActivity openLockCallActivity = (OpenLockCallActivity) this.target;
                int i6 = OpenLockCallActivity.DEFAULT_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(openLockCallActivity, netEntity));
                return;
            case 10:
                PersonalCenterActivity personalCenterActivity = (PersonalCenterActivity) this.target;
                String str5 = PersonalCenterActivity.TAG;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(personalCenterActivity, netEntity));
                return;
            case 11:
                PowerModeActivity powerModeActivity = (PowerModeActivity) this.target;
                int i7 = PowerModeActivity.DEFAULT_STATUS;
                // PowerModeActivity follows the plain pattern of case 0: no dialog step, and a
                // handler built from the activity and the entity.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(powerModeActivity, netEntity));
                return;
            case 12:
                RadarSensorChartActivity radarSensorChartActivity = (RadarSensorChartActivity) this.target;
                int i8 = RadarSensorChartActivity.DEFAULT_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(radarSensorChartActivity, netEntity));
                return;
            case 13:
                RegisterForeignActivity registerForeignActivity = (RegisterForeignActivity) this.target;
                String str6 = RegisterForeignActivity.TAG;
                // The ActivityCallback branches are cases 6, 13, 14, 20, 21, 27 and default; of
                // these, only 20 and 21 close a dialog before dispatching.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(registerForeignActivity));
                return;
            case 14:
                RemindActivity remindActivity = (RemindActivity) this.target;
                int i9 = RemindActivity.DEFAULT_INDEX;
                // RemindActivity, like RegisterForeignActivity above, neither closes a dialog nor
                // passes netEntity to its handler; the entity reaches only dispatchResult.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(remindActivity));
                return;
            case 15:
                RollerShutterActivity rollerShutterActivity = (RollerShutterActivity) this.target;
                int i10 = RollerShutterActivity.DEFAULT_INDEX;
                // From here on, several screens use OperationResultDispatcher, which takes the NetEntity
                // alongside the activity, as OperationResultHandler does.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(rollerShutterActivity, netEntity));
                return;
            case 16:
                RoomActivity roomActivity = (RoomActivity) this.target;
                int i11 = RoomActivity.DEFAULT_VALUE;
                // Of the OperationResultDispatcher screens (cases 15 to 19, 22, 23, 25, 26 and
                // 28), only RoomActivity, SearchActivity and SelectSensorActivity dismiss the
                // loading dialog first.
                roomActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(roomActivity, netEntity));
                return;
            case 17:
                RoomIconActivity roomIconActivity = (RoomIconActivity) this.target;
                int i12 = RoomIconActivity.DEFAULT_VALUE;
                // RoomIconActivity dispatches without touching the loading dialog, unlike
                // RoomActivity just before it.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(roomIconActivity, netEntity));
                return;
            case 18:
                SceneSwitchEditActivity sceneSwitchEditActivity = (SceneSwitchEditActivity) this.target;
                int i13 = SceneSwitchEditActivity.DEFAULT_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(sceneSwitchEditActivity, netEntity));
                return;
            case 19:
                SearchActivity searchActivity = (SearchActivity) this.target;
                int i14 = SearchActivity.DEFAULT_VALUE;
                searchActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(searchActivity, netEntity));
                return;
            case 20:
                SelResponseRateActivity selResponseRateActivity = (SelResponseRateActivity) this.target;
                int i15 = SelResponseRateActivity.RESERVED;
                selResponseRateActivity.dismissLoadingDialog();
                // The dialog is dismissed first here too, so the ActivityCallback is dispatched
                // only after it is closed.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(selResponseRateActivity));
                return;
            case 21:
                SelectRoomActivity selectRoomActivity = (SelectRoomActivity) this.target;
                int i16 = SelectRoomActivity.RESERVED;
                selectRoomActivity.dismissLoadingDialog();
                // Same order as case 20: close the dialog, then dispatch with an ActivityCallback
                // built from the activity only.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(selectRoomActivity));
                return;
            case 22:
                SelectSensorActivity selectSensorActivity = (SelectSensorActivity) this.target;
                int i17 = SelectSensorActivity.NO_SELECTION;
                selectSensorActivity.dismissLoadingDialog();
                // SelectSensorActivity is the last dispatcher screen to close its dialog; cases
                // 23, 25, 26 and 28 go straight to dispatch.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(selectSensorActivity, netEntity));
                return;
            case 23:
                SelectServerActivity selectServerActivity = (SelectServerActivity) this.target;
                int i18 = SelectServerActivity.defaultIndex;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(selectServerActivity, netEntity));
                return;
            case 24:
                SelectorBottonActivity selectorBottonActivity = (SelectorBottonActivity) this.target;
                int i19 = SelectorBottonActivity.defaultValue;
                // This screen only closes its loading dialog: netEntity is not passed to
                // DeviceApi, so nothing in this listener reads the response or reports success or
                // failure.
                selectorBottonActivity.dismissLoadingDialog();
                return;
            case 25:
                SettingVolumeActivity settingVolumeActivity = (SettingVolumeActivity) this.target;
                int i20 = SettingVolumeActivity.DEFAULT_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(settingVolumeActivity, netEntity));
                return;
            case 26:
                SmartDeskSittingActivity smartDeskSittingActivity = (SmartDeskSittingActivity) this.target;
                int i21 = SmartDeskSittingActivity.DEFAULT_VALUE;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(smartDeskSittingActivity, netEntity));
                return;
            case 27:
                SmartGatewayCfgActivity smartGatewayCfgActivity = (SmartGatewayCfgActivity) this.target;
                int i22 = SmartGatewayCfgActivity.defaultCode;
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(smartGatewayCfgActivity));
                return;
            case 28:
                SmartGatewayKeysActivity smartGatewayKeysActivity = (SmartGatewayKeysActivity) this.target;
                int i23 = SmartGatewayKeysActivity.DEFAULT_CODE;
                // SmartGatewayKeysActivity is the last OperationResultDispatcher screen; the
                // gateway screens on either side of it use ActivityCallback.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(smartGatewayKeysActivity, netEntity));
                return;
            default:
                // Reached only with caseId 29, which only the SmartGatewayListActivity constructor
                // sets, so the cast here matches.
                SmartGatewayListActivity smartGatewayListActivity = (SmartGatewayListActivity) this.target;
                int i24 = SmartGatewayListActivity.DEFAULT_CODE;
                // Builds the same kind of handler as case 27, with no dialog step.
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(smartGatewayListActivity));
                return;
        }
    }

    /**
     * The constructor is picked by overload resolution on the argument's static type, and each one
     * fixes the caseId that selects its branch. For example, passing a RoomActivity yields caseId
     * 16, so its result first closes the dialog and then goes through OperationResultDispatcher.
     */
    public ActivityNetDispatchListener(LockVolumeActivity activity) {
        this.caseId = 0;
        this.target = activity;
    }

    /**
     * LogRecordActivity maps to 1, a branch that both dismisses the dialog and passes netEntity to
     * OperationResultHandler.
     */
    public ActivityNetDispatchListener(LogRecordActivity activity) {
        this.caseId = 1;
        this.target = activity;
    }

    public ActivityNetDispatchListener(MemberActivity activity) {
        this.caseId = 2;
        this.target = activity;
    }

    public ActivityNetDispatchListener(ModeSelActivity activity) {
        this.caseId = 3;
        this.target = activity;
    }

    public ActivityNetDispatchListener(ModifyBindingEmailSecondActivity activity) {
        this.caseId = 4;
        this.target = activity;
    }

    public ActivityNetDispatchListener(ModifyBindingPhoneNewActivity activity) {
        this.caseId = 5;
        this.target = activity;
    }

    public ActivityNetDispatchListener(ModifyBindingPhoneSecondActivity activity) {
        this.caseId = 6;
        this.target = activity;
    }

    public ActivityNetDispatchListener(MultiScreenActivity activity) {
        this.caseId = 7;
        this.target = activity;
    }

    public ActivityNetDispatchListener(NightModeActivity activity) {
        this.caseId = 8;
        this.target = activity;
    }

    public ActivityNetDispatchListener(OpenLockCallActivity activity) {
        this.caseId = 9;
        this.target = activity;
    }

    public ActivityNetDispatchListener(PersonalCenterActivity activity) {
        this.caseId = 10;
        this.target = activity;
    }

    public ActivityNetDispatchListener(PowerModeActivity activity) {
        this.caseId = 11;
        this.target = activity;
    }

    public ActivityNetDispatchListener(RadarSensorChartActivity activity) {
        this.caseId = 12;
        this.target = activity;
    }

    public ActivityNetDispatchListener(RegisterForeignActivity activity) {
        this.caseId = 13;
        this.target = activity;
    }

    public ActivityNetDispatchListener(RemindActivity activity) {
        this.caseId = 14;
        this.target = activity;
    }

    public ActivityNetDispatchListener(RollerShutterActivity activity) {
        this.caseId = 15;
        this.target = activity;
    }

    public ActivityNetDispatchListener(RoomActivity activity) {
        this.caseId = 16;
        this.target = activity;
    }

    public ActivityNetDispatchListener(RoomIconActivity activity) {
        this.caseId = 17;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SceneSwitchEditActivity activity) {
        this.caseId = 18;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SearchActivity activity) {
        this.caseId = 19;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SelResponseRateActivity activity) {
        this.caseId = 20;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SelectRoomActivity activity) {
        this.caseId = 21;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SelectSensorActivity activity) {
        this.caseId = 22;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SelectServerActivity activity) {
        this.caseId = 23;
        this.target = activity;
    }

    /**
     * Id 24 selects the branch that never calls dispatchResult.
     */
    public ActivityNetDispatchListener(SelectorBottonActivity activity) {
        this.caseId = 24;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SettingVolumeActivity activity) {
        this.caseId = 25;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SmartDeskSittingActivity activity) {
        this.caseId = 26;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SmartGatewayCfgActivity activity) {
        this.caseId = 27;
        this.target = activity;
    }

    public ActivityNetDispatchListener(SmartGatewayKeysActivity activity) {
        this.caseId = 28;
        this.target = activity;
    }

    /**
     * 29 is the one id without a case label, so SmartGatewayListActivity results take the default
     * branch. A new screen needs its own case label, because an unlabeled id goes to default and
     * its SmartGatewayListActivity cast.
     */
    public ActivityNetDispatchListener(SmartGatewayListActivity activity) {
        this.caseId = 29;
        this.target = activity;
    }
}
