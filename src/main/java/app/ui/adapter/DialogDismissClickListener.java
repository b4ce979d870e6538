package app.ui.adapter;

import android.view.View;

import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.bravavik.common.ui.activity.InfraredEleActivity;
import com.bravavik.common.ui.activity.SmartMateActivity;

import dialog.ViewHolderDialogBuilder;

/**
 * Click handler that dismisses a ViewHolderDialogBuilder. Every kind, including unrecognised ones,
 * ends in the same dismiss call on the dialog given at construction.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;

    public final ViewHolderDialogBuilder dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ViewHolderDialogBuilder dialog = this.dialog;
                dialog.dismiss();
                return;
            case 1:
                ViewHolderDialogBuilder dialog2 = this.dialog;
                int i = InfraredDeviceActivity.DEFAULT_POSITION;
                dialog2.dismiss();
                return;
            case 2:
                ViewHolderDialogBuilder dialog3 = this.dialog;
                int i2 = InfraredEleActivity.DEFAULT_FLAG;
                dialog3.dismiss();
                return;
            case 3:
                ViewHolderDialogBuilder dialog4 = this.dialog;
                int i3 = SmartMateActivity.DEFAULT_OPERA;
                dialog4.dismiss();
                return;
            default:
                ViewHolderDialogBuilder dialog5 = this.dialog;
                int i4 = SmartMateActivity.DEFAULT_OPERA;
                dialog5.dismiss();
                return;
        }
    }

    public DialogDismissClickListener(ViewHolderDialogBuilder dialogHolder, int mode) {
        this.kind = mode;
        this.dialog = dialogHolder;
    }
}
