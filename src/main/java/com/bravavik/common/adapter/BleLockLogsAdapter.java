package com.bravavik.common.adapter;

import android.content.Context;

/**
 * The operation log of a Bluetooth lock, by day, as the open records are shown: types 21..23 are
 * a fingerprint, password or card added for the user, 31..33 one deleted.
 */
public class BleLockLogsAdapter extends BleLockOpenRecordAdapter {

    @Override
    protected String describe(Context context, int type) {
        String action = context.getString(type / 10 == 3 ? com.prideria.yuankeshi.R.string.global_delete : com.prideria.yuankeshi.R.string.global_add);
        return action + " " + super.describe(context, type);
    }
}
