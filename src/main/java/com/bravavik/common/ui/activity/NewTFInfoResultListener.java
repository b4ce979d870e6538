/*
 * Routes an operation outcome for NewTFInfoActivity. Kind 0 hands the entity and the type to
 * onRecordInfoLoaded. Other kinds post a UiThreadRunnable to the UI thread. That runnable is built
 * with the reply entity on SUCCESS and with the outcome type otherwise, so a different constructor
 * runs for each outcome.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class NewTFInfoResultListener implements Cfg.OperationResult {
    public final NewTFInfoActivity activity;
    public final NetEntity info;
    public final int kind;
    public NewTFInfoResultListener(NewTFInfoActivity activity, NetEntity info, int kind){
        this.kind = kind;
        this.activity = activity;
        this.info = info;
    }
    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (kind){
            case 0:
                NewTFInfoActivity.onRecordInfoLoaded(activity, info, type);
                break;
            default:
                if (type == Cfg.OperationResultType.SUCCESS) {
                    activity.runOnUiThread(new UiThreadRunnable(activity, info));
                } else {
                    activity.runOnUiThread(new UiThreadRunnable(activity, type));
                }
                break;
        }
    }
}
