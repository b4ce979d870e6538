/*
 * Handles per-row actions from the scene task list. Delete asks for confirmation in a titled
 * dialog and hands the row position to a MultiActivityResultCallback. Delay and trigger changes
 * first store the row position in the activity's shared editingIndex, then open the delay picker
 * or start AddTaskActivity.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import com.bravavik.common.adapter.NewMissionAdapter;
import com.bravavik.common.widget.RuleType;
import com.prideria.yuankeshi.R;

import app.util.DialogManager;

class SceneTaskItemListener implements NewMissionAdapter.MissionListener {

    final SceneSwitchTaskActivity activity;

    SceneTaskItemListener(SceneSwitchTaskActivity sceneSwitchTaskActivity) {
        this.activity = sceneSwitchTaskActivity;
    }

    @Override
    public void onDelete(int position) {
        // ruleType is fixed to TASK, so the ternary below selects smart_delete_task, and the same
        // TASK value goes to the callback.
        RuleType ruleType = RuleType.TASK;
        DialogManager.getInstance().showTitledDialog(activity, null,
                activity.getString(ruleType == RuleType.CONDITION ? R.string.smart_delete_condition : R.string.smart_delete_task),
                activity.getResources().getString(R.string.global_cancel), activity.getResources().getString(R.string.global_confirm),
                new MultiActivityResultCallback(activity, ruleType, position));
    }

    @Override
    public void onDelay(int position) {
        // Stored before the picker opens, so the activity holds the row index when the picker is
        // shown.
        activity.editingIndex = position;
        SceneSwitchTaskActivity.showDelayPicker(activity);
    }

    @Override
    public void onTriggerChanged(int position, NewMissionAdapter.TriggerType triggerType) {
        // Written before AddTaskActivity starts, so the row index is already on the activity when
        // the new screen opens.
        activity.editingIndex = position;

        Intent intent = new Intent(activity.context, AddTaskActivity.class);
        activity.startActivity(intent);
    }
}
