package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * A screen's reply listener: the reply is checked by DeviceApi.dispatchResult and handed to
 * onNetReturn together with its result type. The screen given to the constructor is not stored.
 */
public abstract class BaseNetListener implements AsyncTaskUtils.OnNetReturnListener {

    public BaseNetListener(BaseActivity activity) {
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        DeviceApi.getInstance().dispatchResult(entity, type -> onNetReturn(entity, type));
    }

    public abstract void onNetReturn(NetEntity entity, Cfg.OperationResultType type);
}
