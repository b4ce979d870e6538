package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.ui.adapter.CallbackDispatcher;
import app.ui.adapter.FamilyMemberSelectAdapter;
import app.ui.adapter.LockMemberAdapter;
import app.device3.DeviceBean;
import dialog.FunctionsDialog;
import request.ListRequest;

import java.util.List;

/**
 * One listener type serves many screens. Each constructor records a kind number, the owner (an
 * activity or one of its edit callbacks) and one extra value, and onDateReturn casts them back.
 * The kind must match the runtime types of target and payload, and only the constructors keep the
 * three in step.
 */
public final class DelayedSwitchCallback implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which owner and payload types this listener was built for.
    public final int kind;
    /**
     * The owner for this kind: an activity for kinds 4 to 29, or a dialog callback for kinds 0 to
     * 3.
     */
    public final Object target;
    /**
     * Extra value for the handler: a String, String array, List, adapter, View, ListRequest or
     * DeviceBean, depending on kind. It is not checked for null here.
     */
    public final Object payload;
    @Override
    public final void onDateReturn(NetEntity entity) {
        // Kind numbers do not follow constructor order. Kinds 0 to 3 hold dialog callbacks, 4 to
        // 28 hold activities, and 29 takes the default branch.
        switch (kind) {
            case 0: {
                CameraInfoActivity.RenameListener listener = (CameraInfoActivity.RenameListener) target;
                String s = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, s));
                break;
            }
            case 1: {
                DetectionNotifyActivity.NotifyModeListener listener = (DetectionNotifyActivity.NotifyModeListener) target;
                FunctionsDialog.FunctionItem functionItem = (FunctionsDialog.FunctionItem) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, functionItem));
                break;
            }
            case 2: {
                DoorLockSettingsActivity.RenameListener listener = (DoorLockSettingsActivity.RenameListener) target;
                String type = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, type));
                break;
            }
            case 3: {
                PersonalCenterActivity.NicknameListener listener = (PersonalCenterActivity.NicknameListener) target;
                String city = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, city));
                break;
            }
            case 4: {
                AddConditionActivity owner = (AddConditionActivity) target;
                ListRequest request = (ListRequest) payload;
                // The loading dialog closes before the result is handled, so the handler runs with
                // it already gone. Only kinds 4, 5, 7, 8, 13, 17 and 22 close it here; the other
                // kinds leave it as it is.
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, request));
                break;
            }
            case 5: {
                AddTaskActivity owner = (AddTaskActivity) target;
                ListRequest listRequest = (ListRequest) payload;
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, listRequest));
                break;
            }
            case 6: {
                CenterACActivity owner = (CenterACActivity) target;
                String[] keys = (String[]) payload;
                // Unlike the ListRequest kinds 4 and 5, this kind does not close the loading
                // dialog before handling.
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, keys));
                break;
            }
            case 7: {
                CustomRemoteActivity owner = (CustomRemoteActivity) target;
                String name = (String) payload;
                owner.dismissLoadingDialog();
                // Kinds 7 and 8 share the same owner type. The payload type, a String name or a
                // List of indexes, decides which constructor set the kind.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(owner, name));
                break;
            }
            case 8: {
                CustomRemoteActivity owner = (CustomRemoteActivity) target;
                List indexs = (List) payload;
                owner.dismissLoadingDialog();
                // The list comes first here, unlike kind 7, which picks a different
                // ActivityResultCallback constructor.
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(indexs, owner));
                break;
            }
            case 9: {
                DeviceScanCodeActivity owner = (DeviceScanCodeActivity) target;
                String juid = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, juid));
                break;
            }
            case 10: {
                DeviceScanCodeManualActivity owner = (DeviceScanCodeManualActivity) target;
                String juid = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, juid));
                break;
            }
            case 11: {
                DeviceSmartConnectActivity owner = (DeviceSmartConnectActivity) target;
                String juid = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, juid));
                break;
            }
            case 12: {
                DeviceSwitchActivity owner = (DeviceSwitchActivity) target;
                String juid = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(owner, juid));
                break;
            }
            case 13: {
                FamilyMemberActivity owner = (FamilyMemberActivity) target;
                FamilyMemberSelectAdapter adapter = (FamilyMemberSelectAdapter) payload;
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(owner, adapter));
                break;
            }
            case 14: {
                InfraredDeviceActivity owner = (InfraredDeviceActivity) target;
                View view = (View) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, view));
                break;
            }
            case 15: {
                InfraredEleActivity owner = (InfraredEleActivity) target;
                View view = (View) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, view));
                break;
            }
            case 16: {
                InputActivity owner = (InputActivity) target;
                String json = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, json));
                break;
            }
            case 17: {
                LockMemActivity owner = (LockMemActivity) target;
                LockMemberAdapter adapter = (LockMemberAdapter) payload;
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, adapter));
                break;
            }
            case 18: {
                LockSwitchActivity owner = (LockSwitchActivity) target;
                String juid = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, juid));
                break;
            }
            case 19: {
                // Kind 19 holds the activity itself, while kind 3 holds its EditCallback. Both
                // constructors take a String, so the static type of the first argument picks the
                // kind.
                PersonalCenterActivity owner = (PersonalCenterActivity) target;
                String name = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, name));
                break;
            }
            case 20: {
                RadarSensorActivity owner = (RadarSensorActivity) target;
                String mac = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, mac));
                break;
            }
            case 21: {
                RegisterForeignActivity owner = (RegisterForeignActivity) target;
                String account = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, account));
                break;
            }
            case 22: {
                SelectCityActivity owner = (SelectCityActivity) target;
                String region = (String) payload;
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, region));
                break;
            }
            case 23: {
                SelectSceneActivity owner = (SelectSceneActivity) target;
                String s = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, s));
                break;
            }
            case 24: {
                SensorActivity owner = (SensorActivity) target;
                String state = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, state));
                break;
            }
            case 25: {
                SmartMultiSwitchActivity owner = (SmartMultiSwitchActivity) target;
                String juid = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, juid));
                break;
            }
            case 26: {
                SmartSocketActivity owner = (SmartSocketActivity) target;
                String juid = (String) payload;
                // This is the only kind that uses CommonResultHandler; it gets the raw entity
                // along with the juid.
                DeviceApi.getInstance().dispatchResult(entity, new CommonResultHandler(owner, entity, juid));
                break;
            }
            case 27: {
                SmartSwitchActivity owner = (SmartSwitchActivity) target;
                String juid = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, juid));
                break;
            }
            case 28: {
                StationCameraListActivity owner = (StationCameraListActivity) target;
                DeviceBean data = (DeviceBean) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, data));
                break;
            }
            // Only constructors set kind, and the one value without its own case is 29, so only
            // TemperaDetectionNotifyActivity arrives here.
            default: {
                TemperaDetectionNotifyActivity owner = (TemperaDetectionNotifyActivity) target;
                View view = (View) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, view));
            }
        }
    }
    /**
     * Each constructor fixes the kind that the matching switch branch casts for. Renumbering one
     * side without the other breaks those casts.
     */
    public DelayedSwitchCallback(final AddConditionActivity owner, final ListRequest r) {
        kind = 4;
        target = owner;
        payload = r;
    }
    public DelayedSwitchCallback(final AddTaskActivity addTaskActivity, final ListRequest listRequest) {
        kind = 5;
        target = addTaskActivity;
        payload = listRequest;
    }
    /**
     * Kind 0: the string goes to ActivityResultCallback together with the camera edit listener.
     */
    public DelayedSwitchCallback(CameraInfoActivity.RenameListener o, final String s) {
        kind = 0;
        target = o;
        payload = s;
    }
    /**
     * The String array of keys is passed on unchanged as the payload.
     */
    public DelayedSwitchCallback(CenterACActivity owner, String[] array) {
        kind = 6;
        target = owner;
        payload = array;
    }
    public DelayedSwitchCallback(CustomRemoteActivity owner, String name) {
        kind = 7;
        target = owner;
        payload = name;
    }
    /**
     * Calling with a plain null second argument does not compile, because it fits both this List
     * form and the String form.
     */
    public DelayedSwitchCallback(CustomRemoteActivity owner, List indexs) {
        kind = 8;
        target = owner;
        payload = indexs;
    }
    public DelayedSwitchCallback(DetectionNotifyActivity.NotifyModeListener owner, final FunctionsDialog.FunctionItem functionItem) {
        kind = 1;
        target = owner;
        payload = functionItem;
    }
    public DelayedSwitchCallback(DeviceScanCodeActivity owner, String juid) {
        kind = 9;
        target = owner;
        payload = juid;
    }
    public DelayedSwitchCallback(DeviceScanCodeManualActivity owner, String juid) {
        kind = 10;
        target = owner;
        payload = juid;
    }
    public DelayedSwitchCallback(DeviceSmartConnectActivity owner, String juid) {
        kind = 11;
        target = owner;
        payload = juid;
    }
    public DelayedSwitchCallback(DeviceSwitchActivity owner, String juid) {
        kind = 12;
        target = owner;
        payload = juid;
    }
    public DelayedSwitchCallback(DoorLockSettingsActivity.RenameListener owner, String type) {
        kind = 2;
        target = owner;
        payload = type;
    }
    public DelayedSwitchCallback(FamilyMemberActivity activity, FamilyMemberSelectAdapter adapter) {
        kind = 13;
        target = activity;
        payload = adapter;
    }
    public DelayedSwitchCallback(InfraredDeviceActivity owner, View view) {
        kind = 14;
        target = owner;
        payload = view;
    }
    public DelayedSwitchCallback(InfraredEleActivity owner, View view) {
        kind = 15;
        target = owner;
        payload = view;
    }
    public DelayedSwitchCallback(InputActivity owner, String json) {
        kind = 16;
        target = owner;
        payload = json;
    }
    public DelayedSwitchCallback(LockMemActivity owner, LockMemberAdapter adapter) {
        kind = 17;
        target = owner;
        payload = adapter;
    }
    public DelayedSwitchCallback(LockSwitchActivity owner, String juid) {
        kind = 18;
        target = owner;
        payload = juid;
    }
    /**
     * Same argument shape as the PersonalCenterActivity constructor below; only the callback type
     * tells kind 3 apart from kind 19.
     */
    public DelayedSwitchCallback(PersonalCenterActivity.NicknameListener owner, String city) {
        kind = 3;
        target = owner;
        payload = city;
    }
    public DelayedSwitchCallback(PersonalCenterActivity owner, String name) {
        kind = 19;
        target = owner;
        payload = name;
    }
    public DelayedSwitchCallback(RadarSensorActivity owner, String mac) {
        kind = 20;
        target = owner;
        payload = mac;
    }
    public DelayedSwitchCallback(RegisterForeignActivity owner, String account) {
        kind = 21;
        target = owner;
        payload = account;
    }
    public DelayedSwitchCallback(SelectCityActivity owner, String region) {
        kind = 22;
        target = owner;
        payload = region;
    }
    public DelayedSwitchCallback(SelectSceneActivity owner, final String s) {
        kind = 23;
        target = owner;
        payload = s;
    }
    public DelayedSwitchCallback(SensorActivity activity, String state) {
        kind = 24;
        target = activity;
        payload = state;
    }
    public DelayedSwitchCallback(SmartMultiSwitchActivity activity, String juid) {
        kind = 25;
        target = activity;
        payload = juid;
    }
    public DelayedSwitchCallback(SmartSocketActivity activity, String juid) {
        kind = 26;
        target = activity;
        payload = juid;
    }
    public DelayedSwitchCallback(SmartSwitchActivity owner, String juid) {
        kind = 27;
        target = owner;
        payload = juid;
    }
    public DelayedSwitchCallback(StationCameraListActivity owner, DeviceBean data) {
        kind = 28;
        target = owner;
        payload = data;
    }
    /**
     * Kind 29 has no case of its own and runs in the default branch.
     */
    public DelayedSwitchCallback(TemperaDetectionNotifyActivity owner, View view) {
        kind = 29;
        target = owner;
        payload = view;
    }
}
