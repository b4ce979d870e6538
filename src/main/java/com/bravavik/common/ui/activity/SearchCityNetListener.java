/*
 * Finishes a network request for SearchCityActivity: it closes the loading dialog, then lets
 * DeviceApi dispatch the reply.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class SearchCityNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final SearchCityActivity activity;
    
    public SearchCityNetListener(SearchCityActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        switch (mode) {
            case 0:
                // Dismissed before dispatch in both branches, so the dialog is gone however the
                // result turns out.
                activity.dismissLoadingDialog();
                // Mode 0 uses OperationResultDispatcher with the entity. Any other mode uses
                // ActivityCallback, which receives only the activity.
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultDispatcher(activity, entity));
                break;
            default:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityCallback(activity));
                break;
        }
    }
    
}
