package alarm.message;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dialog.ConfirmDialog;

/**
 * Forwards item clicks to {@link VideoSelectFragment}; on a right-button
 * dialog choice it starts loading and runs a background task.
 */
public final class ConfirmDialogListener implements BaseQuickAdapter.OnItemClickListener, ConfirmDialog.DialogClickListener {
	public final VideoSelectFragment owner;

	/**
	 * The int argument is not used.
	 */
	public ConfirmDialogListener(VideoSelectFragment owner, int unused) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
		VideoSelectFragment.onItemClick(owner, adapter, view, i);
	}

	@Override
	public void onButtonClick(ConfirmDialog.DialogButton btn) {
		VideoSelectFragment fragment = owner;
		// Only the right button confirms. Any other choice leaves everything unchanged.
		if (btn != ConfirmDialog.DialogButton.RIGHT) {
			return;
		}
		// Loading is shown first, then the work moves off the UI thread via DispatchRunnable
		// action 0.
		fragment.startLoading();
		new Thread(new DispatchRunnable(fragment, 0)).start();
	}
}
