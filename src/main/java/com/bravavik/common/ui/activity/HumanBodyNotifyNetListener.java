/*
 * Receives responses for saves made in HumanBodyNotifyActivity, closes the loading dialog and
 * dispatches the entity through DeviceApi to a HumanBodyNotifyResult built from the same activity,
 * view and index. The two constructors differ only in argument order, and each sets a mode. That
 * mode decides which HumanBodyNotifyResult constructor is used, and so which save handler finally
 * runs.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

public final class HumanBodyNotifyNetListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * The (activity, index, view) order sets mode 1, whose response goes to the result constructor
     * with the same order, result mode 0, the message-notify handler.
     */
    public HumanBodyNotifyNetListener(HumanBodyNotifyActivity activity, int index, View view) {
        this.mode = 1;
        this.activity = activity;
        this.index = index;
        this.view = view;
    }

    /**
     * The (activity, view, index) order sets mode 0, leading to the (activity, view, index) result
     * constructor, result mode 1, the move-detect handler.
     */
    public HumanBodyNotifyNetListener(HumanBodyNotifyActivity activity, View view, int index) {
        this.mode = 0;
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch(this.mode) {
            case 0: {
                HumanBodyNotifyActivity notifyActivity = this.activity;
                View itemView = this.view;
                int itemIndex = this.index;
                int defaultFlag = HumanBodyNotifyActivity.DEFAULT_FLAG;
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new HumanBodyNotifyResult(this.activity, this.view, this.index));
                return;
            }
            default: {
                HumanBodyNotifyActivity notifyActivity = this.activity;
                int itemIndex = this.index;
                View itemView = this.view;
                int defaultFlag = HumanBodyNotifyActivity.DEFAULT_FLAG;
                this.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new HumanBodyNotifyResult(this.activity, this.index, this.view));
                return;
            }
        }
    }

    public final HumanBodyNotifyActivity activity;
    public final View view;
    // Set by the constructor used; picks which result handler is created.
    public final int mode;
    public final int index;
}
