/*
 * Completes a save on the linkage settings screen when its network request returns. The response
 * is dispatched with an inline Cfg.OperationResult. That callback first closes the loading dialog,
 * then on SUCCESS shows the saved message and finishes the activity, while every other result type
 * shows its own message and leaves the screen open.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.prideria.yuankeshi.R;

class SettingsIntelligentLinkageNetListener implements AsyncTaskUtils.OnNetReturnListener {
    final SettingsIntelligentLinkageActivity activity;

    SettingsIntelligentLinkageNetListener(SettingsIntelligentLinkageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        DeviceApi.getInstance().dispatchResult(netEntity, new Cfg.OperationResult() {
            @Override
            public void onResult(Cfg.OperationResultType operationResultType) {
                // Closed before either branch, so the dialog is gone whichever result type
                // arrives.
                SettingsIntelligentLinkageNetListener.this.activity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    SettingsIntelligentLinkageNetListener.this.activity.showToast(SettingsIntelligentLinkageNetListener.this.activity.getResources().getString(R.string.global_save_success));
                    SettingsIntelligentLinkageNetListener.this.activity.finish();
                    return;
                }
                SettingsIntelligentLinkageNetListener.this.activity.showToast(operationResultType.getMessage());
            }
        });
    }
}
