/*
 * Carries one TF card formatting step onto TFInfoActivity, chosen by mode. Modes 0 and 1 show a
 * status toast, mode 2 refreshes the card information, mode 3 reports failure, and any other mode
 * reports success.
 */
package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

public final class TfInfoRunnable implements Runnable {
    public final int mode;
    public final TFInfoActivity activity;

    public TfInfoRunnable(TFInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TFInfoActivity activity = this.activity;
                int i = TFInfoActivity.defaultValue;
                // The toast text comes from device_tf_format_not_start, and any loading dialog is
                // left open.
                activity.showToast(activity.getString(R.string.device_tf_format_not_start));
                return;
            }
            case 1: {
                TFInfoActivity activity = this.activity;
                int i = TFInfoActivity.defaultValue;
                activity.showToast(activity.getString(R.string.device_tf_formatting));
                return;
            }
            case 2:
                // Only this mode shows no message; it delegates the whole update to refreshTfInfo.
                TFInfoActivity.refreshTfInfo(this.activity);
                return;
            case 3: {
                TFInfoActivity activity = this.activity;
                int i = TFInfoActivity.defaultValue;
                // Modes 3 and the default dismiss the loading dialog before showing their message;
                // modes 0 and 1 leave it in place.
                activity.dismissLoadingDialog();
                activity.showToast(activity.getString(R.string.device_tf_format_fail));
                return;
            }
            default: {
                TFInfoActivity activity = this.activity;
                int i = TFInfoActivity.defaultValue;
                // Any mode other than 0 to 3 reaches this branch and shows the
                // device_tf_format_succes text.
                activity.dismissLoadingDialog();
                activity.showToast(activity.getString(R.string.device_tf_format_succes));
                return;
            }
        }
    }
}
