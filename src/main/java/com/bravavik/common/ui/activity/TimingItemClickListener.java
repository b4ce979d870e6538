/*
 * When the user picks an entry in the timing functions dialog, opens the add-timing screen for the
 * current device and passes the chosen item's tag as the action.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import dialog.FunctionsDialog;

import java.util.List;

class TimingItemClickListener implements FunctionsDialog.FunctionsListener {
    final TimingActivity activity;
    final List timingList;

    TimingItemClickListener(TimingActivity a, List l) { activity = a; timingList = l; }

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent(activity, AddTimingActivity.class);
        intent.putExtra("intent_bean", activity.deviceBean);
        // The chosen item's tag is cast to int, so each item in timingList must carry a numeric
        // tag.
        intent.putExtra("ACTION_TIMING", (int) ((FunctionsDialog.FunctionItem)
                timingList.get(position)).getTag());
        intent.putExtra("USE_PERMISSION_INDEX", activity.usePermission);
        // The screen starts with request code 1, which the timing screen must match when it
        // handles the returned result.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCancel() {

    }
}
