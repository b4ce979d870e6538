/*
 * Network-return listener for HomeEditActivity. It passes each NetEntity to
 * DeviceApi.getInstance().dispatchResult inside a HomeEditResultCallback built from the owner, the
 * entity and a mode number.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class HomeEditNetCallback implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final HomeEditActivity target;


    @Override
    public final void onDateReturn(NetEntity entity) {
        // The mode passed on equals kind for 0 and 1. Any other kind, negative values included,
        // becomes 2, so kind 5 yields mode 2.
        switch (this.kind) {
            case 0: {
                DeviceApi.getInstance().dispatchResult(entity, new HomeEditResultCallback(this.target, entity, 0));
                break;
            }
            case 1: {
                DeviceApi.getInstance().dispatchResult(entity, new HomeEditResultCallback(this.target, entity, 1));
                break;
            }
            default: {
                DeviceApi.getInstance().dispatchResult(entity, new HomeEditResultCallback(this.target, entity, 2));
                break;
            }
        }
    }

    public HomeEditNetCallback(HomeEditActivity owner, int what) {
        kind = what;
        target = owner;
    }
}
