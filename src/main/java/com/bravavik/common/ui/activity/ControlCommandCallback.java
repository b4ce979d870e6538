/*
 * Adapts one network-return listener to seventeen activity or item types that send device control
 * commands. Each constructor overload fixes index to a value from 0 to 16 for the caller's type.
 * It stores the caller, a payload (a String, View or List) and a position in untyped fields. When
 * onDateReturn runs, the switch on index casts those fields back to their real types. It then
 * passes the entity to DeviceApi.dispatchResult with a new callback built from them. Some branches
 * first dismiss the caller's loading dialog; the others only null-check the caller.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.List;
import java.util.Objects;

import app.ui.adapter.OperationResultCallback;
import app.net.DeviceApi;

/**
 * 设备控制命令公用的回调监听器
 */
public final class ControlCommandCallback implements AsyncTaskUtils.OnNetReturnListener {

    /**
     * Ties each instance to one branch of onDateReturn. Only the constructors assign it, and each
     * overload writes a fixed value, so the casts in that branch match the types that overload
     * stored.
     */
    public final int index;
    /**
     * Held as Object so one class fits every caller type; onDateReturn casts it back according to
     * index.
     */
    public final Object activity;
    /**
     * The payload's runtime type depends on the overload. It is a String for the switch, lock
     * volume, clothes hanger, door curtain, roller shutter, smart socket and smart switch screens.
     * It is a View for the detection notify, device settings, lock message, lock settings, lock
     * switch, mode, move detect, power mode and desk sitting screens. It is a List for the camera
     * settings item.
     */
    public final Object data;
    /**
     * Passed through unchanged to the result callback; this class never reads or checks its value.
     */
    public final int position;

    /**
     * Index 16 is not a case label, so this overload is the one that reaches the default branch of
     * onDateReturn.
     */
    public ControlCommandCallback(SwitchActivity activity, String data, int position) {
        this.index = 16;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    /**
     * Index values follow no order in the file. What matters is that each overload's value matches
     * the case that casts to its types, here case 8 with a String payload.
     */
    public ControlCommandCallback(LockVolumeActivity activity, String data, int position) {
        this.index = 8;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    /**
     * onDateReturn hands the item, its list and position on to MultiActivityResultCallback.
     */
    public ControlCommandCallback(CameraSettingsActivity.CameraSettingsItem activity, List data, int position) {
        this.index = 0;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    /**
     * Overloads that take (position, data) rather than (data, position) keep that order when their
     * branch builds the result callback. This holds in case 1 and in cases 4 and 10 to 15.
     */
    public ControlCommandCallback(ClothesHangerActivity activity, int position, String data) {
        this.index = 1;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    public ControlCommandCallback(DetectionNotifyActivity activity, View data, int position) {
        this.index = 2;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    public ControlCommandCallback(DeviceSettingsActivity activity, View data, int position) {
        this.index = 3;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    public ControlCommandCallback(DoorCurtainActivity activity, int position, String data) {
        this.index = 4;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    public ControlCommandCallback(LockMsgNotifyActivity activity, View data, int position) {
        this.index = 5;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    public ControlCommandCallback(LockSettingsActivity activity, View data, int position) {
        this.index = 6;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    public ControlCommandCallback(LockSwitchActivity activity, View data, int position) {
        this.index = 7;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    public ControlCommandCallback(ModeSelActivity activity, View data, int position) {
        this.index = 9;
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    public ControlCommandCallback(MoveDetectActivity activity, int position, View data) {
        this.index = 10;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    public ControlCommandCallback(PowerModeActivity activity, int position, View data) {
        this.index = 11;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    public ControlCommandCallback(RollerShutterActivity activity, int position, String data) {
        this.index = 12;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    public ControlCommandCallback(SmartDeskSittingActivity activity, int position, View data) {
        this.index = 13;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    public ControlCommandCallback(SmartSocketActivity activity, int position, String data) {
        this.index = 14;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    public ControlCommandCallback(SmartSwitchActivity activity, int position, String data) {
        this.index = 15;
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        // Every branch null-checks or dereferences the stored caller before dispatching. A null
        // caller therefore throws NullPointerException and the entity is never dispatched.
        // Branches 6, 9, 10, 11, 13 and the default dismiss the caller's loading dialog at that
        // point. The rest use Objects.requireNonNull.
        switch (index) {
            case 0:
                // The item's list and position go with it to the result callback.
                CameraSettingsActivity.CameraSettingsItem activity0 = (CameraSettingsActivity.CameraSettingsItem) this.activity;
                List data0 = (List) this.data;
                int position0 = this.position;
                Objects.requireNonNull(activity0);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity0, data0, position0));
                return;
            case 1:
                ClothesHangerActivity activity1 = (ClothesHangerActivity) this.activity;
                int position1 = this.position;
                String data1 = (String) this.data;
                int i = ClothesHangerActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity1);
                // This is the only case that passes the entity itself to its callback as well as
                // to execute. It uses OperationResultCallback instead of MultiActivityResultCallback.
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultCallback(activity1, position1, entity, data1));
                return;
            // Cases 2, 3, 5 and 7 differ only in the caller type. Each passes the View payload and
            // then the position to MultiActivityResultCallback.
            case 2:
                DetectionNotifyActivity activity2 = (DetectionNotifyActivity) this.activity;
                View view = (View) this.data;
                int position2 = this.position;
                int i2 = DetectionNotifyActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity2);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity2, view, position2));
                return;
            case 3:
                DeviceSettingsActivity activity3 = (DeviceSettingsActivity) this.activity;
                View view2 = (View) this.data;
                int position3 = this.position;
                String str = DeviceSettingsActivity.TAG;
                Objects.requireNonNull(activity3);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity3, view2, position3));
                return;
            // Position comes before the String payload here, matching this overload's parameter
            // order, as in cases 12, 14 and 15.
            case 4:
                DoorCurtainActivity activity4 = (DoorCurtainActivity) this.activity;
                int position4 = this.position;
                String data2 = (String) this.data;
                int i3 = DoorCurtainActivity.DEFAULT_OPEN_STYLE;
                Objects.requireNonNull(activity4);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity4, position4, data2));
                return;
            case 5:
                LockMsgNotifyActivity activity5 = (LockMsgNotifyActivity) this.activity;
                View view3 = (View) this.data;
                int position5 = this.position;
                int i4 = LockMsgNotifyActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity5);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity5, view3, position5));
                return;
            case 6:
                LockSettingsActivity activity6 = (LockSettingsActivity) this.activity;
                View view4 = (View) this.data;
                int position6 = this.position;
                String str2 = LockSettingsActivity.TAG;
                // Calling dismissLoadingDialog takes the place of requireNonNull. It also fails on
                // a null caller, and it closes the dialog before the result is dispatched.
                activity6.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity6, view4, position6));
                return;
            case 7:
                LockSwitchActivity activity7 = (LockSwitchActivity) this.activity;
                View view5 = (View) this.data;
                int position7 = this.position;
                int i5 = LockSwitchActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity7);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity7, view5, position7));
                return;
            // The String payload goes before the position, as in the default branch for
            // SwitchActivity.
            case 8:
                LockVolumeActivity activity8 = (LockVolumeActivity) this.activity;
                String data3 = (String) this.data;
                int position8 = this.position;
                int i6 = LockVolumeActivity.DEFAULT_VALUE;
                Objects.requireNonNull(activity8);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity8, data3, position8));
                return;
            case 9:
                ModeSelActivity activity9 = (ModeSelActivity) this.activity;
                View view6 = (View) this.data;
                int position9 = this.position;
                int i7 = ModeSelActivity.DEFAULT_MODE;
                activity9.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity9, view6, position9));
                return;
            // Cases 10, 11 and 13 pass the position before the View, unlike cases 2 to 9. This
            // mirrors their constructors' (position, View) parameter order.
            case 10:
                MoveDetectActivity activity10 = (MoveDetectActivity) this.activity;
                int position10 = this.position;
                View view7 = (View) this.data;
                int i8 = MoveDetectActivity.defaultIndex;
                activity10.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity10, position10, view7));
                return;
            case 11:
                PowerModeActivity activity11 = (PowerModeActivity) this.activity;
                int position11 = this.position;
                View view8 = (View) this.data;
                int i9 = PowerModeActivity.DEFAULT_STATUS;
                activity11.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity11, position11, view8));
                return;
            case 12:
                RollerShutterActivity activity12 = (RollerShutterActivity) this.activity;
                int position12 = this.position;
                String data4 = (String) this.data;
                int i10 = RollerShutterActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity12);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity12, position12, data4));
                return;
            case 13:
                SmartDeskSittingActivity activity13 = (SmartDeskSittingActivity) this.activity;
                int position13 = this.position;
                View view9 = (View) this.data;
                int i11 = SmartDeskSittingActivity.DEFAULT_VALUE;
                activity13.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity13, position13, view9));
                return;
            case 14:
                SmartSocketActivity activity14 = (SmartSocketActivity) this.activity;
                int position14 = this.position;
                String data5 = (String) this.data;
                int i12 = SmartSocketActivity.DEFAULT_FLAG;
                Objects.requireNonNull(activity14);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity14, position14, data5));
                return;
            case 15:
                SmartSwitchActivity activity15 = (SmartSwitchActivity) this.activity;
                int position15 = this.position;
                String data6 = (String) this.data;
                int i13 = SmartSwitchActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity15);
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity15, position15, data6));
                return;
            // Only the SwitchActivity overload (index 16) reaches this branch, since no
            // constructor assigns another unlisted value. A caller of any other type would throw
            // ClassCastException at the cast.
            default:
                SwitchActivity activity16 = (SwitchActivity) this.activity;
                String data7 = (String) this.data;
                int position16 = this.position;
                int i14 = SwitchActivity.DEFAULT_TYPE;
                activity16.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new MultiActivityResultCallback(activity16, data7, position16));
        }
    }
}
