/*
 * Routes a network reply for AddFamilyActivity to DeviceApi.dispatchResult with an
 * AddFamilyCfgResultListener. Mode 0 selects listener mode 0, and every other mode selects
 * listener mode 1.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class AddFamilyNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int mode;
    public final AddFamilyActivity activity;

    public AddFamilyNetReturnListener(AddFamilyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Only zero and non-zero are told apart, so a mode of 7 behaves exactly like mode 1.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new AddFamilyCfgResultListener(activity, 0));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new AddFamilyCfgResultListener(activity, 1));
        }
    }

}
