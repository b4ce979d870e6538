package alarm.message;

import com.norbenia.projectframe.Cfg;

import app.ui.adapter.AcceptDeviceAdapter;

/**
 * Refreshes the received-share list when an operation succeeds, otherwise
 * shows the error message.
 */
public final class ResultRefreshListener implements AcceptDeviceAdapter.AcceptListener, Cfg.OperationResult {
	public final ShareDeviceFragment owner;

	/**
	 * The int argument is not used.
	 */
	public ResultRefreshListener(ShareDeviceFragment owner, int unused) {
		this.owner = owner;
	}

	@Override
	public void onResult(Cfg.OperationResultType result) {
		// On success the list reloads to show the change. On failure only the message is shown.
		if (result == Cfg.OperationResultType.SUCCESS) {
			owner.recyclerView.setRefresh();
		} else {
			owner.showToast(result.getMessage());
		}
	}
}
