/*
 * Sends an operation outcome and its stored reply entity to the smart recommendation screen: type
 * 0 to the detail handler, and any other value to the save handler.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class SmartRecommendResultListener implements Cfg.OperationResult {
    public final int type;
    public final SmartRecommendActivity activity;
    public final NetEntity result;
    public SmartRecommendResultListener(SmartRecommendActivity a, NetEntity e, int t) { type = t; activity = a; result = e; }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        if (this.type == 0) {
            SmartRecommendActivity.onDetailResult(activity, result, type);
        } else {
            SmartRecommendActivity.onSaveResult(activity, result, type);
        }
    }
}
