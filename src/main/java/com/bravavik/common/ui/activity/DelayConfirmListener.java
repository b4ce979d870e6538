package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

import app.device3.TaskItem;
import app.net.CommandHelper;
import dialog.DialogLauncher;

/**
 * The delay picker of NewEditMissionActivity (minutes and seconds wheels): the confirmed delay goes
 * on the first command of the task at missionPosition, in minutes when it is whole minutes and in
 * seconds otherwise.
 */
class DelayConfirmListener implements DialogLauncher.DialogListener {
    final NewEditMissionActivity activity;

    DelayConfirmListener(NewEditMissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesChanged(int wheelIndex1, int wheelIndex2, int wheelIndex3, int wheelIndex4, int minute, int second, int oldIndex3, int oldIndex4) {
        if (minute == 0 && second == 0) {
            activity.showToast(activity.getString(R.string.timer_delay_time_not_00));
            return;
        }
        TaskItem.CommandItem commandItem = CommandHelper.getInstance().getSettings().missionTaskList.get(activity.missionPosition).commands.get(0);
        if (second == 0) {
            commandItem.delay = minute;
            commandItem.unit = "m";
        } else {
            commandItem.delay = minute * 60 + second;
            commandItem.unit = "s";
        }
        NewEditMissionActivity.resetMissionPosition(activity);
        activity.refreshAdapters();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
