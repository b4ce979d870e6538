package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


public final class SmartMateNetListener implements AsyncTaskUtils.OnNetReturnListener {

    public final SmartMateActivity activity;

    public final int type;

    public SmartMateNetListener(SmartMateActivity activity, int type) {
        this.activity = activity;

        this.type = type;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        // Type 0 closes loading before handling and uses OperationResultDispatcher. Any other type
        // goes to ActivityCallback, whose SmartMateActivity mode passes the result to
        // onLearnResult.
        switch (type) {
            case 0:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(netEntity, activity));
                break;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new ActivityCallback(activity));
                break;
        }
    }

}
