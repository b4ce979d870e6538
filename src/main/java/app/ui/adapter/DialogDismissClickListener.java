/*
 * Click listener that dismisses the dialog builder it was constructed with. The kind given to the
 * constructor picks a branch of the switch. Every branch, including default for any value other
 * than 0 to 3, ends by calling dismiss on the same dialog, so the visible result is the same for
 * every kind.
 */
package app.ui.adapter;

import android.view.View;

import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.bravavik.common.ui.activity.InfraredEleActivity;
import com.bravavik.common.ui.activity.SmartMateActivity;

import dialog.ViewHolderDialogBuilder;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;

    public final ViewHolderDialogBuilder dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                int i = InfraredDeviceActivity.DEFAULT_POSITION;
                this.dialog.dismiss();
                return;
            case 2:
                int i2 = InfraredEleActivity.DEFAULT_FLAG;
                this.dialog.dismiss();
                return;
            case 3:
                int i3 = SmartMateActivity.DEFAULT_OPERA;
                this.dialog.dismiss();
                return;
            default:
                int i4 = SmartMateActivity.DEFAULT_OPERA;
                this.dialog.dismiss();
                return;
        }
    }

    /**
     * The mode is stored as kind with no range check, because the default branch handles any
     * value.
     */
    public DialogDismissClickListener(ViewHolderDialogBuilder dialogHolder, int mode) {
        this.kind = mode;
        this.dialog = dialogHolder;
    }
}
