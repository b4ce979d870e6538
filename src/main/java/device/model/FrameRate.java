package device.model;

import java.io.Serializable;

/**
 * Both rates default to 0, and the setters accept any int, negatives included.
 */
public class FrameRate implements Serializable{

	private int currentFps;
	private int orginFps;

	/**
	 * @return the currentFps
	 */
	public int getCurrentFps() {
		return currentFps;
	}

	/**
	 * @return the orginFps
	 */
	public int getOrginFps() {
		return orginFps;
	}

	/**
	 * @param currentFps the currentFps to set
	 */
	public void setCurrentFps(int currentFps) {
		this.currentFps = currentFps;
	}

	/**
	 * @param orginFps the orginFps to set
	 */
	public void setOrginFps(int orginFps) {
		this.orginFps = orginFps;
	}
	
	
}
