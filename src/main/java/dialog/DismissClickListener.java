/*
 * Handles a click on the highlighted text in OpenCloudStorageDialog: it notifies the dialog's
 * callback when one is set, then dismisses the dialog through its self reference.
 */
package dialog;

import com.norbenia.projectframe.utils.TextColorUtil;

class DismissClickListener extends TextColorUtil.TextClick {
    final OpenCloudStorageDialog dialog;

    DismissClickListener(OpenCloudStorageDialog openCloudStorageDialog) {
        this.dialog = openCloudStorageDialog;
    }

    @Override
    public void onClickEvent() {

        if (dialog.callback != null) {
            dialog.callback.onOpenCloud();
        }
        dialog.self.dismiss();
    }
}
