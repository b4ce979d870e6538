/*
 * Turns one network reply into the right reaction for twenty-nine activities and one holder type.
 * Each constructor pins a distinct type tag to its target. onDateReturn switches on that tag and
 * casts the target back, then takes one of three paths: it dispatches the NetEntity through the
 * shared DeviceApi instance with a callback object built from the target, calls a static handler
 * on the activity, or updates the screen directly. Several branches close the activity's loading
 * dialog before anything else happens.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import app.device3.ListBeanItem;
import app.net.DeviceApi;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Implements the framework's OnNetReturnListener, whose onDateReturn receives the finished
 * request's NetEntity.
 */
public final class MultiActivityNetReturnCallback implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which target the returned result is dispatched for
    public final int type;
    /**
     * Stored as Object, so the tag is the only record of its concrete class; tag and target must
     * always be set together, as the constructors do.
     */
    public final Object target;

    /**
     * Invoked when the asynchronous request completes. For example, a handler built from
     * DeviceWifiSetActivity has tag 17, so the reply is dispatched with a
     * DeviceWifiSetResultListener for that activity and sub-code 1.
     */
    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (type) {
            case 1: {
                AddHomeActivity target = (AddHomeActivity) this.target;
                int defaultPid = AddHomeActivity.DEFAULT_VALUE;
                // Fails fast on a null target before a callback object is built around it;
                // branches without this check fail instead at their first method call on the
                // target.
                Objects.requireNonNull(target);
                // ActivityNetCallback is built from the target alone, without the entity; cases 1,
                // 2, 4, 9, 11, 12, 18, 23 and 0 use it.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 2: {
                AddNameActivity target = (AddNameActivity) this.target;
                String className = AddNameActivity.CLASS_NAME;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 3: {
                AddNewMemberActivity target = (AddNewMemberActivity) this.target;
                int resultNone = AddNewMemberActivity.RESULT_NONE;
                Objects.requireNonNull(target);
                // AddNewMemberResultCallback also receives a fixed sub-code of 1 alongside the
                // activity.
                DeviceApi.getInstance().dispatchResult(entity, new AddNewMemberResultCallback(target, 1));
                break;
            }
            case 4: {
                AddOpenLockStyleActivity target = (AddOpenLockStyleActivity) this.target;
                int resultNone = AddOpenLockStyleActivity.RESULT_NONE;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 5: {
                AirConditionerActivity target = (AirConditionerActivity) this.target;
                int defaultMode = AirConditionerActivity.DEFAULT_MODE;
                // Kotlin's runtime null check on the target; it fails immediately if the target is
                // null, like requireNonNull in the other branches.
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.dismissLoadingDialog();
                // Here the entity is passed first and the target second, while the brand, bind,
                // device list and smart-connect branches pass the target first. Each order must
                // match the callback constructor used for that target type.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(entity, target));
                break;
            }
            case 6: {
                final AlarmClockActivity target = (AlarmClockActivity)this.target;
                int defaultType = AlarmClockActivity.DEFAULT_TYPE;
                // Closes the dialog first. The reply is parsed as ListBeanItem beans only when the
                // result map's status string is exactly "1", and a null status does not equal "1".
                // This branch returns without dispatching through DeviceApi.
                target.dismissLoadingDialog();
                if ("1".equals(ResultUtils.getStringFromResult(entity.getResultMap(), "status"))) {
                    ResultUtils.getListBeanFromResult(entity.getResultMap(), "data", ListBeanItem.class);
                    return;
                }
                return;
            }
            case 7: {
                AlarmPlanActivity target = (AlarmPlanActivity) this.target;
                int defaultType = AlarmPlanActivity.DEFAULT_TYPE;
                // Shows the plan list container only when the data list has at least one entry:
                // three plans make it visible, and an empty list hides it. No dialog is closed and
                // nothing is dispatched.
                target.viewUtils.setVisible(R.id.plan_list_lin, ResultUtils.getListFromResult(entity.getResultMap(), "data").size() > 0);
                break;
            }
            case 8: {
                BrandListActivity target = (BrandListActivity) this.target;
                int typeDefault = BrandListActivity.TYPE_DEFAULT;
                target.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(target, entity));
                break;
            }
            case 9: {
                CWModeActivity target = (CWModeActivity) this.target;
                String className = CWModeActivity.TAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 10: {
                CenterACActivity target = (CenterACActivity) this.target;
                int noValue = CenterACActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(entity, target));
                break;
            }
            case 11: {
                ChangePwdActivity target = (ChangePwdActivity) this.target;
                String className = ChangePwdActivity.className;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 12: {
                ChildDeviceSettingActivity target = (ChildDeviceSettingActivity) this.target;
                int initialState = ChildDeviceSettingActivity.initialState;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 13: {
                CustomControlActivity target = (CustomControlActivity) this.target;
                int defaultType = CustomControlActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(entity, target));
                break;
            }
            case 14: {
                DeviceCheckBindActivity target = (DeviceCheckBindActivity) this.target;
                int defaultState = DeviceCheckBindActivity.DEFAULT_STATE;
                Objects.requireNonNull(target);
                // Bind, device list and smart-connect replies are dispatched without closing a
                // loading dialog, unlike the brand list branch.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(target, entity));
                break;
            }
            case 15: {
                DeviceListActivity target = (DeviceListActivity) this.target;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(target, entity));
                break;
            }
            case 16: {
                DeviceSmartConnectActivity target = (DeviceSmartConnectActivity) this.target;
                int stateIdle = DeviceSmartConnectActivity.STATE_IDLE;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(target, entity));
                break;
            }
            case 17: {
                DeviceWifiSetActivity target = (DeviceWifiSetActivity) this.target;
                int defaultFlag = DeviceWifiSetActivity.DEFAULT_TYPE;
                Objects.requireNonNull(target);
                // The only branch that uses DeviceWifiSetResultListener, with sub-code 1.
                DeviceApi.getInstance().dispatchResult(entity, new DeviceWifiSetResultListener(target, 1));
                break;
            }
            case 18: {
                EventMessageActivity target = (EventMessageActivity) this.target;
                int defaultFlag = EventMessageActivity.DEFAULT_FLAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 19: {
                // Delegates the whole reply to a static helper on FamilyListActivity; no null
                // check or dialog handling happens in this class.
                FamilyListActivity.updateShareCount((FamilyListActivity) this.target, entity);
                break;
            }
            case 20: {
                GatewayListActivity target = (GatewayListActivity) this.target;
                String className = GatewayListActivity.TAG;
                // Gateway list and go-home plan replies only close the loading dialog; the entity
                // is not read here.
                target.dismissLoadingDialog();
                break;
            }
            case 21: {
                GoHomePlanActivity target = (GoHomePlanActivity) this.target;
                int defaultType = GoHomePlanActivity.DEFAULT_VALUE;
                target.dismissLoadingDialog();
                break;
            }
            case 22: {
                HomeListActivity target = (HomeListActivity) this.target;
                int defaultHeadType = HomeListActivity.DEFAULT_HEAD_TYPE;
                target.dismissLoadingDialog();
                // Cases 22 and 24 to 29 all dispatch with an OperationResultHandler built from the
                // target and the entity, while case 23 uses ActivityNetCallback.
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(target, entity));
                break;
            }
            case 23: {
                HomeMemberInfoActivity target = (HomeMemberInfoActivity) this.target;
                int defaultFlag = HomeMemberInfoActivity.DEFAULT_FLAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
            case 24: {
                HumanBodyNotifyActivity target = (HumanBodyNotifyActivity) this.target;
                int defaultFlag = HumanBodyNotifyActivity.DEFAULT_FLAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(target, entity));
                break;
            }
            case 25: {
                IconActivity target = (IconActivity) this.target;
                int defaultFlag = IconActivity.DEFAULT_FLAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(target, entity));
                break;
            }
            case 26: {
                InfraredActivity target = (InfraredActivity) this.target;
                int defaultInt = InfraredActivity.DEFAULT_INT;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(target, entity));
                break;
            }
            case 27: {
                LockLogActivity target = (LockLogActivity) this.target;
                int defaultValue = LockLogActivity.DEFAULT_VALUE;
                // Apart from the home list branch, lock log is the only OperationResultHandler
                // branch that closes the loading dialog first.
                target.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(target, entity));
                break;
            }
            case 28: {
                LockMsgNotifyActivity target = (LockMsgNotifyActivity) this.target;
                int defaultValue = LockMsgNotifyActivity.DEFAULT_VALUE;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(target, entity));
                break;
            }
            // Reached only for tag 29, the LockRecordActivity constructor's value, since every
            // other tag has its own case.
            default: {
                LockRecordActivity target = (LockRecordActivity) this.target;
                int leftTab = LockRecordActivity.LEFT_TAB;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(target, entity));
                break;
            }
            // Written after default but still matched directly for tag 0; this is the only branch
            // whose target is a HomeMemberHolder rather than an activity.
            case 0:{
                HomeMemberHolder target = (HomeMemberHolder) this.target;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityNetCallback(target));
                break;
            }
        }
    }

    /**
     * Tags 1 to 29 rise in the order the constructors are declared, with tag 0 for the holder
     * constructor declared last; each tag is used by exactly one constructor.
     */
    public MultiActivityNetReturnCallback(final AddHomeActivity addHomeActivity) {
        this.type = 1;
        this.target = addHomeActivity;
    }

    public MultiActivityNetReturnCallback(final AddNameActivity addNameActivity) {
        this.type = 2;
        this.target = addNameActivity;
    }

    public MultiActivityNetReturnCallback(final AddNewMemberActivity addNewMemberActivity) {
        this.type = 3;
        this.target = addNewMemberActivity;
    }

    public MultiActivityNetReturnCallback(final AddOpenLockStyleActivity addOpenLockStyleActivity) {
        this.type = 4;
        this.target = addOpenLockStyleActivity;
    }

    /**
     * AirConditioner, CenterAC and CustomControl (tags 5, 10 and 13) share the same path: close
     * the dialog, then dispatch with the entity first.
     */
    public MultiActivityNetReturnCallback(final AirConditionerActivity airConditionerActivity) {
        this.type = 5;
        this.target = airConditionerActivity;
    }

    public MultiActivityNetReturnCallback(final AlarmClockActivity alarmClockActivity) {
        this.type = 6;
        this.target = alarmClockActivity;
    }

    public MultiActivityNetReturnCallback(final AlarmPlanActivity alarmPlanActivity) {
        this.type = 7;
        this.target = alarmPlanActivity;
    }

    public MultiActivityNetReturnCallback(final BrandListActivity brandListActivity) {
        this.type = 8;
        this.target = brandListActivity;
    }

    public MultiActivityNetReturnCallback(final CWModeActivity cwModeActivity) {
        this.type = 9;
        this.target = cwModeActivity;
    }

    public MultiActivityNetReturnCallback(final CenterACActivity centerACActivity) {
        this.type = 10;
        this.target = centerACActivity;
    }

    public MultiActivityNetReturnCallback(final ChangePwdActivity changePwdActivity) {
        this.type = 11;
        this.target = changePwdActivity;
    }

    public MultiActivityNetReturnCallback(final ChildDeviceSettingActivity childDeviceSettingActivity) {
        this.type = 12;
        this.target = childDeviceSettingActivity;
    }

    public MultiActivityNetReturnCallback(final CustomControlActivity customControlActivity) {
        this.type = 13;
        this.target = customControlActivity;
    }

    public MultiActivityNetReturnCallback(final DeviceCheckBindActivity deviceCheckBindActivity) {
        this.type = 14;
        this.target = deviceCheckBindActivity;
    }

    public MultiActivityNetReturnCallback(final DeviceListActivity deviceListActivity) {
        this.type = 15;
        this.target = deviceListActivity;
    }

    public MultiActivityNetReturnCallback(final DeviceSmartConnectActivity deviceSmartConnectActivity) {
        this.type = 16;
        this.target = deviceSmartConnectActivity;
    }

    public MultiActivityNetReturnCallback(final DeviceWifiSetActivity deviceWifiSetActivity) {
        this.type = 17;
        this.target = deviceWifiSetActivity;
    }

    public MultiActivityNetReturnCallback(final EventMessageActivity eventMessageActivity) {
        this.type = 18;
        this.target = eventMessageActivity;
    }

    public MultiActivityNetReturnCallback(final FamilyListActivity familyListActivity) {
        this.type = 19;
        this.target = familyListActivity;
    }

    public MultiActivityNetReturnCallback(final GatewayListActivity gatewayListActivity) {
        this.type = 20;
        this.target = gatewayListActivity;
    }

    public MultiActivityNetReturnCallback(final GoHomePlanActivity goHomePlanActivity) {
        this.type = 21;
        this.target = goHomePlanActivity;
    }

    public MultiActivityNetReturnCallback(final HomeListActivity homeListActivity) {
        this.type = 22;
        this.target = homeListActivity;
    }

    public MultiActivityNetReturnCallback(final HomeMemberInfoActivity homeMemberInfoActivity) {
        this.type = 23;
        this.target = homeMemberInfoActivity;
    }

    public MultiActivityNetReturnCallback(final HumanBodyNotifyActivity humanBodyNotifyActivity) {
        this.type = 24;
        this.target = humanBodyNotifyActivity;
    }

    public MultiActivityNetReturnCallback(final IconActivity iconActivity) {
        this.type = 25;
        this.target = iconActivity;
    }

    public MultiActivityNetReturnCallback(final InfraredActivity infraredActivity) {
        this.type = 26;
        this.target = infraredActivity;
    }

    public MultiActivityNetReturnCallback(final LockLogActivity lockLogActivity) {
        this.type = 27;
        this.target = lockLogActivity;
    }

    public MultiActivityNetReturnCallback(final LockMsgNotifyActivity lockMsgNotifyActivity) {
        this.type = 28;
        this.target = lockMsgNotifyActivity;
    }

    /**
     * Tag 29 has no case label and is handled by default, so any new constructor needs its own
     * case rather than falling into the LockRecordActivity cast.
     */
    public MultiActivityNetReturnCallback(final LockRecordActivity lockRecordActivity) {
        this.type = 29;
        this.target = lockRecordActivity;
    }

    /**
     * The only non-activity target; tag 0 routes it to the last case in the switch.
     */
    public MultiActivityNetReturnCallback(HomeMemberHolder memberHolder){
        this.type = 0;
        this.target = memberHolder;
    }
}
