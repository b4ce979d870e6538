/*
 * Sends a button click to WheelDialog. Index 0 calls onConfirmClick and any other index calls
 * onCancelClick. The index and the dialog are fixed when the listener is built.
 */
package dialog;

import android.view.View;

public final class WheelClickListener implements View.OnClickListener {
    public final int index;
    public final WheelDialog dialog;

    public WheelClickListener(WheelDialog wheelDialog, int i) {
        this.index = i;
        this.dialog = wheelDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                WheelDialog.onConfirmClick(this.dialog, view);
                return;
            default:
                WheelDialog.onCancelClick(this.dialog, view);
                return;
        }
    }
}
