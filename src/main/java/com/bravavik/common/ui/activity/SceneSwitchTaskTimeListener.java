/*
 * Takes the hour and minute from a time picker dialog and saves them as a delay for
 * SceneSwitchTaskActivity.
 */
package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

import dialog.DialogLauncher;

class SceneSwitchTaskTimeListener implements DialogLauncher.DialogListener {

    final SceneSwitchTaskActivity activity;

    SceneSwitchTaskTimeListener(SceneSwitchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onValuesChanged(int p1, int p2, int p3, int p4, int hour, int minute, int ms, int ms2) {
        // A delay of 0:00 is rejected with a toast and nothing is saved.
        if (hour == 0 && minute == 0) {
            activity.showToast(activity.getString(R.string.timer_delay_time_not_00));
            return;
        }

        // For example, 1 hour 30 minutes gives 90. The hour and minute are also passed on
        // separately.
        int totalMinutes = (hour * 60) + minute;
        SceneSwitchTaskActivity.saveDelay(activity, totalMinutes, hour, minute);
    }
}
