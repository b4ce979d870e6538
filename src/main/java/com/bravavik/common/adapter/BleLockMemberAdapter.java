package com.bravavik.common.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.prideria.yuankeshi.R;

import dialog.EditDialog;

/**
 * The users of a Bluetooth lock as the lock lists them, each "id,admin flag,key type" and, once
 * named here, ",name": a row shows the name (or "User id"), admin or normal, the key and the id.
 * A tap names the user; the screen saves the list.
 */
public class BleLockMemberAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BleLockMemberAdapter() {
        super(R.layout.rv_ble_lock_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Context context = helper.itemView.getContext();
        String[] fields = item.split(",");
        String name = fields.length > 3 && !TextUtils.isEmpty(fields[3]) ? fields[3] : context.getString(R.string.family_user) + " " + fields[0];
        helper.setText(R.id.tv_user_name, name);
        helper.setText(R.id.tv_open_style, context.getString("1".equals(fields[1]) ? R.string.family_admin_user : R.string.family_normal_user)
                + "  " + BleLockOpenRecordAdapter.keyName(context, Integer.parseInt(fields[2]))
                + "  " + context.getString(R.string.ble_serial_num) + ": " + fields[0]);
        helper.setOnClickListener(R.id.item_view, v -> new EditDialog(StringMatchUtils.EditType.NICK_NAME, context,
                context.getString(R.string.family_edit_member_name), fields.length > 3 ? fields[3] : null, null,
                context.getString(R.string.global_cancel), context.getString(R.string.global_confirm2), -1, -1,
                new EditDialog.EditListener() {
                    @Override
                    public void wrongLengthTrigger(boolean wrong) {
                    }

                    @Override
                    public void onLeftConfirmed(String source) {
                    }

                    @Override
                    public void onRightConfirmed(String result) {
                        int position = mData.indexOf(item);
                        if (position >= 0) {
                            mData.set(position, fields[0] + "," + fields[1] + "," + fields[2] + "," + result);
                            notifyItemChanged(position);
                        }
                    }
                }).show());
    }
}
