package com.bravavik.common.ui.activity;

import app.net.CommandHelper;
import dialog.FunctionsDialog;

import java.util.List;

/**
 * Applies the any/all-conditions choice made in the picker dialog to the shared settings and shows its title.
 */
class MissionPickerListener implements FunctionsDialog.FunctionsListener {
    final List list;
    final NewEditMissionActivity activity;

    MissionPickerListener(NewEditMissionActivity editMissionActivity, List list) {
        this.activity = editMissionActivity;
        this.list = list;
    }

    @Override // dialog.FunctionsDialog.FunctionsListener
    public void onItemSelected(int i) {

        // Each list item must be a FunctionItem whose tag is an Integer, and i must be within the
        // list, or this throws.
        CommandHelper.getInstance().getSettings().missionMeetCondition =  (Integer) ((FunctionsDialog.FunctionItem) list.get(i)).getTag();
        activity.meetConditionView.setText(((FunctionsDialog.FunctionItem) list.get(i)).getTitle());
    }

    @Override
    public void onCancel() {
    }
}
