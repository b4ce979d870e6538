package dialog;

import android.view.View;

/**
 * Index 0 is the edit dialog's left button, any other index its right button.
 */
public final class EditClickListener implements View.OnClickListener {
    public final int index;
    public final EditDialog dialog;

    public EditClickListener(EditDialog editDialog, int i) {
        this.index = i;
        this.dialog = editDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                EditDialog.onLeftClick(this.dialog, view);
                return;
            default:
                EditDialog.onRightClick(this.dialog, view);
                return;
        }
    }
}
