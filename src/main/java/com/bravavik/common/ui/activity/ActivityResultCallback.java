/*
 * Adapts one object to the operation-result and dialog-button callbacks by tagging each instance
 * with an integer code, set by its constructor, and two untyped slots, target and data, whose real
 * types depend on that code. When an operation finishes, onResult switches on the code and casts
 * target and data back to the types that constructor stored. It then either updates the screen
 * itself or forwards them, with the result, to a static handler on the owning activity.
 * onButtonClick ignores the code and forwards a dialog button press to DeviceInfoActivity. All
 * fields are final, so an instance stays bound to one screen and one payload from creation.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.FamilyMemberSelectAdapter;
import app.util.DialogManager;
import dialog.FunctionsDialog;
import dialog.UpdateDialog;
import app.device3.BrandItem;
import timer.CountdownTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityResultCallback implements Cfg.OperationResult, UpdateDialog.UpdateListener, DialogManager.ButtonCallback {
    // Selects which of the callback bodies below this instance runs
    public final int type;
    /**
     * Holds the first constructor argument, usually the activity or listener to update. For codes
     * 8, 12 and 13 it holds the NetEntity and for code 14 a List, with the activity in data
     * instead.
     */
    public final Object target;
    /**
     * Holds the second constructor argument. Depending on the code this is a new name, a picked
     * dialog item, the request's NetEntity, a Map, an adapter or the activity.
     */
    public final Object data;

    /**
     * Each case must cast target and data to exactly the types its constructor stored; because the
     * fields are typed Object, a mismatch is only caught at run time as a ClassCastException.
     */
    @Override
    public void onResult(Cfg.OperationResultType operationResultType) {
        switch (type) {
            case 3:
                PersonalCenterActivity.NicknameListener nicknameListener = (PersonalCenterActivity.NicknameListener) target;
                String nickname = (String) data;
                // The nickname is saved in shared preferences under "nickname" only on success,
                // and then shown, so the stored and displayed values match; on failure only the
                // message is shown and nothing is stored.
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    ProjectContext.sharedPreferUtils.putString2("nickname", nickname);
                    nicknameListener.activity.nicknameView.setRightMoreText(nickname);
                } else {
                    nicknameListener.activity.showToast(operationResultType.getMessage());
                }
                return;
            case 0:
                CameraInfoActivity.RenameListener cameraRenameListener = (CameraInfoActivity.RenameListener) target;
                String cameraName = (String) data;
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // A device with a child device type keeps its name on that child object, so
                    // the rename is written there; otherwise it is written on the device itself.
                    if (cameraRenameListener.activity.device.getChildDeviceType() == null) {
                        cameraRenameListener.activity.device.setCameraName(cameraName);
                    } else {
                        cameraRenameListener.activity.device.getChildDeviceType().setCameraName(cameraName);
                    }
                    cameraRenameListener.activity.cameraEditView.setRightMoreText(cameraName);
                }
                // The toast is shown on both success and failure, using the result's own message.
                cameraRenameListener.activity.showToast(operationResultType.getMessage());
                return;
            case 2:
                DoorLockSettingsActivity.RenameListener lockRenameListener = (DoorLockSettingsActivity.RenameListener) target;
                String lockName = (String) data;
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Same rule as the camera rename: the name goes on the child device type when
                    // there is one, else on the device.
                    if (lockRenameListener.activity.device.getChildDeviceType() == null) {
                        lockRenameListener.activity.device.setCameraName(lockName);
                    } else {
                        lockRenameListener.activity.device.getChildDeviceType().setCameraName(lockName);
                    }
                    // The entry is looked up through viewUtils by R.id.entry_name rather than held
                    // as a field.
                    lockRenameListener.activity.viewUtils.<EntryView>getView(R.id.entry_name).setRightMoreText(lockName);
                }
                lockRenameListener.activity.showToast(operationResultType.getMessage());
                return;
            case 1:
                DetectionNotifyActivity.NotifyModeListener notifyModeListener = (DetectionNotifyActivity.NotifyModeListener) target;
                FunctionsDialog.FunctionItem item = (FunctionsDialog.FunctionItem) this.data;
                // The loading dialog is dismissed before the result is checked, so a failure does
                // not leave it on screen.
                notifyModeListener.activity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // The item's tag carries the sensitivity value as a String and its title is
                    // the text shown. Both are applied only on success, so a failure keeps the
                    // previous level and label.
                    notifyModeListener.activity.sensitivityLevel = (String) item.getTag();
                    notifyModeListener.activity.moveSensitiveView.setRightMoreText(item.getTitle());
                }
                notifyModeListener.activity.showToast(operationResultType.getMessage());
                return;
            case 5:
                // Most of the remaining codes pass target, data and the result straight to a
                // static handler on the activity, which does the parsing and UI work.
                AddGoHomePlanActivity.onMembersLoaded((AddGoHomePlanActivity) target, (NetEntity) data, operationResultType);
                return;
            case 6:
                AddSubtaskActivity.onDeviceSettingsResult((AddSubtaskActivity) target, (NetEntity) data, operationResultType);
                return;
            case 7:
                AddTimingActivity.onSubNodeListResult((AddTimingActivity) target, (NetEntity) data, operationResultType);
                return;
            case 8:
                ((AirConditionerActivity) data).onDevicesDataLoaded((NetEntity) target, (AirConditionerActivity) data, operationResultType);
                return;
            case 9:
                AirDetectionActivity.handleOperationResult((AirDetectionActivity) target, (NetEntity) data, operationResultType);
                return;
            case 10:
                BindSmartGatewayActivity.handleGatewayQueryResult(((BindSmartGatewayActivity) target), (NetEntity) data, operationResultType);
                return;
            case 11: {
                BrandListActivity brandListActivity = (BrandListActivity) target;
                NetEntity netEntity = (NetEntity) data;
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Brand rows are parsed from the "data" key as BrandItem objects and handed to
                    // the CountdownTimer worker rather than applied in this callback.
                    ArrayList listBeanFromResult = ResultUtils.getListBeanFromResult(netEntity.getResultMap(), "data", BrandItem.class);
                    // On success the parsed list is posted to the CountdownTimer worker and
                    // nothing is shown here; on failure no task is posted and only the message
                    // appears.
                    CountdownTimer.post(new BrandListSortTask(brandListActivity, listBeanFromResult, 0));
                } else {
                    brandListActivity.showToast(operationResultType.getMessage());
                }
                return;
            }
            case 12:
                // For codes 12 and 13 the NetEntity sits in target and the activity in data,
                // matching their constructors' argument order.
                CenterACActivity.onDevicesStatusResult((NetEntity) target, (CenterACActivity) data, operationResultType);
                return;
            case 13:
                CustomControlActivity.onDevicesLoaded((NetEntity) target, (CustomControlActivity) data, operationResultType);
                return;
            case 14:
                // Code 14 hands on the List held in target together with the activity; code 15
                // hands on the activity and the new name.
                CustomRemoteActivity.onGroupListDeleted((List) target, (CustomRemoteActivity) data, operationResultType);
                return;
            case 15:
                CustomRemoteActivity.onRenameResult((CustomRemoteActivity) target, (String) data, operationResultType);
                return;
            case 16:
                DeleteAccountActivity.onDeviceCountResult((DeleteAccountActivity) target, (NetEntity) data, operationResultType);
                return;
            case 17: {
                DetectionAreaActivity detectionAreaActivity = (DetectionAreaActivity) target;
                NetEntity netEntity = (NetEntity) data;
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // The area as the screen saves it: [{"sx","sy","ex","ey"}].
                    for (Map area : ResultUtils.<Map>getListFromResult(netEntity.getResultMap(), "detection_area")) {
                        // Each map in the list triggers one setDetectArea call with its four
                        // coordinates and false; an empty or absent list makes no call.
                        detectionAreaActivity.setDetectArea(ResultUtils.getFloatFromResult(area, "sx"), ResultUtils.getFloatFromResult(area, "sy"),
                                ResultUtils.getFloatFromResult(area, "ex"), ResultUtils.getFloatFromResult(area, "ey"), false);
                    }
                } else {
                    detectionAreaActivity.showToast(operationResultType.getMessage());
                }
                return;
            }
            case 18:
                DeviceCheckBindActivity.onBindDeviceResult(((DeviceCheckBindActivity) target), (NetEntity) data, operationResultType);
                return;
            case 19:
                DeviceInfoActivity.onPresetListLoaded((DeviceInfoActivity) target, (NetEntity) data, operationResultType);
                return;
            case 21:
                DeviceListActivity.handleListResult(((DeviceListActivity) target), (NetEntity) data, operationResultType);
                return;
            case 22:
                DeviceLogsActivity.handleLogsResult((DeviceLogsActivity) target, (NetEntity) data, operationResultType);
                return;
            case 23:
                DeviceSettingsActivity.onPushSettingsLoaded((DeviceSettingsActivity) target, (NetEntity) data, operationResultType);
                return;
            case 24:
                DeviceSmartConnectActivity.handleBindQuery(((DeviceSmartConnectActivity) target), (NetEntity) data, operationResultType);
                return;
            case 25:
                DeviceStatusActivity.handleSyncResult(((DeviceStatusActivity) target), (NetEntity) data, operationResultType);
                return;
            case 26:
                DeviceSwitchActivity.handleVoiceResult(((DeviceSwitchActivity) target), ((String) data), operationResultType);
                return;
            case 27: {
                DoorLockSettingsActivity doorLockSettingsActivity = (DoorLockSettingsActivity) target;
                NetEntity netEntity = (NetEntity) data;
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // The password entry shows the "total" value followed by the unit string, so a
                    // total of 3 shows as "3" plus that unit. If "total" is absent, Map.get
                    // returns null and string concatenation writes "null".
                    Map mapFromResult = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
                    doorLockSettingsActivity.viewUtils.<EntryView>getView(R.id.entry_password)
                            .setRightMoreText(mapFromResult.get("total") + doorLockSettingsActivity.getString(R.string.global_unit_ge));
                } else {
                    // On failure this case shows the message through the shared ToastUtils
                    // instance rather than the activity's showToast.
                    ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
                }
                return;
            }
            case 28:
                DoorbellNotifySettingActivity.handleBellPushResult((DoorbellNotifySettingActivity) target, (NetEntity) data, operationResultType);
                return;
            default:
                // Handles code 29, and is also reached by any code without a case of its own. It
                // casts target to FamilyMemberActivity and data to the adapter.
                FamilyMemberActivity.updateMemberState((FamilyMemberActivity) target, (FamilyMemberSelectAdapter) data, operationResultType);
        }
    }

    /**
     * Does not check the code. It reads target as a DeviceInfoActivity and data as a Map, as the
     * code 20 constructor stores them, and passes on the pressed button position.
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        DeviceInfoActivity.onDeletePresetConfirm((DeviceInfoActivity) target, (Map) data, buttonPosition);
    }

    /**
     * Each constructor fixes the code and fills target and data in the order onResult reads them
     * back. The argument types are what select the code.
     */
    public ActivityResultCallback(CameraInfoActivity.RenameListener renameListener, String cameraName) {
        this.type = 0;
        this.target = renameListener;
        this.data = cameraName;
    }

    public ActivityResultCallback(DetectionNotifyActivity.NotifyModeListener notifyModeListener, FunctionsDialog.FunctionItem functionItem) {
        this.type = 1;
        this.target = notifyModeListener;
        this.data = functionItem;
    }

    public ActivityResultCallback(DoorLockSettingsActivity.RenameListener renameListener, String lockName) {
        this.type = 2;
        this.target = renameListener;
        this.data = lockName;
    }

    public ActivityResultCallback(PersonalCenterActivity.NicknameListener nicknameListener, String nickname) {
        this.type = 3;
        this.target = nicknameListener;
        this.data = nickname;
    }

    /**
     * Code 4 stores the activity and a URL string.
     */
    public ActivityResultCallback(AboutActivity aboutActivity, String url) {
        this.type = 4;
        this.target = aboutActivity;
        this.data = url;
    }

    public ActivityResultCallback(AddGoHomePlanActivity addGoHomePlanActivity, NetEntity netEntity) {
        this.type = 5;
        this.target = addGoHomePlanActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(AddSubtaskActivity addSubtaskActivity, NetEntity netEntity) {
        this.type = 6;
        this.target = addSubtaskActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(AddTimingActivity addTimingActivity, NetEntity netEntity) {
        this.type = 7;
        this.target = addTimingActivity;
        this.data = netEntity;
    }

    /**
     * The NetEntity is taken first and stored in target, with the activity in data, which is the
     * order case 8 reads them.
     */
    public ActivityResultCallback(NetEntity netEntity, AirConditionerActivity airConditionerActivity) {
        this.type = 8;
        this.target = netEntity;
        this.data = airConditionerActivity;
    }

    public ActivityResultCallback(AirDetectionActivity airDetectionActivity, NetEntity netEntity) {
        this.type = 9;
        this.target = airDetectionActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(BindSmartGatewayActivity bindSmartGatewayActivity, NetEntity netEntity) {
        this.type = 10;
        this.target = bindSmartGatewayActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(BrandListActivity brandListActivity, NetEntity netEntity) {
        this.type = 11;
        this.target = brandListActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(NetEntity netEntity, CenterACActivity centerACActivity) {
        this.type = 12;
        this.target = netEntity;
        this.data = centerACActivity;
    }

    public ActivityResultCallback(NetEntity netEntity, CustomControlActivity customControlActivity) {
        this.type = 13;
        this.target = netEntity;
        this.data = customControlActivity;
    }

    public ActivityResultCallback(List list, CustomRemoteActivity customRemoteActivity) {
        this.type = 14;
        this.target = list;
        this.data = customRemoteActivity;
    }

    public ActivityResultCallback(CustomRemoteActivity customRemoteActivity, String name) {
        this.type = 15;
        this.target = customRemoteActivity;
        this.data = name;
    }

    public ActivityResultCallback(DeleteAccountActivity deleteAccountActivity, NetEntity netEntity) {
        this.type = 16;
        this.target = deleteAccountActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DetectionAreaActivity detectionAreaActivity, NetEntity netEntity) {
        this.type = 17;
        this.target = detectionAreaActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DeviceCheckBindActivity deviceCheckBindActivity, NetEntity netEntity) {
        this.type = 18;
        this.target = deviceCheckBindActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DeviceInfoActivity deviceInfoActivity, NetEntity netEntity) {
        this.type = 19;
        this.target = deviceInfoActivity;
        this.data = netEntity;
    }

    /**
     * Code 20 is the form read by onButtonClick, with the Map stored in data.
     */
    public ActivityResultCallback(DeviceInfoActivity deviceInfoActivity, Map map) {
        this.type = 20;
        this.target = deviceInfoActivity;
        this.data = map;
    }

    public ActivityResultCallback(DeviceListActivity deviceListActivity, NetEntity netEntity) {
        this.type = 21;
        this.target = deviceListActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DeviceLogsActivity deviceLogsActivity, NetEntity netEntity) {
        this.type = 22;
        this.target = deviceLogsActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DeviceSettingsActivity deviceSettingsActivity, NetEntity netEntity) {
        this.type = 23;
        this.target = deviceSettingsActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DeviceSmartConnectActivity deviceSmartConnectActivity, NetEntity netEntity) {
        this.type = 24;
        this.target = deviceSmartConnectActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DeviceStatusActivity deviceStatusActivity, NetEntity netEntity) {
        this.type = 25;
        this.target = deviceStatusActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DeviceSwitchActivity deviceSwitchActivity, String url) {
        this.type = 26;
        this.target = deviceSwitchActivity;
        this.data = url;
    }

    public ActivityResultCallback(DoorLockSettingsActivity doorLockSettingsActivity, NetEntity netEntity) {
        this.type = 27;
        this.target = doorLockSettingsActivity;
        this.data = netEntity;
    }

    public ActivityResultCallback(DoorbellNotifySettingActivity doorbellNotifySettingActivity, NetEntity netEntity) {
        this.type = 28;
        this.target = doorbellNotifySettingActivity;
        this.data = netEntity;
    }

    /**
     * Code 29 is served by the default branch of onResult.
     */
    public ActivityResultCallback(FamilyMemberActivity familyMemberActivity, FamilyMemberSelectAdapter familyMemberSelectAdapter) {
        this.type = 29;
        this.target = familyMemberActivity;
        this.data = familyMemberSelectAdapter;
    }
}
