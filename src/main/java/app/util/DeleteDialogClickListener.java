/*
 * Click handler for the two buttons of the delete dialog. Index 0 reports LEFT and any other index
 * reports RIGHT, each together with the checkbox state at the moment of the click.
 */
package app.util;

import android.view.View;
import android.widget.CheckBox;

public final class DeleteDialogClickListener implements View.OnClickListener {
    public final DialogManager owner;
    public final DialogManager.CheckedCallback callback;
    public final CheckBox checkBox;
    public final int buttonIndex;

    public DeleteDialogClickListener(DialogManager owner,
                                     DialogManager.CheckedCallback callback,
                                     CheckBox checkBox, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.owner = owner;
        this.callback = callback;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the callback runs. A dialog that the callback opens
        // through the same manager therefore becomes currentDialog and is not closed by this
        // click. With a null callback the click only closes the dialog.
        switch (buttonIndex) {
            case 0: {
                owner.dismissDialog();
                if (callback != null) {
                    callback.onChecked(DialogManager.ButtonPosition.LEFT, checkBox.isChecked());
                }
            }
            break;
            default: {
                owner.dismissDialog();
                if (callback != null) {
                    callback.onChecked(DialogManager.ButtonPosition.RIGHT, checkBox.isChecked());
                }
            }
            break;
        }
    }
}
