/*
 * Applies a confirmed EditDialog rename to a BleLockMemberAdapter's string list. Empty input shows
 * a toast and changes nothing; otherwise the entry is replaced by "old,new" at its position and
 * the whole list is redrawn.
 */
package com.bravavik.common.adapter;

import dialog.EditDialog;

import android.text.TextUtils;

import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

/**
 * EditDialog的重命名。
 */
class MemberRenameListener implements EditDialog.EditListener {
    final String oldName;
    final int position;
    final BleLockMemberAdapter adapter;

    MemberRenameListener(BleLockMemberAdapter adapter, String oldName, int position) {
        this.adapter = adapter;
        this.oldName = oldName;
        this.position = position;
    }

    @Override
    public void onRightConfirmed(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.getInstance().showOneToast(R.string.lock_hint_enter_user_name2);
            return;
        }

        // Example: old name "A" and input "B" store "A,B".
        String newStr = oldName + "," + result;
        // remove drops the first equal string; if none matches, the add still inserts and the list
        // grows by one.
        this.adapter.getData().remove(oldName);
        this.adapter.getData().add(this.position, newStr);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLeftConfirmed(String result) {

    }

    @Override
    public void wrongLengthTrigger(boolean state) {

    }
}
