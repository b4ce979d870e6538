/*
 * Handles a pick in the alarm type dialog: the item at the chosen position supplies a String tag,
 * which is sent to the activity as the stay_voice setting with a null first argument, while
 * cancelling does nothing.
 */
package com.bravavik.common.ui.activity;

import dialog.FunctionsDialog;

import java.util.List;

/**
 * 选中类型
 */
class AutoAlarmItemCallback implements FunctionsDialog.FunctionsListener {

    final AutoAlarmActivity activity;

    final List items;

    AutoAlarmItemCallback(AutoAlarmActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        activity.sendAlarmSetting(null, "stay_voice", (String) ((FunctionsDialog.FunctionItem) items.get(position)).getTag());
    }

    @Override
    public void onCancel() {

    }
}
