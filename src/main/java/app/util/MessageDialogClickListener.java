/*
 * Click handler for the two buttons of the message dialog. Index 0 reports LEFT and any other
 * index reports RIGHT to the ButtonCallback.
 */
package app.util;

import android.view.View;

public final class MessageDialogClickListener implements View.OnClickListener {
    public final DialogManager owner;
    public final DialogManager.ButtonCallback callback;
    public final int buttonIndex;

    public MessageDialogClickListener(DialogManager owner, DialogManager.ButtonCallback callback, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means a dialog that the callback opens through the same manager stays
        // tracked and open. With a null callback the click only closes the dialog.
        switch (this.buttonIndex) {
            case 0: {
                this.owner.dismissDialog();
                if (this.callback != null) {
                    this.callback.onButtonClick(DialogManager.ButtonPosition.LEFT);
                }
                break;
            }
            default: {
                this.owner.dismissDialog();
                if (this.callback != null) {
                    this.callback.onButtonClick(DialogManager.ButtonPosition.RIGHT);
                }
                break;
            }
        }
    }

}
