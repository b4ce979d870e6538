/*
 * Routes a network reply for AddVoiceMessageActivity to DeviceApi.dispatchResult, choosing the
 * result listener by mode. Modes 0, 1 and 4 use AddVoiceMessageResultListener, which also receives
 * the entity. Modes 2, 3, 5 and any unlisted mode first dismiss the loading dialog and then use
 * AddVoiceMessageListener.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * 网络返回数据监听
 */
public final class AddVoiceMessageNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {

    public final int mode;
    public final AddVoiceMessageActivity activity;

    public AddVoiceMessageNetReturnListener(AddVoiceMessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onDateReturn(NetEntity entity) {
        // Incoming and outgoing mode numbers differ: 0 maps to 1, 1 to 0, 4 to 2, 2 to 4, 3 to 5,
        // 5 to 3, and anything else to 6. A renumbering on either side must keep both in step.
        switch (mode) {
            case 5:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new AddVoiceMessageListener(activity, 3));
                break;
            case 4:
                DeviceApi.getInstance().dispatchResult(entity, new AddVoiceMessageResultListener(activity, entity, 2));
                break;
            case 3:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new AddVoiceMessageListener(activity, 5));
                break;
            case 2:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new AddVoiceMessageListener(activity, 4));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(entity, new AddVoiceMessageResultListener(activity, entity, 0));
                break;
            case 0:
                DeviceApi.getInstance().dispatchResult(entity, new AddVoiceMessageResultListener(activity, entity, 1));
                break;
            default:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new AddVoiceMessageListener(activity, 6));
        }
    }

}
