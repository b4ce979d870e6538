/*
 * Holds one device of the cloud's device list as a Serializable bean; each @SetValue names the
 * reply key, or keys, that a field is filled from. Flags kept as text are read through helpers
 * that count only "1" as true. The child fields and isMute carry no @SetValue, so only code sets
 * them. getDeviceOrChildId and getDeviceOrChildType prefer the child over the device's own id and
 * type. getAudioSamplingFrequencyType turns the stored sample rate into an AudioRecorder mode.
 */
package app.device3;

import com.bravavik.common.bean.DeviceType;
import com.norbenia.projectframe.interf.SetValue;

import java.io.Serializable;

import app.json.AudioRecorder;

/**
 * One device of the cloud's device list ("data" of device/list), passed between screens as the
 * extra "intent_bean". A gateway's sub-device opens with the gateway's bean: the sub-device goes
 * into childDeviceId and childDeviceType, and getDeviceOrChildId/Type pick it when set.
 */
public class DeviceBean implements Serializable {

    /**
     * Holds "device_id" whatever the device kind; getDeviceOrChildId falls back to it when no
     * child is set.
     */
    @SetValue("device_id")
    private String cameraId;
    @SetValue("device_name")
    private String cameraName;
    /**
     * The device tag ("device_type"); getDeviceType looks the DeviceType up from it.
     */
    @SetValue("device_type")
    private String typeId;
    /**
     * "1" online, "0" offline. Gateway sub-device lists carry it as "device_status".
     */
    @SetValue({"online", "device_status"})
    private String online;
    /**
     * "0" when the camera is switched off.
     */
    @SetValue("device_state")
    private String cameraState;
    /**
     * "1" when the device is shared to this account.
     */
    @SetValue("is_share")
    private String share;
    @SetValue("icon")
    private String icon;
    @SetValue("pic")
    private String cameraImg;
    @SetValue("gateway_id")
    private String gatewayId;
    @SetValue("group_id")
    private String groupId;
    @SetValue("group_name")
    private String groupName;
    @SetValue("level")
    private String level;
    @SetValue("template")
    private String template;
    /**
     * int fields such as this one stay 0 when nothing sets them.
     */
    @SetValue("pact_version")
    private int pactVersion;
    /**
     * Starts as "" rather than null, as codeRate does.
     */
    @SetValue("permission")
    private String permission = "";
    /**
     * "1" when the sub-device is a learned remote.
     */
    @SetValue("is_remote")
    private String isRemote;
    @SetValue("kfid")
    private String kfid;
    @SetValue("power_switch")
    private int powerSwitch;
    @SetValue("is_open")
    private String isOpen;
    /**
     * "320", "640" or "1024" (SD, HD, SHD).
     */
    @SetValue("code_rate")
    private String codeRate = "";
    /**
     * Intercom sample rate in Hz (8000 or 16000).
     */
    @SetValue("audio_sampling_frequency")
    private int audioSamplingFrequency;
    @SetValue("station_id")
    private String stationId;
    @SetValue("iccid")
    private String fourGICCID;
    @SetValue("four_g_status")
    private int fourGStatus;
    @SetValue("four_g_tip_status")
    private int fourGTipStatus;
    /**
     * A JSON object as text (a BLE lock's "AdminKey" and "Address").
     */
    @SetValue("extras")
    private String extras;

    /**
     * The child id counts as unset when it is null or empty, the child type only when it is null;
     * the two are set and checked separately.
     */
    private String childDeviceId;
    private DeviceType childDeviceType;
    /**
     * Set only by code, not from a reply; as a plain field it travels with the bean when
     * serialized.
     */
    private boolean isMute;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Looked up from typeId on every call and never cached, so setTypeId takes effect at once.
     */
    public DeviceType getDeviceType() {
        return DeviceType.getDeviceType(typeId);
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * Only the exact text "1" counts; null, "0" or any other value means offline.
     */
    public boolean isOnLine() {
        return "1".equals(online);
    }

    public String getCameraState() {
        return cameraState;
    }

    public String getShare() {
        return share;
    }

    /**
     * Same rule as isOnLine: only "1" means shared.
     */
    public boolean getIsShare() {
        return "1".equals(share);
    }

    public String getIcon() {
        return icon;
    }

    public String getCameraImg() {
        return cameraImg;
    }

    public String getChildDeviceId() {
        return childDeviceId;
    }

    public void setChildDeviceId(String childDeviceId) {
        this.childDeviceId = childDeviceId;
    }

    public DeviceType getChildDeviceType() {
        return childDeviceType;
    }

    public void setChildDeviceType(DeviceType childDeviceType) {
        this.childDeviceType = childDeviceType;
    }

    /**
     * The sub-device's id when one is set, else the device's own.
     */
    public String getDeviceOrChildId() {
        // Example: cameraId "G" with childDeviceId "" gives "G"; with childDeviceId "S" it gives
        // "S".
        return childDeviceId == null || childDeviceId.isEmpty() ? cameraId : childDeviceId;
    }

    public DeviceType getDeviceOrChildType() {
        // Only null falls back, so setting a child id without a child type gives the child's id
        // with the device's own type.
        return childDeviceType == null ? getDeviceType() : childDeviceType;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getPactVersion() {
        return pactVersion;
    }

    public void setPactVersion(int pactVersion) {
        this.pactVersion = pactVersion;
    }

    public String getPermission() {
        return permission;
    }

    public String getIsRemote() {
        return isRemote;
    }

    public String getKfid() {
        return kfid;
    }

    public int getPowerSwitch() {
        return powerSwitch;
    }

    public void setPowerSwitch(int powerSwitch) {
        this.powerSwitch = powerSwitch;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    /**
     * The intercom mode whose rate matches the device's; null (AudioRecorder's default) when none
     * does.
     */
    public AudioRecorder.SampleRateMode getAudioSamplingFrequencyType() {
        // Modes are tried in declaration order and the first match wins. PUSH is never returned,
        // even when its rate matches. A device at 16000 Hz gets the first other mode whose
        // getSamplingFrequencyType() is 16000.
        for (AudioRecorder.SampleRateMode mode : AudioRecorder.SampleRateMode.values()) {
            if (mode != AudioRecorder.SampleRateMode.PUSH && mode.getSamplingFrequencyType() == audioSamplingFrequency) {
                return mode;
            }
        }
        return null;
    }

    public String getStationId() {
        return stationId;
    }

    public String getFourGICCID() {
        return fourGICCID;
    }

    public int getFourGStatus() {
        return fourGStatus;
    }

    public int getFourGTipStatus() {
        return fourGTipStatus;
    }

    /**
     * Returned as the raw JSON text, unparsed.
     */
    public String getExtras() {
        return extras;
    }

    public boolean getIsMute() {
        return isMute;
    }

    /**
     * The only way isMute changes.
     */
    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }
}
