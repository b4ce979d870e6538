package device.model;

import java.io.Serializable;

import player.FieldKeys;

/**
 * Storage card details. Annotated fields are tagged with their source keys, while deviceId and
 * tfId carry no key and are set directly. tfId defaults to "0" rather than null.
 */
public class TfCardInfo implements Serializable{
    private String deviceId;

    @FieldKeys("tf_file_system")
    private String tfFileSystem;

    /**
     * Sizes stay strings as received, so parse them before doing arithmetic.
     */
    @FieldKeys("tf_free_size")
    private String tfFreeSize;
    /**
     * 当前SD卡的选择通道
     */
    private String tfId="0";

    @FieldKeys("tf_status")
    private String tfStatus;

    @FieldKeys("tf_total_size")
    private String tfTotalSize;

    @FieldKeys("tf_use_size")
    private String tfUseSize;


    public String getDeviceId() {
        return deviceId;
    }


    /**
     * @return the tfFileSystem
     */
    public String getTfFileSystem() {
        return tfFileSystem;
    }

    /**
     * @return the tfFreeSize
     */
    public String getTfFreeSize() {
        return tfFreeSize;
    }

    /**
     * @return the tfId
     */
    public String getTfId() {
        return tfId;
    }

    /**
     * @return the tfStatus
     */
    public String getTfStatus() {
        return tfStatus;
    }

    /**
     * @return the tfTotalSize
     */
    public String getTfTotalSize() {
        return tfTotalSize;
    }


    /**
     * @return the tfUseSize
     */
    public String getTfUseSize() {
        return tfUseSize;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param tfFileSystem the tfFileSystem to set
     */
    public void setTfFileSystem(String tfFileSystem) {
        this.tfFileSystem = tfFileSystem;
    }


    /**
     * @param tfFreeSize the tfFreeSize to set
     */
    public void setTfFreeSize(String tfFreeSize) {
        this.tfFreeSize = tfFreeSize;
    }

    /**
     * @param tfId the tfId to set
     */
    public void setTfId(String tfId) {
        this.tfId = tfId;
    }


    /**
     * @param tfStatus the tfStatus to set
     */
    public void setTfStatus(String tfStatus) {
        this.tfStatus = tfStatus;
    }

    /**
     * @param tfTotalSize the tfTotalSize to set
     */
    public void setTfTotalSize(String tfTotalSize) {
        this.tfTotalSize = tfTotalSize;
    }

    /**
     * @param tfUseSize the tfUseSize to set
     */
    public void setTfUseSize(String tfUseSize) {
        this.tfUseSize = tfUseSize;
    }



}
