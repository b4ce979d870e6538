package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * This class holds no per-request state, so the three shared instances below can be reused for
 * every request. The type picks which module callback dispatchResult receives.
 */
public final class ModuleNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int type;
    public ModuleNetReturnListener(int t) { type = t; }

    public static final ModuleNetReturnListener LOCK_RECORD_LISTENER = new ModuleNetReturnListener(0);
    public static final ModuleNetReturnListener MUSIC_LISTENER = new ModuleNetReturnListener(1);
    public static final ModuleNetReturnListener TEMP_PASSWORD_LISTENER = new ModuleNetReturnListener(2);

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Any type other than 0 or 1 falls through to the temporary password callback.
        if (type == 0) {
            int lrt = LockRecordActivity.LEFT_TAB;
            DeviceApi.getInstance().dispatchResult(entity, LockModuleCallback.LOCK_RECORD);
        } else if (type == 1) {
            int dp = MusicActivity.defaultPosition;
            DeviceApi.getInstance().dispatchResult(entity, MusicModuleCallback.MUSIC);
        } else {
            int dc = TempPasswordActivity2.DEFAULT_CODE;
            DeviceApi.getInstance().dispatchResult(entity, LockModuleCallback.TEMP_PASSWORD);
        }
    }
}
