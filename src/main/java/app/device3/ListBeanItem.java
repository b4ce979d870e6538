/*
 * A flat data holder for a list entry, covering ids, times, text, play settings and status. Each
 * field is tagged through @SetValue with one or two key names. The getters and setters only read
 * and write the fields, with no checks or conversion. Time-like values such as created, updated,
 * deleted and trigger times are kept as Strings, while ids, types, flags and counts are ints.
 */
package app.device3;

import com.norbenia.projectframe.interf.SetValue;

public class ListBeanItem extends BaseBean {

    @SetValue("app_id")
    private String appId;
    /**
     * This annotation lists two keys, content and play_content, so one field stands for either
     * name; the same pattern recurs for msgType, status, userId and sDate.
     */
    @SetValue({"content", "play_content"})
    private String content;
    @SetValue("created_time")
    private String createdTime;
    @SetValue("cycle")
    private String cycle;
    @SetValue("deleted_time")
    private String deletedTime;
    @SetValue("duration")
    private String duration;
    @SetValue("id")
    private int id;
    /**
     * The key is leave_key, though the field and its accessors use the shorter name key.
     */
    @SetValue("leave_key")
    private String key;
    @SetValue("lock_user_id")
    private int lockUserId;
    /**
     * The nickname key is paired with a field named for the lock user, next to lockUserId above
     * it.
     */
    @SetValue("nickname")
    private String lockUserName;
    /**
     * Tagged with device_id, yet the field and its accessors are named macId.
     */
    @SetValue("device_id")
    private String macId;
    @SetValue({"msg_type", "play_type"})
    private int msgType;
    @SetValue("play_time")
    private int playTime;
    @SetValue("play_url")
    private String playUrl;
    @SetValue("repeat")
    private int repeat;
    @SetValue("replay")
    private String replay;
    /**
     * Both switch and status are listed as keys for this one int.
     */
    @SetValue({"switch", "status"})
    private int status;
    @SetValue("title")
    private String titleName;
    @SetValue("type")
    private int type;
    @SetValue("updated_time")
    private String updatedTime;
    /**
     * user_id and user_num both map to this one int.
     */
    @SetValue({"user_id", "user_num"})
    private int userId;
    /**
     * The trigger_time key is held under the name wakeTime, as a String.
     */
    @SetValue("trigger_time")
    private String wakeTime;
    @SetValue("weight")
    private int weight;
    /**
     * Tagged with s_data and fixed_date; the field name sDate starts with a lowercase s, which is
     * why its accessors are getsDate and setsDate.
     */
    @SetValue({"s_data", "fixed_date"})
    private String sDate;

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getCycle() {
        return cycle;
    }

    public String getDeletedTime() {
        return deletedTime;
    }

    public String getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public String getLockUserName() {
        return lockUserName;
    }

    public String getMacId() {
        return macId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getRepeat() {
        return repeat;
    }

    public String getReplay() {
        return replay;
    }

    public int getStatus() {
        return status;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * The accessor name keeps the field's lowercase s, so callers must use getsDate, not getSDate.
     */
    public String getsDate() {
        return sDate;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setDeletedTime(String deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public void setLockUserName(String lockUserName) {
        this.lockUserName = lockUserName;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWakeTime(String wakeTime) {
        this.wakeTime = wakeTime;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }
}
