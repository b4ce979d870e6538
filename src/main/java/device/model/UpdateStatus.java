/*
 * Upgrade state for one device: status text, a progress number and the device id. The status and
 * device id fields carry FieldKeys map keys, while progress has none and is set only through its
 * setter.
 */
package device.model;

import player.FieldKeys;

/**
 * 升级状态
 */
public class UpdateStatus {
    @FieldKeys("status")
    private String status;

    /**
     * 升级进度
     */
    private int progress;

    /**
     * 设备的ID
     */
    @FieldKeys("device_id")
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The status field is printed under the label updateStatus.
     */
    @Override
    public String toString() {
        return "UpdateStatus{" +
                "deviceId='" + deviceId + '\'' +
                ", updateStatus='" + status + '\'' +
                ", progress=" + progress +
                '}';
    }

}
