package alarm.message;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

/**
 * Singleton no-op network listener used by {@link ShareDeviceFragment}.
 */
public final class NoOpNetListener implements AsyncTaskUtils.OnNetReturnListener {
	/**
	 * One shared stateless instance. Any result passed to it is dropped.
	 */
	public static final NoOpNetListener INSTANCE = new NoOpNetListener();

	private NoOpNetListener() {
	}

	@Override
	public void onDateReturn(NetEntity result) {
		// intentionally empty
	}
}
