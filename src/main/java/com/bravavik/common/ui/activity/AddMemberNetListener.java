/*
 * Receives an add-member network reply and hands it to DeviceApi's dispatchResult together with a
 * result listener picked by mode. Modes 0 and 1 wrap the activity and the reply entity in an
 * AddMemberResultListener, which routes to onMemberAdded or onOpenStylesLoaded. Mode 2 and any
 * other value use an AddMemberResultCallback built with 1 or 2. Only mode 1 closes the loading
 * dialog, and it does so before dispatching.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Dispatches add-member responses; {@code mode} selects the result listener passed on.
 */
public final class AddMemberNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final AddMemberActivity activity;
    public final int mode;

    public AddMemberNetListener(final AddMemberActivity addMemberActivity, final int mode) {
        this.mode = mode;
        this.activity = addMemberActivity;
    }

    @Override
    public void onDateReturn(final NetEntity mEntity) {
        switch (mode){
            case 0:
            {
                String className = AddMemberActivity.CLASS_NAME;
                DeviceApi.getInstance().dispatchResult(mEntity, new AddMemberResultListener(this.activity, mEntity, 0));
                break;
            }
            // The dialog is dismissed before dispatchResult is called, so it is already closed
            // when the result is handed on.
            case 1:
            {
                AddMemberActivity memberActivity = this.activity;
                String className = AddMemberActivity.CLASS_NAME;
                memberActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(mEntity, new AddMemberResultListener(memberActivity, mEntity, 1));
                break;
            }
            // The callback's code is shifted from the mode: mode 2 passes 1, and every unlisted
            // mode, such as 3, passes 2.
            case 2:
            {
                String className = AddMemberActivity.CLASS_NAME;
                DeviceApi.getInstance().dispatchResult(mEntity, new AddMemberResultCallback(this.activity, 1));
                break;
            }
            default:
            {
                String className = AddMemberActivity.CLASS_NAME;
                DeviceApi.getInstance().dispatchResult(mEntity, new AddMemberResultCallback(this.activity, 2));
                break;
            }
        }
    }
}
