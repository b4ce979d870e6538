/*
 * Lets one object serve TfRecordFragment as both the format-dialog button listener and an
 * operation-result callback. It passes each event, together with the owner, to the matching static
 * handler.
 */
package alarm.message;

import com.norbenia.projectframe.Cfg;

import dialog.ConfirmDialog;

/**
 * Forwards dialog choices and operation results to {@link TfRecordFragment}.
 */
public final class DialogResultListener implements ConfirmDialog.DialogClickListener, Cfg.OperationResult {
	public final TfRecordFragment owner;

	public DialogResultListener(TfRecordFragment owner, int unused) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(ConfirmDialog.DialogButton btn) {
		TfRecordFragment.onFormatDialogAction(owner, btn);
	}

	@Override
	public void onResult(Cfg.OperationResultType operationType) {
		TfRecordFragment.onOperationResult(owner, operationType);
	}
}
