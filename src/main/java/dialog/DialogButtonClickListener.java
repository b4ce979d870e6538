/*
 * Routes a click on one of UpdateDialog's two buttons by the stored type: 0 starts the download
 * through UpdateDialog.startDownload, and 1 or any other value dismisses the owner dialog.
 */
package dialog;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {

    public final int type;

    public final UpdateDialog owner;

    public DialogButtonClickListener(UpdateDialog owner, int type) {

        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (type) {
            case 0:
                UpdateDialog.startDownload(owner, view);
                break;
            case 1:
            default:
                owner.dismiss();
                break;
            }
    }
}
