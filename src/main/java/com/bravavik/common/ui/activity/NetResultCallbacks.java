package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.LogAppUtils;

/**
 * Results of requests whose answer no screen waits for (NetReturnDispatcher kinds 1 to 4): a
 * failure is only logged.
 */
public enum NetResultCallbacks implements Cfg.OperationResult {
    BASE, GENERAL, EVENT_MESSAGE, MESSAGE;

    @Override
    public void onResult(Cfg.OperationResultType type) {
        if (type != Cfg.OperationResultType.SUCCESS) {
            LogAppUtils.info(name() + ": " + type.getMessage());
        }
    }
}
