/*
 * Replaces many per-screen callbacks with one class. Each constructor overload records a fixed
 * `kind`, the owning screen, a payload object and an int value. `onResult` and `onButtonClick`
 * switch on `kind` and cast `owner` and `payload` back to the types that overload stored, so a
 * constructor and its switch branch must agree. The common result pattern is: dismiss a dialog,
 * apply the value to the UI on success (a switch is checked when the value is 1), otherwise toast
 * the message. Kinds 10 and 13 are handled by `onButtonClick`, the rest by `onResult`.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.RuleType;
import com.prideria.yuankeshi.R;

import java.util.List;

import dialog.FunctionsDialog;
import app.util.DialogManager;

/**
 * 单一回调分发
 */
public final class MultiActivityResultCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {

    /**
     * Its runtime type depends on kind; kind 0 stores a settings item rather than an activity,
     * reaching its activity through outer.
     */
    public final Object owner;
    /**
     * Holds a List, View, String or RuleType depending on kind; each branch casts it back to the
     * type its constructor accepted.
     */
    public final Object payload;
    /**
     * Meaning varies by kind: a list index, a switch state where 1 means on, a volume or a rule
     * action.
     */
    public final int value;
    public final int kind;

    // 相机设置
    public MultiActivityResultCallback(CameraSettingsActivity.CameraSettingsItem outer, List<FunctionsDialog.FunctionItem> alarmItems, int which) {
        // Parameters are mapped to fields by role, not position, so overloads with int before the
        // object still fill value and payload consistently.
        kind = 0;
        this.owner = outer;
        this.payload = alarmItems;
        this.value = which;
    }

    // 检测通知设置
    public MultiActivityResultCallback(DetectionNotifyActivity activity, View view, int state) {
        kind = 1;
        this.owner = activity;
        this.payload = view;
        this.value = state;
    }

    // 设备设置
    public MultiActivityResultCallback(DeviceSettingsActivity activity, View view, int state) {
        kind = 2;
        this.owner = activity;
        this.payload = view;
        this.value = state;
    }

    // 窗帘
    public MultiActivityResultCallback(DoorCurtainActivity activity, int which, String tag) {
        kind = 3;
        this.owner = activity;
        this.value = which;
        this.payload = tag;
    }

    // 门锁消息通知
    public MultiActivityResultCallback(LockMsgNotifyActivity activity, View view, int state) {
        kind = 4;
        this.owner = activity;
        this.payload = view;
        this.value = state;
    }

    // 门锁设置
    public MultiActivityResultCallback(LockSettingsActivity activity, View target, int value) {
        kind = 5;
        this.owner = activity;
        this.payload = target;
        this.value = value;
    }

    // 门锁开关
    public MultiActivityResultCallback(LockSwitchActivity activity, View target, int value) {
        kind = 6;
        this.owner = activity;
        this.payload = target;
        this.value = value;
    }

    // 门锁音量
    public MultiActivityResultCallback(LockVolumeActivity activity, String action, int volume) {
        kind = 7;
        this.owner = activity;
        this.payload = action;
        this.value = volume;
    }

    // 模式选择
    public MultiActivityResultCallback(ModeSelActivity activity, View target, int type) {
        kind = 8;
        this.owner = activity;
        this.payload = target;
        this.value = type;
    }

    // 移动侦测
    public MultiActivityResultCallback(MoveDetectActivity activity, int which, View sw) {
        kind = 9;
        this.owner = activity;
        this.value = which;
        this.payload = sw;
    }

    // 任务编辑
    public MultiActivityResultCallback(NewEditMissionActivity activity, RuleType type, int action) {
        kind = 10;
        this.owner = activity;
        this.payload = type;
        this.value = action;
    }

    // 电源供电方式
    public MultiActivityResultCallback(PowerModeActivity activity, int state, View target) {
        kind = 11;
        this.owner = activity;
        this.value = state;
        this.payload = target;
    }

    // 卷帘
    public MultiActivityResultCallback(RollerShutterActivity activity, int isMagnet, String status) {
        kind = 12;
        this.owner = activity;
        this.value = isMagnet;
        this.payload = status;
    }

    // 场景开关任务
    public MultiActivityResultCallback(SceneSwitchTaskActivity activity, RuleType type, int action) {
        kind = 13;
        this.owner = activity;
        this.payload = type;
        this.value = action;
    }

    // 智能办公桌
    public MultiActivityResultCallback(SmartDeskSittingActivity activity, int which, View sw) {
        kind = 14;
        this.owner = activity;
        this.value = which;
        this.payload = sw;
    }

    // 智能插座
    public MultiActivityResultCallback(SmartSocketActivity activity, int which, String tag) {
        kind = 15;
        this.owner = activity;
        this.value = which;
        this.payload = tag;
    }

    // 智能开关
    public MultiActivityResultCallback(SmartSwitchActivity activity, int which, String tag) {
        kind = 16;
        this.owner = activity;
        this.value = which;
        this.payload = tag;
    }

    // 开关控制
    public MultiActivityResultCallback(SwitchActivity that, String action, int value) {
        kind = 17;
        this.owner = that;
        this.payload = action;
        this.value = value;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch (kind) {
            // On success, `which` indexes the dialog items; for example, which 2 takes item 2's
            // tag as the activity's tag and its title as the right item's text. The toast is shown
            // for both outcomes.
            case 0: {
                CameraSettingsActivity.CameraSettingsItem that = (CameraSettingsActivity.CameraSettingsItem) owner;
                List<FunctionsDialog.FunctionItem> alarmItems = (List<FunctionsDialog.FunctionItem>) payload;
                final int which = value;

                that.outer.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    that.outer.tag = (String) alarmItems.get(which).getTag();
                    that.outer.rightItem.setRightMoreText(alarmItems.get(which).getTitle());
                }
                that.outer.showToast(resultType.getMessage());
                break;
            }
            // Dismisses through the DialogManager singleton rather than a loading dialog; on
            // success state 1 checks the switch and any other state unchecks it.
            case 1: {
                DetectionNotifyActivity that = (DetectionNotifyActivity) owner;
                View view = (View) payload;
                final int state = value;

                DialogManager.getInstance().dismissDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    ((EntryView) view).setSwitchChecked(1 == state);
                } else {
                    that.showToast(resultType.getMessage());
                }
                break;
            }
            // These kinds delegate to static handlers on their activities, passing the stored
            // value, payload and result unchanged.
            case 2:
                DeviceSettingsActivity.handleVibrateResult((DeviceSettingsActivity) owner, (View) payload, value, resultType);
                break;
            case 3:
                DoorCurtainActivity.handleMotorMoveResult((DoorCurtainActivity) owner, value, (String) payload, resultType);
                break;
            case 4: {
                LockMsgNotifyActivity that = (LockMsgNotifyActivity) owner;
                View view = (View) payload;
                final int state = value;

                that.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    ((EntryView) view).setSwitchChecked(1 == state);
                } else {
                    that.showToast(resultType.getMessage());
                }
                break;
            }
            // No dialog is dismissed here, unlike kinds 4 and 6.
            case 5: {
                LockSettingsActivity that = (LockSettingsActivity) owner;
                View target = (View) payload;
                final int value = this.value;

                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    ((EntryView) target).setSwitchChecked(1 == value);
                } else {
                    that.showToast(resultType.getMessage());
                }
                break;
            }
            // The switch is updated before finish so its state is set even as the screen closes.
            case 6: {
                LockSwitchActivity that = (LockSwitchActivity) owner;
                View target = (View) payload;
                final int value = this.value;

                that.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    ((EntryView) target).setSwitchChecked(1 == value);
                    that.finish();
                } else {
                    that.showToast(resultType.getMessage());
                }
                break;
            }
            // The action string picks which label to update; for example, volume 5 under
            // lock_volume_value fills the system-volume string with "5". On success an
            // unrecognised action updates nothing.
            case 7: {
                LockVolumeActivity that = (LockVolumeActivity) owner;
                final String action = (String) payload;
                final int volume = value;

                that.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    if ("lock_volume_value".equals(action)) {
                        that.viewUtils.setText(R.id.tv_system_volume, that.getString(R.string.lock_system_volume_x, String.valueOf(volume)));
                    } else if ("lock_doorbell_volume".equals(action)) {
                        that.viewUtils.setText(R.id.tv_doorbell_volume, that.getString(R.string.lock_doorbell_volume_x, String.valueOf(volume)));
                    }
                } else {
                    that.showToast(resultType.getMessage());
                }
                break;
            }
            // The mode is shown as a switch that is on only when the mode equals 1.
            case 8: {
                ModeSelActivity that = (ModeSelActivity) owner;
                View target = (View) payload;
                final int mode = value;

                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    ((EntryView) target).setSwitchChecked(1 == mode);
                } else {
                    that.showToast(resultType.getMessage());
                }
                break;
            }
            case 9:
                MoveDetectActivity.handleSetResult((MoveDetectActivity) owner, value, (View) payload, resultType);
                break;
            case 11:
                PowerModeActivity.onPowerSwitchResult((PowerModeActivity) owner, value, (View) payload, resultType);
                break;
            case 12:
                RollerShutterActivity.handleSwitchResult((RollerShutterActivity) owner, value, (String) payload, resultType);
                break;
            case 14:
                SmartDeskSittingActivity.onPostureSwitchResult((SmartDeskSittingActivity) owner, value, (View) payload, resultType);
                break;
            case 15:
                SmartSocketActivity.onSwitchResult((SmartSocketActivity) owner, value, (String) payload, resultType);
                break;
            case 16:
                SmartSwitchActivity.applySwitchResult((SmartSwitchActivity) owner, value, (String) payload, resultType);
                break;
            // Casts owner to SwitchActivity and payload to an action string; move_track_switch
            // updates the track entry, and any other action updates the voice-location entry.
            default: {
                SwitchActivity that = (SwitchActivity) this.owner;
                final String action = (String) this.payload;
                final int value = this.value;

                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    if ("move_track_switch".equals(action)) {
                        ((EntryView) that.viewUtils.getView(R.id.ev_track)).setSwitchChecked(1 == value);
                    } else {
                        ((EntryView) that.viewUtils.getView(R.id.ev_voice_location)).setSwitchChecked(1 == value);
                    }
                } else {
                    that.showToast(resultType.getMessage());
                }
                break;
            }
        }
    }

    /**
     * Kind 10 goes to the mission-delete handler; every other kind goes to the scene switch task
     * handler, each given the RuleType payload, the stored action value and the pressed button.
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        switch (kind) {
            case 10:
                NewEditMissionActivity.onDeleteDialogButton((NewEditMissionActivity) owner, (RuleType) payload, value, position);
                break;
            default:
                SceneSwitchTaskActivity.handleNavBarClick((SceneSwitchTaskActivity) owner, (RuleType) payload, value, position);
                break;
        }
    }
}
