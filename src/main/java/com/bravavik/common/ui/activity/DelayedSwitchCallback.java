/*
 * One network-return listener serves many screens. Each constructor records a kind number, an
 * owner (an activity or one of its listener objects) and one payload value. onDateReturn switches
 * on kind, casts owner and payload back, and wraps them in a result callback. Every branch hands
 * the NetEntity to DeviceApi.getInstance().dispatchResult with that callback, so the actual
 * response handling sits in ActivityResultCallback, CallbackDispatcher, OperationResultHandler,
 * OperationResultDispatcher or CommonResultHandler. Some branches first call dismissLoadingDialog
 * on the owner. The fields are final and set only by the constructors, so kind and the runtime
 * types of target and payload stay paired.
 */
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

public final class DelayedSwitchCallback implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which owner and payload types this listener was built for.
    public final int kind;
    /**
     * The activity or listener that started the request, held as Object so that one field covers
     * every kind. onDateReturn casts it back to the type its kind implies.
     */
    public final Object target;
    /**
     * Extra value for the handler: a String, String array, List, adapter, View, ListRequest or
     * DeviceBean, depending on kind. It is not checked for null here.
     */
    public final Object payload;
    /**
     * Runs when the network result arrives. The branch for kind builds one wrapper and gives it,
     * with the entity, to DeviceApi, so this class decides only which wrapper gets the result and
     * with what extra value.
     */
    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (kind) {
            // Kinds 0 to 3 use a listener object owned by an activity, not the activity itself,
            // and pass it with the payload to ActivityResultCallback without touching any loading
            // dialog.
            case 0: {
                CameraInfoActivity.RenameListener listener = (CameraInfoActivity.RenameListener) target;
                String newName = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, newName));
                break;
            }
            // Kind 1 is the only kind whose payload is a FunctionsDialog.FunctionItem, taken from
            // the dialog entry the user picked.
            case 1: {
                DetectionNotifyActivity.NotifyModeListener listener = (DetectionNotifyActivity.NotifyModeListener) target;
                FunctionsDialog.FunctionItem functionItem = (FunctionsDialog.FunctionItem) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, functionItem));
                break;
            }
            case 2: {
                // Kind 2 mirrors kind 0 but for the door lock listener; the two are told apart
                // only by constructor parameter type.
                DoorLockSettingsActivity.RenameListener listener = (DoorLockSettingsActivity.RenameListener) target;
                String newName = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, newName));
                break;
            }
            case 3: {
                PersonalCenterActivity.NicknameListener listener = (PersonalCenterActivity.NicknameListener) target;
                String nickname = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(listener, nickname));
                break;
            }
            // Kinds 4 and 5 close the owner's loading dialog before dispatch. They then give
            // CallbackDispatcher the owner, the entity itself and the ListRequest that went with
            // the call.
            case 4: {
                AddConditionActivity owner = (AddConditionActivity) target;
                ListRequest request = (ListRequest) payload;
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
            // Kind 6 hands the String array of keys to CallbackDispatcher as is and leaves any
            // loading dialog open.
            case 6: {
                CenterACActivity owner = (CenterACActivity) target;
                String[] keys = (String[]) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, keys));
                break;
            }
            // Kinds 7 and 8 share CustomRemoteActivity as owner and differ only in payload type, a
            // name String or an index List. Both close the loading dialog before dispatch.
            case 7: {
                CustomRemoteActivity owner = (CustomRemoteActivity) target;
                String name = (String) payload;
                owner.dismissLoadingDialog();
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
            // Kinds 9, 10 and 11 take the same step for three activities: the device id String
            // goes with the entity to CallbackDispatcher, and no loading dialog is closed.
            case 9: {
                DeviceScanCodeActivity owner = (DeviceScanCodeActivity) target;
                String deviceId = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, deviceId));
                break;
            }
            case 10: {
                DeviceScanCodeManualActivity owner = (DeviceScanCodeManualActivity) target;
                String deviceId = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, deviceId));
                break;
            }
            case 11: {
                DeviceSmartConnectActivity owner = (DeviceSmartConnectActivity) target;
                String deviceId = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, deviceId));
                break;
            }
            // Kind 12 passes the URL string and the activity to ActivityResultCallback; the entity
            // travels only through dispatchResult.
            case 12: {
                DeviceSwitchActivity owner = (DeviceSwitchActivity) target;
                String url = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(owner, url));
                break;
            }
            // Kind 13 closes the loading dialog, then gives the selection adapter to
            // ActivityResultCallback with the activity.
            case 13: {
                FamilyMemberActivity owner = (FamilyMemberActivity) target;
                FamilyMemberSelectAdapter adapter = (FamilyMemberSelectAdapter) payload;
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(owner, adapter));
                break;
            }
            // Kinds 14 and 15 carry the clicked View, so CallbackDispatcher can act on the same
            // view once the result is in.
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
            // Kinds 16, 17, 19 and 20 use OperationResultHandler. Only kind 17 closes a loading
            // dialog first.
            case 16: {
                InputActivity owner = (InputActivity) target;
                String emergencyTel = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, emergencyTel));
                break;
            }
            case 17: {
                LockMemActivity owner = (LockMemActivity) target;
                LockMemberAdapter adapter = (LockMemberAdapter) payload;
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, adapter));
                break;
            }
            // Kind 18 gives the String value with the entity to CallbackDispatcher.
            case 18: {
                LockSwitchActivity owner = (LockSwitchActivity) target;
                String value = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, value));
                break;
            }
            // Kind 19 targets the activity itself, while kind 3 targets its NicknameListener. A
            // String payload alone does not pick the kind; the owner's type does.
            case 19: {
                PersonalCenterActivity owner = (PersonalCenterActivity) target;
                String picName = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, picName));
                break;
            }
            case 20: {
                RadarSensorActivity owner = (RadarSensorActivity) target;
                String status = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(owner, status));
                break;
            }
            // Kind 21 passes the account String and the entity to CallbackDispatcher.
            case 21: {
                RegisterForeignActivity owner = (RegisterForeignActivity) target;
                String account = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackDispatcher(owner, entity, account));
                break;
            }
            // From kind 22 on, every branch except 26 uses OperationResultDispatcher, and only
            // kind 22 closes a loading dialog in that range.
            case 22: {
                SelectCityActivity owner = (SelectCityActivity) target;
                String cityName = (String) payload;
                owner.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, cityName));
                break;
            }
            // Kinds 23, 24, 25 and 27 each pass a name-like String; their handlers differ only by
            // owner type.
            case 23: {
                SelectSceneActivity owner = (SelectSceneActivity) target;
                String deviceNickname = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, deviceNickname));
                break;
            }
            case 24: {
                SensorActivity owner = (SensorActivity) target;
                String name = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, name));
                break;
            }
            case 25: {
                SmartMultiSwitchActivity owner = (SmartMultiSwitchActivity) target;
                String subName = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, subName));
                break;
            }
            case 26: {
                SmartSocketActivity owner = (SmartSocketActivity) target;
                String field = (String) payload;
                // This is the only kind that uses CommonResultHandler; it gets the raw entity
                // along with the field.
                DeviceApi.getInstance().dispatchResult(entity, new CommonResultHandler(owner, entity, field));
                break;
            }
            case 27: {
                SmartSwitchActivity owner = (SmartSwitchActivity) target;
                String newName = (String) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, newName));
                break;
            }
            // Kind 28 is the only kind whose payload is a DeviceBean, the camera the request was
            // about.
            case 28: {
                StationCameraListActivity owner = (StationCameraListActivity) target;
                DeviceBean camera = (DeviceBean) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, camera));
                break;
            }
            // Only kind 29, set by the TemperaDetectionNotifyActivity constructor, reaches this
            // branch, since no constructor sets a number above 28 other than 29.
            default: {
                TemperaDetectionNotifyActivity owner = (TemperaDetectionNotifyActivity) target;
                View view = (View) payload;
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(owner, view));
            }
        }
    }
    /**
     * The constructors are listed by owner type, not by kind. Each fixes kind to the number its
     * case in onDateReturn expects, so a new owner needs both a constructor and a matching case,
     * or it falls into the kind 29 branch and fails its cast.
     */
    public DelayedSwitchCallback(final AddConditionActivity owner, final ListRequest request) {
        kind = 4;
        target = owner;
        payload = request;
    }
    public DelayedSwitchCallback(final AddTaskActivity addTaskActivity, final ListRequest listRequest) {
        kind = 5;
        target = addTaskActivity;
        payload = listRequest;
    }
    /**
     * Kind 0: the string goes to ActivityResultCallback together with the camera edit listener.
     */
    public DelayedSwitchCallback(CameraInfoActivity.RenameListener listener, final String newName) {
        kind = 0;
        target = listener;
        payload = newName;
    }
    /**
     * The array is stored by reference, so later changes to it by the caller are seen when the
     * result arrives.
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
     * Overloads the kind 7 constructor: a List argument selects kind 8, a String selects kind 7.
     */
    public DelayedSwitchCallback(CustomRemoteActivity owner, List indexs) {
        kind = 8;
        target = owner;
        payload = indexs;
    }
    /**
     * Kind 1 stores the dialog item chosen by the user so the result callback knows which mode was
     * requested.
     */
    public DelayedSwitchCallback(DetectionNotifyActivity.NotifyModeListener owner, final FunctionsDialog.FunctionItem functionItem) {
        kind = 1;
        target = owner;
        payload = functionItem;
    }
    public DelayedSwitchCallback(DeviceScanCodeActivity owner, String deviceId) {
        kind = 9;
        target = owner;
        payload = deviceId;
    }
    public DelayedSwitchCallback(DeviceScanCodeManualActivity owner, String deviceId) {
        kind = 10;
        target = owner;
        payload = deviceId;
    }
    public DelayedSwitchCallback(DeviceSmartConnectActivity owner, String deviceId) {
        kind = 11;
        target = owner;
        payload = deviceId;
    }
    public DelayedSwitchCallback(DeviceSwitchActivity owner, String url) {
        kind = 12;
        target = owner;
        payload = url;
    }
    public DelayedSwitchCallback(DoorLockSettingsActivity.RenameListener owner, String newName) {
        kind = 2;
        target = owner;
        payload = newName;
    }
    /**
     * Kind 13 stores the adapter, which the result callback receives together with the activity.
     */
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
    public DelayedSwitchCallback(InputActivity owner, String emergencyTel) {
        kind = 16;
        target = owner;
        payload = emergencyTel;
    }
    public DelayedSwitchCallback(LockMemActivity owner, LockMemberAdapter adapter) {
        kind = 17;
        target = owner;
        payload = adapter;
    }
    public DelayedSwitchCallback(LockSwitchActivity owner, String value) {
        kind = 18;
        target = owner;
        payload = value;
    }
    /**
     * Kind 3, paired with the kind 19 constructor below. The argument's type, listener or
     * activity, decides which kind and wrapper the result uses.
     */
    public DelayedSwitchCallback(PersonalCenterActivity.NicknameListener owner, String nickname) {
        kind = 3;
        target = owner;
        payload = nickname;
    }
    public DelayedSwitchCallback(PersonalCenterActivity owner, String picName) {
        kind = 19;
        target = owner;
        payload = picName;
    }
    public DelayedSwitchCallback(RadarSensorActivity owner, String status) {
        kind = 20;
        target = owner;
        payload = status;
    }
    public DelayedSwitchCallback(RegisterForeignActivity owner, String account) {
        kind = 21;
        target = owner;
        payload = account;
    }
    public DelayedSwitchCallback(SelectCityActivity owner, String cityName) {
        kind = 22;
        target = owner;
        payload = cityName;
    }
    public DelayedSwitchCallback(SelectSceneActivity owner, final String deviceNickname) {
        kind = 23;
        target = owner;
        payload = deviceNickname;
    }
    public DelayedSwitchCallback(SensorActivity activity, String name) {
        kind = 24;
        target = activity;
        payload = name;
    }
    public DelayedSwitchCallback(SmartMultiSwitchActivity activity, String subName) {
        kind = 25;
        target = activity;
        payload = subName;
    }
    /**
     * Kind 26 is the one kind routed to CommonResultHandler, which also receives the raw entity.
     */
    public DelayedSwitchCallback(SmartSocketActivity activity, String field) {
        kind = 26;
        target = activity;
        payload = field;
    }
    public DelayedSwitchCallback(SmartSwitchActivity owner, String newName) {
        kind = 27;
        target = owner;
        payload = newName;
    }
    public DelayedSwitchCallback(StationCameraListActivity owner, DeviceBean camera) {
        kind = 28;
        target = owner;
        payload = camera;
    }
    /**
     * Kind 29 is the highest number and the only one without its own case label; it relies on the
     * default branch.
     */
    public DelayedSwitchCallback(TemperaDetectionNotifyActivity owner, View view) {
        kind = 29;
        target = owner;
        payload = view;
    }
}
