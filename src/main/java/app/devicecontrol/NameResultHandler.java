/*
 * Carries an item name back to the controller from two sources: a confirm-dialog button goes to
 * onUpdateDialogClick, and an operation result goes to onWakeUpResult.
 */
package app.devicecontrol;

import com.norbenia.projectframe.Cfg;

import dialog.ConfirmDialog;

/** Handles a name-based result and confirm-dialog click. */
public final class NameResultHandler implements Cfg.OperationResult, ConfirmDialog.DialogClickListener {
    public final DeviceInfoController owner;
    public final String name;

    /**
     * The int argument is neither stored nor read.
     */
    public NameResultHandler(DeviceInfoController owner, String name, int dummy) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void onButtonClick(ConfirmDialog.DialogButton which) {
        DeviceInfoController.onUpdateDialogClick(owner, name, which);
    }

    @Override
    public void onResult(Cfg.OperationResultType result) {
        DeviceInfoController.onWakeUpResult(owner, name, result);
    }
}
