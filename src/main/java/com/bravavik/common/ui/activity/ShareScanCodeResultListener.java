/*
 * Routes an operation outcome to ShareScanCodeActivity: kind 0 calls onShareInfoResult and every
 * other kind calls onShareActionResult, each with the activity and the outcome type.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

public final class ShareScanCodeResultListener implements Cfg.OperationResult {
    public final ShareScanCodeActivity activity;
    public final int kind;

    public ShareScanCodeResultListener(ShareScanCodeActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (kind) {
            case 0:
                ShareScanCodeActivity.onShareInfoResult(activity, type);
                break;
            default:
                ShareScanCodeActivity.onShareActionResult(activity, type);
                break;
        }
    }
}
