/*
 * Routes the outcome of a screen operation back to the screen that started it. Each constructor
 * stores the screen or option listener, a tag that picks the branch, and an int that is later used
 * as a list index, a view id, a room id or a mode value. onResult switches on the tag to update
 * that screen's views, toast or finish it. onChecked handles a checkbox dialog's answer for the
 * station camera list.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.StringDynamicUtil;
import com.bravavik.common.widget.BtnTimingView;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import dialog.FunctionsDialog;
import app.util.DialogManager;

public final class ActivityResultListener implements Cfg.OperationResult, DialogManager.CheckedCallback {
    public final int type;
    public final Object target;
    /**
     * Meaning depends on the branch: an index into an option list for tags 0 to 3, a view id for
     * tag 4, a room id for tag 7, and a mode value for tag 10.
     */
    public final int position;
    public ActivityResultListener(DeviceSettingsActivity.SettingOptionListener a, int n) { type = 0; target = a; position = n; }
    public ActivityResultListener(RadarAlarmSceneActivity.SceneOptionListener a, int n) { type = 1; target = a; position = n; }
    public ActivityResultListener(RadarAlarmSceneActivity.AlarmOptionListener a, int n) { type = 2; target = a; position = n; }
    public ActivityResultListener(RadarSensorActivity.SensorOptionListener a, int n) { type = 3; target = a; position = n; }
    public ActivityResultListener(ClothesHangerActivity a, int n) { type = 4; target = a; position = n; }
    public ActivityResultListener(IntercomActivity a, int n) { type = 5; target = a; position = n; }
    public ActivityResultListener(NightModeActivity a, int n) { type = 6; target = a; position = n; }
    public ActivityResultListener(SelectRoomActivity a, int n) { type = 7; target = a; position = n; }
    public ActivityResultListener(SoundLightAlarmActivity a, int n) { type = 8; target = a; position = n; }
    public ActivityResultListener(StationCameraListActivity a, int n) { type = 9; target = a; position = n; }
    public ActivityResultListener(SwitchActivity a, int n) { type = 10; target = a; position = n; }
    public ActivityResultListener(UsePermissionActivity a, int n) { type = 11; target = a; position = n; }
    @Override
    public void onChecked(DialogManager.ButtonPosition buttonPosition, boolean checked) {
        // Casts to StationCameraListActivity whatever the tag is, so only instances built with
        // that screen (tag 9) may be registered as a CheckedCallback.
        StationCameraListActivity.onUnbindDialogClick((StationCameraListActivity) target, position, buttonPosition, checked);
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // The parameter named type is the operation outcome and hides the field, so the branch tag
        // must be read as this.type.
        switch (this.type) {
            case 0 -> {
                DeviceSettingsActivity.SettingOptionListener a = (DeviceSettingsActivity.SettingOptionListener) target;
                int position = this.position;
                // On success the check mark moves to the chosen item, for example position 2
                // unchecks every item and then checks item 2. The entry then shows that item's
                // title.
                if (type == Cfg.OperationResultType.SUCCESS) {
                    for (FunctionsDialog.FunctionItem autoAlarmItem : a.activity.sensitivityItems) {
                        autoAlarmItem.setChecked(false);
                    }
                    a.activity.sensitivityItems.get(position).setChecked(true);
                    EntryView entryView2 = (EntryView) a.activity.viewUtils.getView(R.id.ev_radar_sensitivity_setting);
                    entryView2.setRightMoreText(a.activity.sensitivityItems.get(position).getTitle());
                }
                // Runs whatever the outcome, so a toast also follows a successful change.
                a.activity.showToast(type.getMessage());
            }
            case 1 -> {
                RadarAlarmSceneActivity.SceneOptionListener listener = (RadarAlarmSceneActivity.SceneOptionListener) target;
                int position2 = position;
                if (type == Cfg.OperationResultType.SUCCESS) {
                    EntryView mEvNightSwitch = listener.activity.stopAlarmEntry;
                    mEvNightSwitch.setRightMoreText(listener.activity.stayOptions.get(position2).getTitle());
                }
                // As in the branch for tag 0, the toast shows on success and on failure.
                listener.activity.showToast(type.getMessage());
            }
            case 2 -> {
                RadarAlarmSceneActivity.AlarmOptionListener listener = (RadarAlarmSceneActivity.AlarmOptionListener) target;
                int position3 = position;
                if (type == Cfg.OperationResultType.SUCCESS) {
                    EntryView mEvMotionSwitch = listener.activity.delayTimeEntry;
                    mEvMotionSwitch.setRightMoreText(listener.activity.delayOptions.get(position3).getTitle());
                } else {
                    // Unlike the branch for tag 1, this branch toasts only when the change did not
                    // succeed.
                    listener.activity.showToast(type.getMessage());
                }
            }
            case 3 -> {
                RadarSensorActivity.SensorOptionListener listener = (RadarSensorActivity.SensorOptionListener) target;
                int position4 = position;
                if (type == Cfg.OperationResultType.SUCCESS) {
                    for (FunctionsDialog.FunctionItem autoAlarmItem2 : listener.activity.sceneItems) {
                        autoAlarmItem2.setChecked(false);
                    }
                    listener.activity.sceneItems.get(position4).setChecked(true);
                    RadarSensorActivity activity = listener.activity;
                    activity.viewUtils.setText(R.id.tv_scene, activity.sceneItems.get(position4).getTitle());
                    RadarSensorActivity activity2 = listener.activity;
                    // position indexes both sceneItems and sceneDistanceRes, so both arrays must
                    // have an entry at that index.
                    int textRes = activity2.sceneDistanceRes[position4];
                    activity2.viewUtils.setText(R.id.tv_scene_distance, StringDynamicUtil.INSTANCE().getResString(textRes));
                } else {
                    listener.activity.showToast(type.getMessage());
                }
            }
            case 4 -> {
                ClothesHangerActivity a = (ClothesHangerActivity) target;
                int position5 = this.position;
                int defaultValue = ClothesHangerActivity.DEFAULT_VALUE;
                // The loading dialog is dismissed before the outcome is checked, so it also closes
                // when the request fails.
                a.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    // Here position is a view id, not a list index. The matching BtnTimingView has
                    // its timer closed only on success.
                    BtnTimingView btnTimingView = (BtnTimingView) a.viewUtils.getView(position5);
                    btnTimingView.closeTimer();
                }
            }
            case 5 -> IntercomActivity.onQualityResult((IntercomActivity) target, position, type);
            case 6 -> NightModeActivity.onNightModeSet((NightModeActivity) target, position, type);
            case 7 -> {
                SelectRoomActivity a = (SelectRoomActivity) target;
                int position6 = this.position;
                int defaultIndex = SelectRoomActivity.RESERVED;
                a.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    a.showToast(a.getString(R.string.global_operate_success));
                    Intent intent = new Intent();
                    // The room id is returned to the caller as a string, for example 12 becomes
                    // "12". The caller reads it after RESULT_OK, and then this screen finishes.
                    intent.putExtra("selected_room_id", String.valueOf(position6));
                    a.setResult(Activity.RESULT_OK, intent);
                    a.finish();
                } else {
                    a.showToast(type.getMessage());
                }
            }
            case 8 -> SoundLightAlarmActivity.onModeSetResult((SoundLightAlarmActivity) target, position, type);
            case 10 -> {
                SwitchActivity activity = (SwitchActivity) target;
                int position7 = this.position;
                int defaultType = SwitchActivity.DEFAULT_TYPE;
                DialogManager.getInstance().dismissDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    // A value of 1 turns the cruise switch on, and any other value turns it off.
                    // Outcomes other than SUCCESS and FAIL change nothing and show no toast.
                    if (1 == position7) {
                        ((EntryView) activity.viewUtils.getView(R.id.ev_cruise)).setSwitchChecked(true);
                    } else {
                        ((EntryView) activity.viewUtils.getView(R.id.ev_cruise)).setSwitchChecked(false);
                    }
                } else if (type == Cfg.OperationResultType.FAIL) {
                    activity.showToast(type.getMessage());
                }
            }
            // Instances built with UsePermissionActivity (tag 11) reach this branch.
            default -> UsePermissionActivity.onPermissionResult((UsePermissionActivity) target, position, type);
        }
    }
}
