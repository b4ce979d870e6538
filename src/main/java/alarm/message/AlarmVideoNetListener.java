/*
 * Routes a network reply for AlarmVideoFragment by the action chosen at construction. Action 1
 * passes the raw result straight to onVideoListLoaded. The other actions first run it through
 * DeviceApi.dispatchResult.
 */
package alarm.message;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Dispatches a network result back to {@link AlarmVideoFragment}.
 */
public final class AlarmVideoNetListener implements AsyncTaskUtils.OnNetReturnListener {
	public final AlarmVideoFragment owner;
	public final int action;

	public AlarmVideoNetListener(AlarmVideoFragment owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onDateReturn(NetEntity result) {
		// Action 0 wraps the result in ResultDispatcher mode 1 (cloud status). Any value other
		// than 0 or 1 uses mode 0 (play URL).
		switch (action) {
			case 0:
				DeviceApi.getInstance().dispatchResult(result, new ResultDispatcher(owner, result, 1));
				break;
			case 1:
				AlarmVideoFragment.onVideoListLoaded(owner, result);
				break;
			default:
				DeviceApi.getInstance().dispatchResult(result, new ResultDispatcher(owner, result, 0));
				break;
		}
	}
}
