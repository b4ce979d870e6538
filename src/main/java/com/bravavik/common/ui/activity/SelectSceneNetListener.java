/*
 * Forwards a network reply for the scene selection screen to DeviceApi.dispatchResult, with a
 * SelectSceneListener that keeps the reply. Mode 0 becomes listener mode 1, and any other mode
 * becomes listener mode 0, so the two numberings are swapped.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class SelectSceneNetListener implements AsyncTaskUtils.OnNetReturnListener{
    public final int mode;

    public final SelectSceneActivity activity;

    public SelectSceneNetListener(final SelectSceneActivity activity, final int mode){
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity mNetEntity) {
        switch (mode){
            case 0:
                DeviceApi.getInstance().dispatchResult(mNetEntity, new SelectSceneListener(activity, mNetEntity, 1));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(mNetEntity,new SelectSceneListener(activity,mNetEntity,0));
                break;
        }

    }
}
