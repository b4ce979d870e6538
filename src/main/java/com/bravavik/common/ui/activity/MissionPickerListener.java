package com.bravavik.common.ui.activity;

import app.net.CommandHelper;
import dialog.FunctionsDialog;

import java.util.List;

/**
 * Applies the mission chosen in the picker dialog to the shared settings and shows its title.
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
        CommandHelper.getInstance().getSettings().missionId =  (Integer) ((FunctionsDialog.FunctionItem) list.get(i)).getTag();
        activity.selectedText.setText(((FunctionsDialog.FunctionItem) list.get(i)).getTitle());
    }

    @Override
    public void onCancel() {
    }
}
