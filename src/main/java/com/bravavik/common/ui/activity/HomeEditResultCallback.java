/*
 * Applies the result of a home edit request to HomeEditActivity, choosing the behaviour by the
 * kind given to the constructor. Kind 0 forwards to HomeEditActivity.onMembersResult. Kind 1
 * re-enables the add-member button and any other kind dismisses the loading dialog. Both of those
 * then, on success, store the returned home as the default in UserSessionManager, set RESULT_OK
 * and finish the screen; on failure they show the result's message.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.Map;

import app.net.UserSessionManager;

public final class HomeEditResultCallback implements Cfg.OperationResult {
    public final int kind;
    public final HomeEditActivity activity;
    public final NetEntity entity;

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (kind) {
            case 0:
                HomeEditActivity.onMembersResult( this.activity, this.entity, operationResultType);
                return;
            case 1: {
                HomeEditActivity activity = this.activity;
                NetEntity entity = this.entity;
                // The button is re-enabled before the result is checked, so it works again after a
                // failure too.
                activity.viewUtils.setEnabled(R.id.tv_add_member, true);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    Map mapFromResult = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
                    // An empty "data" map skips saving the default home, but the screen still
                    // returns RESULT_OK and finishes.
                    if (!mapFromResult.isEmpty()) {
                        // share_home is read as an int and counts as shared only when it equals 1,
                        // so 0 or any other value gives false.
                        UserSessionManager.getInstance().saveDefaultHome(
                                ResultUtils.getStringFromResult(mapFromResult, "home_id"),
                                ResultUtils.getStringFromResult(mapFromResult, "home_name"),
                                ResultUtils.getStringFromResult(mapFromResult, "areaid"),
                                ResultUtils.getStringFromResult(mapFromResult, "countyname"),
                                1 == ResultUtils.getIntFromResult(mapFromResult, "share_home"));
                    }
                    // RESULT_OK tells the caller the edit succeeded.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.showToast(operationResultType.getMessage());
                }
                return;
            }
            default: {
                HomeEditActivity activity = this.activity;
                NetEntity entity = this.entity;
                // The loading dialog is closed first, whether or not the request succeeded.
                activity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    Map mapFromResult = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
                    if (!mapFromResult.isEmpty()) {
                        UserSessionManager.getInstance().saveDefaultHome(
                                ResultUtils.getStringFromResult(mapFromResult, "home_id"),
                                ResultUtils.getStringFromResult(mapFromResult, "home_name"),
                                ResultUtils.getStringFromResult(mapFromResult, "areaid"),
                                ResultUtils.getStringFromResult(mapFromResult, "countyname"),
                                1 == ResultUtils.getIntFromResult(mapFromResult, "share_home"));
                    }
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.showToast(operationResultType.getMessage());
                }
            }
        }
    }

    /**
     * i selects the branch in onResult: 0, 1, or any other value for the default.
     */
    public HomeEditResultCallback(HomeEditActivity homeEditActivity, NetEntity netEntity, int i) {
        this.kind = i;
        this.activity = homeEditActivity;
        this.entity = netEntity;
    }
}
