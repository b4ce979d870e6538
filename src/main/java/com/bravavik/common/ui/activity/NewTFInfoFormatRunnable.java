/*
 * Runs one of several TF card formatting follow-ups on a NewTFInfoActivity, chosen by caseId.
 */
package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

public final class NewTFInfoFormatRunnable implements Runnable {
    public final int caseId;
    public final NewTFInfoActivity activity;

    public NewTFInfoFormatRunnable(NewTFInfoActivity newTFInfoActivity, int i) {
        this.caseId = i;
        this.activity = newTFInfoActivity;
    }

    @Override
    public final void run() {
        // Cases 0 and 1 only show a "not started" or a "formatting" toast. Case 2 asks the
        // activity to request the format status again. Case 3 ends with a failure toast, and any
        // other value ends with a success toast.
        switch (this.caseId) {
            case 0:
                this.activity.showToast(this.activity.getString(R.string.device_tf_format_not_start));
                return;
            case 1:
                this.activity.showToast(this.activity.getString(R.string.device_tf_formatting));
                return;
            case 2:
                NewTFInfoActivity.requestFormatStatus(this.activity);
                return;
            case 3:
                // Only the two final outcomes dismiss the loading dialog; cases 0 to 2 leave it
                // showing.
                this.activity.dismissLoadingDialog();
                this.activity.showToast(this.activity.getString(R.string.device_tf_format_fail));
                return;
            default:
                this.activity.dismissLoadingDialog();
                this.activity.showToast(this.activity.getString(R.string.device_tf_format_succes));
                return;
        }
    }
}
