/*
 * Maps live and replay playback to integer codes 1 and 0.
 */
package device.model;

public enum PlaybackType {
	LIVE_TYPE(1),
	REPLAY_TYPE(0);
	
	private int type;
	
	PlaybackType(int type) {
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}
}
