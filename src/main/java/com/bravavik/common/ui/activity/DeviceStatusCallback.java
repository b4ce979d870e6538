/*
 * Reports operation results back to DeviceStatusActivity, with `kind` picking the reaction. Kind 0
 * only toasts a failure message and leaves any loading dialog alone. Every other kind dismisses
 * the loading dialog, finishes the activity on success and toasts the failure message otherwise.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.Cfg;

/**
 * 单一回调分发
 */
public final class DeviceStatusCallback implements Cfg.OperationResult {

    public final DeviceStatusActivity activity;
    /**
     * 回调区分
     */
    public final int kind;

    public DeviceStatusCallback(DeviceStatusActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType resultType) {
        switch (kind) {
            // Silent on success and does not dismiss the loading dialog, so it suits results that
            // arrive without one showing.
            case 0:
                DeviceStatusActivity that = this.activity;

                if (resultType != Cfg.OperationResultType.SUCCESS) {
                    that.showToast(resultType.getMessage());
                }
                break;

            case 1:
                DeviceStatusActivity that1 = this.activity;

                that1.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    that1.finish();
                } else {
                    that1.showToast(resultType.getMessage());
                }
                break;

            // Behaves the same as kind 1: dismiss, then finish on success or toast the message.
            default:
                DeviceStatusActivity that2 = this.activity;

                that2.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    that2.finish();
                } else {
                    that2.showToast(resultType.getMessage());
                }
                break;
        }
    }
}
