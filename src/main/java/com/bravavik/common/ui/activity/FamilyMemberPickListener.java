/*
 * Reacts to a choice in a FunctionsDialog on FamilyMemberActivity by opening AddMemberActivity for
 * the chosen action, while cancelling does nothing.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import dialog.FunctionsDialog;

import java.util.List;

class FamilyMemberPickListener implements FunctionsDialog.FunctionsListener {
    final FamilyMemberActivity activity;
    final List items;

    FamilyMemberPickListener(FamilyMemberActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes the list given at construction, and that item's tag must be an Integer
        // or the cast throws. The value is kept on the activity and also sent as ACTION_TYPE,
        // along with the device under "intent_bean", in a request with code 100.
        activity.memberState = (Integer) ((FunctionsDialog.FunctionItem) items.get(position)).getTag();
        Intent data = new Intent();
        data.putExtra("intent_bean", activity.device);
        data.setClass(activity, AddMemberActivity.class);
        data.putExtra("ACTION_TYPE", activity.memberState);
        activity.startActivityForResult(data, 100);
    }

    @Override
    public void onCancel() {
        // No-op
    }
}
