/*
 * Hands network replies for SwitchActivity to DeviceApi, with a SwitchCfgResultListener that keeps
 * the same entity so its values can be read later.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class SwitchNetListener implements AsyncTaskUtils.OnNetReturnListener {
    
    public final int mode;
    public final SwitchActivity activity;
    
    public SwitchNetListener(SwitchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateReturn(NetEntity entity) {
        // Mode 0 leads to the cruise switch update. Any other value leads to the track and voice
        // location switch updates.
        switch (mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new SwitchCfgResultListener(activity, entity, 0));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(entity, new SwitchCfgResultListener(activity, entity, 1));
                break;
        }
    }
}
