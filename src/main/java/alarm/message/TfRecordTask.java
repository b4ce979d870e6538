/*
 * Runs one of five TfRecordFragment static calls, picked by action, with the owner as argument.
 * Actions 0 to 3 select specific calls, and any other value starts playback.
 */
package alarm.message;

/**
 * Runs one of {@link TfRecordFragment}'s tasks, chosen by {@code action}.
 */
public final class TfRecordTask implements Runnable {
	public final TfRecordFragment owner;
	public final int action;

	public TfRecordTask(TfRecordFragment owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void run() {
		switch (action) {
			case 0:
				TfRecordFragment.resetMute(owner);
				break;
			case 1:
				TfRecordFragment.requestDeviceInfo(owner);
				break;
			case 2:
				TfRecordFragment.postDeviceInfo(owner);
				break;
			case 3:
				TfRecordFragment.requestIfNotPaused(owner);
				break;
			default:
				TfRecordFragment.startPlayback(owner);
				break;
		}
	}
}
