/*
 * Carries the activity until a message setting result arrives, then calls one static
 * MsgSettingActivity handler with the activity and the result type.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * Forwards a message setting result to the {@link MsgSettingActivity} handler chosen by {@code mode}.
 */
public final class MsgSettingResultListener implements Cfg.OperationResult {
    public final MsgSettingActivity activity;
    public final int mode;

    public MsgSettingResultListener(final MsgSettingActivity msgSettingActivity, final int mode) {
        this.mode = mode;
        this.activity = msgSettingActivity;
    }

    @Override
    public void onResult(final Cfg.OperationResultType mResult) {
        switch (mode){
            case 0:
            {
                MsgSettingActivity.onBotherResult(activity, mResult);
                break;
            }
            // Any mode other than 0 is treated as the device message result, so only 0 reaches
            // onBotherResult.
            default:
            {
                MsgSettingActivity.onDeviceMsgResult(activity, mResult);
                break;
            }
        }
    }
}
