/*
 * Maps the half and full display modes to integer codes 0 and 1.
 */
package device.model;

public enum DisplayMode {
	HALF(0),
	FULL(1);

	private int type;

	DisplayMode(int type) {
		this.type = type;
	}

	public int getType(){
		return this.type;
	}
}
