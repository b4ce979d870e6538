package device.model;

import java.io.Serializable;

/**
 * Numeric fields start at 0 and agreementType starts at null until set.
 */
public class PlaybackProgress implements Serializable{


	private long duration;
	private TransportType agreementType;
	private long playTime;
	private int position;



	public PlaybackProgress() {
	}


	/**
	 * Resets position, duration and playTime to 0 but keeps agreementType, so the transport
	 * survives a reset.
	 */
	public void clean(){
		position = 0;
		duration = 0;
		playTime = 0;
	}


	/**
	 * @return the agreementType
	 */
	public TransportType getAgreementType() {
		return agreementType;
	}


	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}


	/**
	 * @return the playTime
	 */
	public long getPlayTime() {
		return playTime;
	}


	public int getPosition() {
		return position;
	}


	/**
	 * @param agreementType the agreementType to set
	 */
	public void setAgreementType(TransportType agreementType) {
		this.agreementType = agreementType;
	}


	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}


	/**
	 * @param playTime the playTime to set
	 */
	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public void setPosition(int position) {
		this.position = position;
	}



}
