/*
 * Delivers the outcome of a HumanBodyNotifyActivity save to the static handler for that setting,
 * along with the index and view it concerns. The constructor's argument order is the only thing
 * that sets mode: (index, view) leads to onMsgNotifySaved and (view, index) to onMoveDetectSaved.
 * Swapping the two arguments therefore changes which handler runs, without any error.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;

public final class HumanBodyNotifyResult implements Cfg.OperationResult {
    public HumanBodyNotifyResult(HumanBodyNotifyActivity activity, int index, View view) {
        this.mode = 0;
        this.activity = activity;
        this.index = index;
        this.view = view;
    }

    public HumanBodyNotifyResult(HumanBodyNotifyActivity activity, View view, int index) {
        this.mode = 1;
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onResult(Cfg.OperationResultType resultType) {
        switch(this.mode) {
            case 0: {
                HumanBodyNotifyActivity.onMsgNotifySaved(this.activity, this.index, this.view, resultType);
                return;
            }
            default: {
                HumanBodyNotifyActivity.onMoveDetectSaved(this.activity, this.view, this.index, resultType);
                return;
            }
        }
    }

    public final HumanBodyNotifyActivity activity;
    public final View view;
    // Set by the constructor used: 0 for the notify handler, 1 for the detect handler.
    public final int mode;
    public final int index;
}
