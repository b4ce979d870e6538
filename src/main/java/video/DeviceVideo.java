package video;

import com.bravavik.common.bean.DeviceType;

import java.io.Serializable;

/**
 * What a player needs to play one camera over its P2P link: the device id, its password, the
 * link handle the link returned, the channel, and for TF-card playback the file name.
 */
public class DeviceVideo implements Serializable {
    private String deviceUUID;
    private String devicePwd;
    private long linkHandler;
    private int channel;
    private boolean direct;
    private DeviceType deviceType;
    private boolean share;
    private String fileName;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public long getLinkHandler() {
        return linkHandler;
    }

    public void setLinkHandler(long linkHandler) {
        this.linkHandler = linkHandler;
    }

    /**
     * A channel can be played once its link handle is known.
     */
    public boolean IsPlay() {
        return linkHandler != 0;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "DeviceVideo{deviceUUID='" + deviceUUID + "', linkHandler=" + linkHandler + ", channel=" + channel
                + ", direct=" + direct + ", deviceType=" + deviceType + ", share=" + share + ", fileName='" + fileName + "'}";
    }
}
