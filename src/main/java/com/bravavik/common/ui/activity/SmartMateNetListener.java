package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import network.ResultHandler;

public final class SmartMateNetListener implements AsyncTaskUtils.OnNetReturnListener {

    public final SmartMateActivity activity;

    public final int type;

    public SmartMateNetListener(SmartMateActivity activity, int type) {
        this.activity = activity;

        this.type = type;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        // Type 0 closes loading before handling and uses SmartMateResultCallback. Any other type
        // goes to ActivityCallback, whose SmartMateActivity mode passes the result to
        // onLearnResult.
        switch (type) {
            case 0:
                activity.dismissLoadingDialog();
                ResultHandler.getInstance().handle(netEntity, new SmartMateResultCallback(netEntity, activity));
                break;
            default:
                ResultHandler.getInstance().handle(netEntity, new ActivityCallback(activity));
                break;
        }
    }

}
