/*
 * Carries a list index and type from a request to its reply. The raw result goes through
 * DeviceApi.dispatchResult, and the dispatched outcome reaches onDeleteResult with the same index
 * and type.
 */
package alarm.message;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

/**
 * Dispatches a delete network result back to {@link AlarmVideoFragment}.
 */
public final class IndexedNetListener implements AsyncTaskUtils.OnNetReturnListener {
	public final AlarmVideoFragment owner;
	public final int index;
	public final int type;

	public IndexedNetListener(AlarmVideoFragment owner, int index, int type) {
		this.owner = owner;
		this.index = index;
		this.type = type;
	}

	@Override
	public void onDateReturn(NetEntity result) {
		// The fields are copied into locals so the lambda captures fixed values.
		AlarmVideoFragment owner = this.owner;
		int index = this.index;
		int type = this.type;
		DeviceApi.getInstance().dispatchResult(result, result2 -> AlarmVideoFragment.onDeleteResult(owner, index, type, result2));
	}
}
