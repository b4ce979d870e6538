/*
 * Routes the outcome of an asynchronous operation back to the activity that started it, with one
 * class serving many screens. Each constructor fixes caseId for one activity type and payload
 * type, and onResult switches on that id to cast target and payload back and then either call a
 * static handler on that activity's class or update its views inline. onButtonClick serves dialog
 * buttons rather than operation results, for the SettingActivity and ShareScanCodeActivity ids, 12
 * and 14. All three fields are final, so the values given at construction decide every call.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import app.device3.DeviceBean;
import app.device3.Mission;
import app.net.CommandHelper;
import app.util.DialogManager;
import app.util.StringUtils;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.Map;

public final class OperationResultDispatcher implements Cfg.OperationResult, DialogManager.ButtonCallback {
    /**
     * Picks the branch in onResult and onButtonClick; set only by the constructors, each of which
     * hard-codes a different value from 0 to 29.
     */
    public final int caseId;
    /**
     * Its runtime type depends on caseId: a NetEntity for most ids, a String for 7, 8, 11, 14, 20,
     * 23 and 29, a Message for 12, a DeviceBean for 25 and a View for 27, and each branch casts it
     * back accordingly.
     */
    public final Object payload;
    /**
     * Held as Object and cast to the concrete activity class inside the branch that matches
     * caseId.
     */
    public final Object target;

    /**
     * Builds the id 18 dispatcher for SmartMateActivity; unlike the other constructors it takes
     * the payload first, and case 18 also passes the payload before the target to
     * onDeviceListResult.
     */
    public OperationResultDispatcher(NetEntity payload, SmartMateActivity target) {
        this.caseId = 18;
        this.payload = payload;
        this.target = target;
    }

    @Override // app.util.DialogManager.ButtonCallback
    public final void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        // Only id 12 goes to SettingActivity's clear-cache confirmation with the Message payload;
        // every other id is handled as the ShareScanCodeActivity case, with the payload cast to
        // String as the id 14 constructor stores it.
        if (this.caseId != 12) {
            ShareScanCodeActivity.onDialogButtonClick((ShareScanCodeActivity) this.target, (String) this.payload, buttonPosition);
        } else {
            SettingActivity.onClearCacheConfirm((SettingActivity) this.target, (Message) this.payload, buttonPosition);
        }
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public final void onResult(Cfg.OperationResultType operationResultType) {
        // Most ids forward target, payload and result type to a static handler on the target's
        // class; ids 4, 7, 8, 16, 21 and 26 handle the result here instead.
        switch (this.caseId) {
            // Delegated branches pass the result type through unchanged, so success and failure
            // handling for those screens lives in their static handlers.
            case 0:
                RollerShutterActivity.handleMotorInfoResult((RollerShutterActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 1:
                RoomActivity.handleListResult((RoomActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 2:
                RoomIconActivity.handleIconsResult((RoomIconActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 3:
                SceneSwitchEditActivity.onKeysLoaded((SceneSwitchEditActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 4: {
                SceneSwitchTaskActivity sceneSwitchTaskActivity = (SceneSwitchTaskActivity) this.target;
                NetEntity netEntity = (NetEntity) this.payload;
                // The loading dialog is dismissed before the result is checked, so it closes on
                // success, on failure and on an empty data map alike.
                sceneSwitchTaskActivity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // A success whose data map is empty changes nothing beyond closing the dialog.
                    if (!ResultUtils.getMapFromResult(netEntity.getResultMap(), "data").isEmpty()) {
                        // The key's mission comes from the response's data map.
                        Map map = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
                        Mission mission = new Mission(map);
                        CommandHelper.getInstance().setSettings(mission);
                        sceneSwitchTaskActivity.refreshTasks();
                        // The no-task placeholder is only ever hidden here, never shown; with zero
                        // tasks it keeps whatever visibility it already had.
                        if (mission.missionTaskList.size() > 0) {
                            sceneSwitchTaskActivity.viewUtils.setVisible(R.id.fl_no_task, false);
                        }
                    }
                } else {
                    // A non-success result leaves the task list as it was and toasts the message
                    // carried by the result type.
                    sceneSwitchTaskActivity.showToast(operationResultType.getMessage());
                }
                return;
            }
            case 5:
                SearchActivity.onSearchResult((SearchActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 6:
                SearchCityActivity.handleSearchResult((SearchCityActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 7: {
                SelectCityActivity selectCityActivity = (SelectCityActivity) this.target;
                String cityName = (String) this.payload;
                int i = SelectCityActivity.RESERVED;
                // Success writes the picked city into tv_sel_city through the family_selected_city
                // format string and then closes the screen; failure keeps the screen open and
                // toasts the result's message.
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    selectCityActivity.viewUtils.setText(R.id.tv_sel_city, selectCityActivity.getString(R.string.family_selected_city, cityName));
                    // RESULT_OK lets the caller see the pick as accepted.
                    selectCityActivity.setResult(Activity.RESULT_OK);
                    selectCityActivity.finish();
                    return;
                }
                selectCityActivity.showToast(operationResultType.getMessage());
                return;
            }
            case 8: {
                SelectSceneActivity selectSceneActivity = (SelectSceneActivity) this.target;
                String deviceNickname = (String) this.payload;
                int i = SelectSceneActivity.NO_SELECTION;
                // The shared DialogManager dialog is dismissed for every result type, before the
                // switch looks at it.
                DialogManager.getInstance().dismissDialog();
                switch (operationResultType) {
                    case SUCCESS: {
                        Intent intent = new Intent();
                        // The nickname from the payload goes back to the caller under the
                        // intent_string extra.
                        intent.putExtra("intent_string", deviceNickname);
                        selectSceneActivity.setResult(Activity.RESULT_OK, intent);
                        selectSceneActivity.finish();
                        break;
                    }
                    case FAIL:
                        selectSceneActivity.showToast(operationResultType.getMessage());
                        break;
                    // Result types other than SUCCESS and FAIL only close the dialog: the screen
                    // stays open and nothing is shown.
                    default:
                        break;
                }
                return;
            }
            case 9:
                SelectSensorActivity.handleSensorListResult((SelectSensorActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 10:
                SelectServerActivity.handleServerListResult((SelectServerActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 11:
                SensorActivity.onRenameResult((SensorActivity) this.target, (String) this.payload, operationResultType);
                return;
            case 13:
                SettingVolumeActivity.onVolumeLoaded((SettingVolumeActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 15:
                SmartDeskActivity.onStatusReceived((SmartDeskActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 16: {
                SmartDeskSittingActivity smartDeskSittingActivity = (SmartDeskSittingActivity) this.target;
                NetEntity netEntity = (NetEntity) this.payload;
                int i = SmartDeskSittingActivity.DEFAULT_VALUE;
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // posture_ns decides whether a standard position counts as registered, and
                    // together with posture_switch it decides the switch state.
                    String stringFromResult = ResultUtils.getStringFromResult(netEntity.getResultMap(), "posture_ns");
                    String stringFromResult2 = ResultUtils.getStringFromResult(netEntity.getResultMap(), "posture_switch");
                    // Only posture_ns is tested for emptiness; when it is present, both strings go
                    // through Integer.parseInt, so both must hold integer text. An empty
                    // posture_ns is treated as not registered: switch off and the not-registered
                    // label.
                    boolean isEmpty = StringUtils.isEmpty(stringFromResult);
                    int notRegistered = R.string.desk_setting_not_register;
                    // Example: posture_ns "1" with posture_switch "0" leaves the switch unchecked,
                    // shows the registered label and attaches the listener; posture_ns "0" with
                    // any posture_switch shows the not-registered label, leaves the switch off and
                    // toasts the register hint.
                    if (!isEmpty) {
                        ((EntryView) smartDeskSittingActivity.viewUtils.getView(R.id.smart_sitting))
                                .setSwitchChecked(1 == Integer.parseInt(stringFromResult) && 1 == Integer.parseInt(stringFromResult2));
                        ((EntryView) smartDeskSittingActivity.viewUtils.getView(R.id.smart_sitting_register))
                                .setRightMoreText(smartDeskSittingActivity.getString(1 == Integer.parseInt(stringFromResult) ? R.string.desk_setting_registered : notRegistered));
                        // The switch listener is attached only when posture_ns is 1; otherwise no
                        // listener is set here and the user is asked to register a standard
                        // position.
                        if (1 == Integer.parseInt(stringFromResult)) {
                            ((EntryView) smartDeskSittingActivity.viewUtils.getView(R.id.smart_sitting)).setSwitchCheckListener(new SettingsEntryListener(smartDeskSittingActivity));
                        } else {
                            smartDeskSittingActivity.showToast(smartDeskSittingActivity.getString(R.string.desk_hint_register_standard_position));
                        }
                    } else {
                        ((EntryView) smartDeskSittingActivity.viewUtils.getView(R.id.smart_sitting)).setSwitchChecked(false);
                        ((EntryView) smartDeskSittingActivity.viewUtils.getView(R.id.smart_sitting_register))
                                .setRightMoreText(smartDeskSittingActivity.getString(R.string.desk_setting_not_register));
                    }
                } else {
                    // A failed request leaves the switch and label untouched and only toasts the
                    // result's message.
                    smartDeskSittingActivity.showToast(operationResultType.getMessage());
                }
                return;
            }
            case 17:
                SmartGatewayKeysActivity.onKeyListLoaded((SmartGatewayKeysActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 18:
                // This is the only delegated call that takes the payload before the target.
                SmartMateActivity.onDeviceListResult((NetEntity) this.payload, (SmartMateActivity) this.target, operationResultType);
                return;
            case 19:
                SmartMultiSwitchActivity.onSwitchListLoaded((SmartMultiSwitchActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 20:
                SmartMultiSwitchActivity.onSubNameSaved((SmartMultiSwitchActivity) this.target, (String) this.payload, operationResultType);
                return;
            case 21: {
                SmartSelectTypeActivity smartSelectTypeActivity = (SmartSelectTypeActivity) this.target;
                NetEntity netEntity3 = (NetEntity) this.payload;
                int i = SmartSelectTypeActivity.DEFAULT_FLAG;
                // As in case 4, the loading dialog closes before the outcome is checked, whatever
                // that outcome is.
                smartSelectTypeActivity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // An empty type list covers the page and disables the device-link row. A
                    // non-empty one removes the cover and enables it.
                    if (ResultUtils.getListFromResult(netEntity3.getResultMap(), "data").size() == 0) {
                        smartSelectTypeActivity.viewUtils.getView(R.id.v_cover).setVisibility(View.VISIBLE);
                        smartSelectTypeActivity.viewUtils.setEnabled(R.id.rl_device_link, false);
                        return;
                    }
                    smartSelectTypeActivity.viewUtils.getView(R.id.v_cover).setVisibility(View.GONE);
                    smartSelectTypeActivity.viewUtils.setEnabled(R.id.rl_device_link, true);
                    return;
                }
                smartSelectTypeActivity.showToast(operationResultType.getMessage());
                return;
            }
            case 22:
                SmartSocketActivity.onStatusResult((SmartSocketActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 23:
                SmartSwitchActivity.applyNameResult((SmartSwitchActivity) this.target, (String) this.payload, operationResultType);
                return;
            case 24:
                SoundLightAlarmActivity.onSettingsLoaded((SoundLightAlarmActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            case 25:
                StationCameraListActivity.onCameraUnbound((StationCameraListActivity) this.target, (DeviceBean) this.payload, operationResultType);
                return;
            case 26: {
                TFInfoActivity tFInfoActivity = (TFInfoActivity) this.target;
                NetEntity netEntity4 = (NetEntity) this.payload;
                int i = TFInfoActivity.defaultValue;
                // Both outcomes are handed to runOnUiThread, so the activity's view work runs on
                // its UI thread; success passes the NetEntity and failure passes the result type
                // to the matching ActivityDataDispatchRunnable constructor.
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    tFInfoActivity.runOnUiThread(new ActivityDataDispatchRunnable(tFInfoActivity, netEntity4));
                    return;
                } else {
                    tFInfoActivity.runOnUiThread(new ActivityDataDispatchRunnable(tFInfoActivity, operationResultType));
                    return;
                }
            }
            case 27:
                TemperaDetectionNotifyActivity.onThermSettingResult((TemperaDetectionNotifyActivity) this.target, (View) this.payload, operationResultType);
                return;
            case 28:
                TimeAlertActivity.handleQueryResult((TimeAlertActivity) this.target, (NetEntity) this.payload, operationResultType);
                return;
            // Reached by id 29, set by the TimeAlertActivity String constructor, which hands the
            // request content to handleSetResult; id 28, from the NetEntity constructor, goes to
            // handleQueryResult in the case above.
            default:
                TimeAlertActivity.handleSetResult((TimeAlertActivity) this.target, (String) this.payload, operationResultType);
                return;
        }
    }

    /**
     * Each constructor below pairs one activity type with one payload type and hard-codes the id
     * that picks its branch, so a new screen needs its own id here and a matching case in
     * onResult.
     */
    public OperationResultDispatcher(RollerShutterActivity rollerShutterActivity, NetEntity netEntity) {
        this.caseId = 0;
        this.target = rollerShutterActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(RoomActivity roomActivity, NetEntity netEntity) {
        this.caseId = 1;
        this.target = roomActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(RoomIconActivity roomIconActivity, NetEntity netEntity) {
        this.caseId = 2;
        this.target = roomIconActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SceneSwitchEditActivity sceneSwitchEditActivity, NetEntity netEntity) {
        this.caseId = 3;
        this.target = sceneSwitchEditActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SceneSwitchTaskActivity sceneSwitchTaskActivity, NetEntity netEntity) {
        this.caseId = 4;
        this.target = sceneSwitchTaskActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SearchActivity searchActivity, NetEntity netEntity) {
        this.caseId = 5;
        this.target = searchActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SearchCityActivity searchCityActivity, NetEntity netEntity) {
        this.caseId = 6;
        this.target = searchCityActivity;
        this.payload = netEntity;
    }

    /**
     * Id 7 carries the city name that is formatted into the selected-city label on success.
     */
    public OperationResultDispatcher(SelectCityActivity selectCityActivity, String cityName) {
        this.caseId = 7;
        this.target = selectCityActivity;
        this.payload = cityName;
    }

    /**
     * Id 8 carries the nickname that is returned to the caller on success.
     */
    public OperationResultDispatcher(SelectSceneActivity selectSceneActivity, String deviceNickname) {
        this.caseId = 8;
        this.target = selectSceneActivity;
        this.payload = deviceNickname;
    }

    public OperationResultDispatcher(SelectSensorActivity selectSensorActivity, NetEntity netEntity) {
        this.caseId = 9;
        this.target = selectSensorActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SelectServerActivity selectServerActivity, NetEntity netEntity) {
        this.caseId = 10;
        this.target = selectServerActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SensorActivity sensorActivity, String name) {
        this.caseId = 11;
        this.target = sensorActivity;
        this.payload = name;
    }

    /**
     * Id 12 is read by onButtonClick, which passes the Message to
     * SettingActivity.onClearCacheConfirm along with the pressed button.
     */
    public OperationResultDispatcher(SettingActivity settingActivity, Message message) {
        this.caseId = 12;
        this.target = settingActivity;
        this.payload = message;
    }

    public OperationResultDispatcher(SettingVolumeActivity settingVolumeActivity, NetEntity netEntity) {
        this.caseId = 13;
        this.target = settingVolumeActivity;
        this.payload = netEntity;
    }

    /**
     * Id 14 is read by onButtonClick, which passes the account string to
     * ShareScanCodeActivity.onDialogButtonClick along with the pressed button.
     */
    public OperationResultDispatcher(ShareScanCodeActivity shareScanCodeActivity, String account) {
        this.caseId = 14;
        this.target = shareScanCodeActivity;
        this.payload = account;
    }

    public OperationResultDispatcher(SmartDeskActivity smartDeskActivity, NetEntity netEntity) {
        this.caseId = 15;
        this.target = smartDeskActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SmartDeskSittingActivity smartDeskSittingActivity, NetEntity netEntity) {
        this.caseId = 16;
        this.target = smartDeskSittingActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SmartGatewayKeysActivity smartGatewayKeysActivity, NetEntity netEntity) {
        this.caseId = 17;
        this.target = smartGatewayKeysActivity;
        this.payload = netEntity;
    }

    /**
     * Ids 19 and 20 share SmartMultiSwitchActivity; the static type of the payload argument picks
     * the overload, and so chooses between loading the switch list and saving a sub-name.
     */
    public OperationResultDispatcher(SmartMultiSwitchActivity smartMultiSwitchActivity, NetEntity netEntity) {
        this.caseId = 19;
        this.target = smartMultiSwitchActivity;
        this.payload = netEntity;
    }

    /**
     * A String payload selects id 20, whose result goes to onSubNameSaved.
     */
    public OperationResultDispatcher(SmartMultiSwitchActivity smartMultiSwitchActivity, String subName) {
        this.caseId = 20;
        this.target = smartMultiSwitchActivity;
        this.payload = subName;
    }

    public OperationResultDispatcher(SmartSelectTypeActivity smartSelectTypeActivity, NetEntity netEntity) {
        this.caseId = 21;
        this.target = smartSelectTypeActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SmartSocketActivity smartSocketActivity, NetEntity netEntity) {
        this.caseId = 22;
        this.target = smartSocketActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(SmartSwitchActivity smartSwitchActivity, String newName) {
        this.caseId = 23;
        this.target = smartSwitchActivity;
        this.payload = newName;
    }

    public OperationResultDispatcher(SoundLightAlarmActivity soundLightAlarmActivity, NetEntity netEntity) {
        this.caseId = 24;
        this.target = soundLightAlarmActivity;
        this.payload = netEntity;
    }

    /**
     * Id 25 carries a DeviceBean, passed on to onCameraUnbound.
     */
    public OperationResultDispatcher(StationCameraListActivity stationCameraListActivity, DeviceBean deviceBean) {
        this.caseId = 25;
        this.target = stationCameraListActivity;
        this.payload = deviceBean;
    }

    public OperationResultDispatcher(TFInfoActivity tFInfoActivity, NetEntity netEntity) {
        this.caseId = 26;
        this.target = tFInfoActivity;
        this.payload = netEntity;
    }

    /**
     * Id 27 carries a View, passed on to onThermSettingResult.
     */
    public OperationResultDispatcher(TemperaDetectionNotifyActivity temperaDetectionNotifyActivity, View view) {
        this.caseId = 27;
        this.target = temperaDetectionNotifyActivity;
        this.payload = view;
    }

    /**
     * Ids 28 and 29 both target TimeAlertActivity: a NetEntity payload selects the query handler,
     * and a String selects the set handler, which is reached through the default branch.
     */
    public OperationResultDispatcher(TimeAlertActivity timeAlertActivity, NetEntity netEntity) {
        this.caseId = 28;
        this.target = timeAlertActivity;
        this.payload = netEntity;
    }

    public OperationResultDispatcher(TimeAlertActivity timeAlertActivity, String requestContent) {
        this.caseId = 29;
        this.target = timeAlertActivity;
        this.payload = requestContent;
    }
}
