package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Replies of RoomEditActivity's requests, by kind: 0 the device list, 1 the room delete, 2 the
 * room update, 3 the room add (its reply holds the new room's id, under which the chosen devices
 * are then saved). Delete and update close the screen on success.
 */
public final class RoomEditNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final RoomEditActivity activity;
    public final int kind;

    public RoomEditNetListener(RoomEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        switch (kind) {
            case 0:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, type -> RoomEditActivity.handleListResult(activity, entity, type));
                break;
            case 3:
                DeviceApi.getInstance().dispatchResult(entity, type -> RoomEditActivity.handleDeleteResult(activity, entity, type));
                break;
            default:
                activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new RoomEditResultListener(activity, kind));
                break;
        }
    }
}
