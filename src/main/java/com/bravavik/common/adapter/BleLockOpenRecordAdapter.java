package com.bravavik.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.utils.DateUtils;
import com.prideria.yuankeshi.R;

import app.device3.LockLogEntry;

/**
 * The open records of a Bluetooth lock, by day: a type-0 entry is the day's header (its date),
 * every other entry a row with its time and who opened the lock with what.
 */
public class BleLockOpenRecordAdapter extends BaseQuickAdapter<LockLogEntry, BaseViewHolder> {
    private static final int TYPE_HEADER = 1;

    public BleLockOpenRecordAdapter() {
        super(R.layout.rv_lock_msg_item_view);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getType() == 0 ? TYPE_HEADER : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType == TYPE_HEADER ? R.layout.rv_lock_msg_header_view : mLayoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockLogEntry item) {
        if (item.getType() == 0) {
            helper.setText(R.id.tv_head, DateUtils.formatTime(item.getTime(), "yyyy-MM-dd"));
            return;
        }
        Context context = helper.itemView.getContext();
        String user = TextUtils.isEmpty(item.getUserName()) ? context.getString(R.string.family_user) + " " + item.getUserId() : item.getUserName();
        helper.setText(R.id.tv_time, DateUtils.formatTime(item.getTime(), "HH:mm:ss"));
        helper.setText(R.id.tv_msg, user + "  " + describe(context, item.getType()));
    }

    /**
     * What an entry's type says: the key used (1 fingerprint, 2 password, 3 card).
     */
    protected String describe(Context context, int type) {
        return keyName(context, type % 10);
    }

    static String keyName(Context context, int keyType) {
        switch (keyType) {
            case 1:
                return context.getString(R.string.global_fingerprint);
            case 2:
                return context.getString(R.string.global_password);
            case 3:
                return context.getString(R.string.global_door_card);
            default:
                return "";
        }
    }
}
