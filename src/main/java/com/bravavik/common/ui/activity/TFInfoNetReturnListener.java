/*
 * Routes a network reply for TFInfoActivity to DeviceApi.dispatchResult. Mode 0 pairs it with a
 * TFInfoCallback built with mode 2. Other modes pair it with a TFInfoFormatResultListener that
 * also holds the entity.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class TFInfoNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int mode;
    public final TFInfoActivity activity;

    public TFInfoNetReturnListener(TFInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (mode) {
            case 0:
                // Mode 2 has no effect on results, which TFInfoCallback sends to onFormatResult
                // for every mode.
                DeviceApi.getInstance().dispatchResult(entity, new TFInfoCallback(activity, 2));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new TFInfoFormatResultListener(activity, entity));
        }
    }

}
