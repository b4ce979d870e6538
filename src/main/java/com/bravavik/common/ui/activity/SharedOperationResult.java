package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.LogAppUtils;

/**
 * Results of the SharedNetReturnListener requests, whose answer no screen waits for: a failure is
 * only logged.
 */
public enum SharedOperationResult implements Cfg.OperationResult {
    DEVICE_NET_CFG, MULTI_SCREEN, SETTING_VOLUME, SMART_GATEWAY_CFG;

    @Override
    public void onResult(Cfg.OperationResultType type) {
        if (type != Cfg.OperationResultType.SUCCESS) {
            LogAppUtils.info(name() + ": " + type.getMessage());
        }
    }
}
