/*
 * Receives the text confirmed in an EditDialog for a lock member and saves it as the member's name
 * through LockMemberAdapter.updateMemberInfo. An empty entry only shows a hint toast. The left
 * button and length warnings do nothing.
 */
package app.ui.adapter;

import android.text.TextUtils;

import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

import dialog.EditDialog;

import java.util.Map;

class UserNameInputCallback implements EditDialog.EditListener {
    final LockMemberAdapter owner;
    final Map map;

    UserNameInputCallback(LockMemberAdapter lockMemberAdapter, Map map) {
        this.owner = lockMemberAdapter;
        this.map = map;
    }

    @Override
    public void onLeftConfirmed(String content) {
    }

    @Override
    public void onRightConfirmed(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().showOneToast(R.string.lock_hint_enter_user_name2);
        } else {
            //更新用户名称/备注
            String memberId = ResultUtils.getStringFromResult(this.map, "lock_inside_user_id");
            // An empty lock_inside_user_id becomes id 0, and any other text must be an integer or
            // parseInt throws; two empty strings and the row's current open_push fill the
            // remaining arguments.
            LockMemberAdapter.updateMemberInfo(this.owner, this.map, "".equals(memberId) ? 0 : Integer.parseInt(memberId), content, "", "", ResultUtils.getStringFromResult(this.map, "open_push"));
        }
    }

    @Override
    public void wrongLengthTrigger(boolean mode) {
    }
}
