package com.bravavik.common.ui.activity;

import dialog.FunctionsDialog;

import java.util.List;

/**
 * The alarm voice picker of DeviceSwitchActivity. position indexes the list given at construction;
 * the chosen item's tag is the voice URL that is saved.
 */
class DeviceSwitchItemListener implements FunctionsDialog.FunctionsListener {

    final DeviceSwitchActivity activity;

    final List items;

    DeviceSwitchItemListener(DeviceSwitchActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        activity.selectedVoiceIndex = position;
        DeviceSwitchActivity.handleAlarmUrlResult(activity, (String) ((FunctionsDialog.FunctionItem) items.get(position)).getTag());
    }

    /**
     * Cancelling changes nothing.
     */
    @Override
    public void onCancel() {

    }
}
