package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * The results of the lock screens' keep-wakeup pings (SET_KEEP_WAKEUP every 5 s while
 * LockRecordActivity or TempPasswordActivity2 is open): nothing is shown, and a failed ping is
 * followed by the next one.
 */
public enum LockModuleCallback implements Cfg.OperationResult {
    LOCK_RECORD,
    TEMP_PASSWORD;

    @Override
    public void onResult(Cfg.OperationResultType type) {
    }
}
