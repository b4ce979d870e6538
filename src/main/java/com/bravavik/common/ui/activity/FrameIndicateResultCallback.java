/*
 * Passes an operation result, together with the NetEntity it came from, to one of two static
 * FrameIndicateActivity handlers chosen by mode. Mode 0 applies the video direction. Mode 1 and
 * any other value apply the indicator state.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class FrameIndicateResultCallback implements Cfg.OperationResult {
    public final int mode;

    public final FrameIndicateActivity activity;
    public final NetEntity netEntity;

    public FrameIndicateResultCallback(final FrameIndicateActivity activity, final NetEntity netEntity, final int mode) {
        this.mode = mode;

        this.activity = activity;
        this.netEntity = netEntity;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch (mode) {
            case 0:
                FrameIndicateActivity.applyVideoDirection(activity, netEntity, resultType);
                break;
            case 1:
            default:
                FrameIndicateActivity.applyIndicatorState(activity, netEntity, resultType);
                break;
        }
    }
}
