package alarm.message;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/**
 * Dispatches an operation result back to {@link AlarmVideoFragment}.
 */
public final class ResultDispatcher implements Cfg.OperationResult {
	public final AlarmVideoFragment owner;
	public final NetEntity entity;
	public final int mode;

	/**
	 * The entity is kept because onResult receives only the result type.
	 */
	public ResultDispatcher(AlarmVideoFragment owner, NetEntity entity, int mode) {
		this.owner = owner;
		this.entity = entity;
		this.mode = mode;
	}

	@Override
	public void onResult(Cfg.OperationResultType operationType) {
		// Mode 0 passes the result on as a play URL result. Any other mode passes it as a cloud
		// status result.
		if (mode == 0) {
			AlarmVideoFragment.onPlayUrlLoaded(owner, entity, operationType);
		} else {
			AlarmVideoFragment.onCloudStatusLoaded(owner, entity, operationType);
		}
	}
}
