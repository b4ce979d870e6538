/*
 * Network-return listener for DeviceStatusActivity. It forwards the returned entity to
 * DeviceApi.dispatchResult with a callback chosen by the index fixed at construction. Every branch
 * null-checks or dereferences the activity before dispatching.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

import app.net.DeviceApi;

/**
 * 设备状态界面操作结果监听器
 */
public final class DeviceStatusNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int index;
    public final DeviceStatusActivity activity;

    public DeviceStatusNetListener(DeviceStatusActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        // The listener index is not the callback index. 0 maps to DeviceStatusCallback 0, 2 maps
        // to 1, and 3 or higher (or negative) maps to 2. Index 1 uses ActivityResultCallback
        // instead.
        switch (index) {
            // Only this branch dismisses the loading dialog before dispatching. The call also
            // throws on a null activity, doing the job that requireNonNull does in the other
            // branches.
            case 0:
                DeviceStatusActivity activity0 = this.activity;
                int i = DeviceStatusActivity.DEFAULT_STATE;
                activity0.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new DeviceStatusCallback(activity0, 0));
                return;
            // The same entity goes both to dispatchResult and into the ActivityResultCallback
            // constructor; no other branch hands the entity to its callback.
            case 1:
                DeviceStatusActivity activity2 = this.activity;
                int i2 = DeviceStatusActivity.DEFAULT_STATE;
                Objects.requireNonNull(activity2);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultCallback(activity2, entity));
                return;
            case 2:
                DeviceStatusActivity activity1 = this.activity;
                int i3 = DeviceStatusActivity.DEFAULT_STATE;
                Objects.requireNonNull(activity1);
                DeviceApi.getInstance().dispatchResult(entity, new DeviceStatusCallback(activity1, 1));
                return;
            default:
                DeviceStatusActivity activity3 = this.activity;
                int i4 = DeviceStatusActivity.DEFAULT_STATE;
                Objects.requireNonNull(activity3);
                DeviceApi.getInstance().dispatchResult(entity, new DeviceStatusCallback(activity3, 2));
        }
    }
}
