package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class AddSubtaskNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;
    public final AddSubtaskActivity activity;

    /**
     * Only mode 0 goes through DeviceApi.dispatchResult with an ActivityResultCallback (the switch settings). Any non-zero mode
     * hands the raw entity straight to onSubtaskListResult.
     */
    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity netEntity) {
        if (this.mode != 0) {
            AddSubtaskActivity.onSubtaskListResult(this.activity, netEntity);
            return;
        }
        int i3 = AddSubtaskActivity.DEFAULT_POSITION;
        DeviceApi.getInstance().dispatchResult(netEntity, new ActivityResultCallback(this.activity, netEntity));
    }

    public AddSubtaskNetReturnListener(AddSubtaskActivity addSubtaskActivity, int i) {
        this.mode = i;
        this.activity = addSubtaskActivity;
    }
}
