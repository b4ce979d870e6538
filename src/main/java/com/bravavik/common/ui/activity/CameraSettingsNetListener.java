/*
 * Hands each camera-settings network reply to DeviceApi.dispatchResult together with a result
 * listener chosen by kind, so the activity's handlers run only through that dispatch.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;


/**
 * 摄像头设置回调包装类
 */
public final class CameraSettingsNetListener implements AsyncTaskUtils.OnNetReturnListener  {
    /**
     * Fixed at construction; it alone decides which listener receives the reply.
     */
    public final int kind;
    public final CameraSettingsActivity activity;

    public CameraSettingsNetListener(CameraSettingsActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    /**
     * 执行传入回调
     *
     * @param netEntity 返回的数据
     */
    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // The kind and the index passed on are deliberately offset: 0→1, 1→2, 2→3, 3→0. Any other
        // kind goes to the operation callback with 3. Keep this mapping when adding kinds.
        switch(this.kind) {
            case 0:
                // CameraSettingsResultListener keeps netEntity so its handler can read the reply
                // data.
                DeviceApi.getInstance().dispatchResult(netEntity, new CameraSettingsResultListener(this.activity, netEntity, 1));
                break;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new CameraSettingsResultListener(this.activity, netEntity, 2));
                break;
            case 2:
                DeviceApi.getInstance().dispatchResult(netEntity, new CameraSettingsResultListener(this.activity, netEntity, 3));
                break;
            case 3:
                DeviceApi.getInstance().dispatchResult(netEntity, new CameraSettingsResultListener(this.activity, netEntity, 0));
                break;
            default:
                // CameraUnbindCallback is not given the reply, and its mode 3 is read only by
                // onChecked, so as an operation result it ends in onDeviceDeleted.
                DeviceApi.getInstance().dispatchResult(netEntity, new CameraUnbindCallback(this.activity, 3));
        }
    }

}
