package com.bravavik.common.ui.activity;

import android.content.Intent;

import java.util.List;

import dialog.FunctionsDialog;

/**
 * 成员选择回调类
 */
class LockMemberPickListener implements FunctionsDialog.FunctionsListener {
    final LockMemActivity activity;
    final List list;

    LockMemberPickListener(LockMemActivity lockMemActivity, List list) {
        this.activity = lockMemActivity;
        this.list = list;
    }

    @Override
    public void onItemSelected(int i) {
        // Item tags must be Integers. The picked tag is sent as ACTION_TYPE and does not
        // change the activity's member flag.
        int actionType = (Integer) ((FunctionsDialog.FunctionItem) this.list.get(i)).getTag();
        Intent intent = new Intent();
        intent.putExtra("intent_bean", this.activity.deviceInfo);
        intent.setClass(this.activity, AddMemberActivity.class);
        intent.putExtra("ACTION_TYPE", actionType);
        // The activity's result handling must check for request code 100.
        this.activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onCancel() {
    }
}
