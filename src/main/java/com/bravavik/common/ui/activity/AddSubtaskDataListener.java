/*
 * Applies a selection from either the infrared subtask adapter or the command adapter to
 * AddSubtaskActivity. Both callbacks share one path, which stores the two maps on the activity,
 * enables its next step and refreshes its list.
 */
package com.bravavik.common.ui.activity;

import app.ui.adapter.AddSubtaskAdapter;
import app.ui.adapter.InfraredSubtaskAdapter;

import java.util.Map;

class AddSubtaskDataListener implements InfraredSubtaskAdapter.OnSubtaskSelectListener, AddSubtaskAdapter.OnCommandSelectListener {
    final AddSubtaskActivity activity;

    AddSubtaskDataListener(AddSubtaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubtaskSelected(Map<String, Object> map, Map<String, Object> map2) {
        this.activity.taskMap = map;
        this.activity.subtaskMap = map2;
        this.activity.setNextStepEnabled(true);
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommandSelected(Map<String, Object> map, Map<String, Object> map2) {
        // Commands go through the same path as subtasks, so a change there affects both adapters.
        onSubtaskSelected(map, map2);
    }
}
