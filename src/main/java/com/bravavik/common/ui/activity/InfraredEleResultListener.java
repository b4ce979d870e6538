/*
 * Carries a reply entity and an operation outcome back to InfraredEleActivity. The constructor
 * stores the activity, the NetEntity and an integer kind. onResult passes all three, together with
 * the outcome type, to one of four static handlers on the activity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class InfraredEleResultListener implements Cfg.OperationResult {
    public final InfraredEleActivity activity;
    public final NetEntity info;
    public final int kind;
    public InfraredEleResultListener(InfraredEleActivity activity, NetEntity info, int kind){
        this.kind = kind;
        this.activity = activity;
        this.info = info;
    }
    @Override
    public final void onResult(Cfg.OperationResultType type) {
        // Kind 0 maps to onKeyListLoaded, 1 to onVibrateSettingLoaded and 2 to onSmartDataLoaded;
        // every other value goes to onAirStatusResult.
        switch (kind) {
            case 0:
                InfraredEleActivity.onKeyListLoaded(activity, info, type);
                break;
            case 1:
                InfraredEleActivity.onVibrateSettingLoaded(activity, info, type);
                break;
            case 2:
                InfraredEleActivity.onSmartDataLoaded(activity, info, type);
                break;
            default:
                InfraredEleActivity.onAirStatusResult(activity, info, type);
                break;
        }
    }
}
