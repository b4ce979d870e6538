package device.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.json.MapBeanConverter;
import player.FieldKeys;

/**
 * One recorded file. The time, name and type fields are tagged with their source keys, while
 * channel, deviceId and page are filled in by getTFFileList.
 */
public class RecordFile implements Serializable {

    private String channel;

    private String deviceId;

    @FieldKeys("file_end_time")
    private String endTime;

    @FieldKeys("file_name")
    private String fileName;

    private int page;

    @FieldKeys("file_type")
    private String recordType;

    @FieldKeys("file_start_time")
    private String startTime;



    /**
     * @return the channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return the endTime
     */
    public long getEndTime() {
        // Null or empty gives 0; any non-numeric text throws NumberFormatException.
        return !TextUtils.isEmpty(endTime) ? Long.parseLong(endTime) : 0;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the page
     */
    public int getPage() {
        return page;
    }

    /**
     * @return the recordType
     */
    public String getRecordType() {
        return recordType;
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        // Same rule as getEndTime: empty gives 0, and non-numeric text throws.
        return !TextUtils.isEmpty(startTime) ? Long.parseLong(startTime) : 0;
    }


    /**
     * @param info 有哪些天有录像
     */
    public List<String> getWhichDayFileList(Map<String,Object> info) {
       // Reads only the map argument; the instance's own fields are not used.
       return MapBeanConverter.getRawList(info,"have_file_list");
    }

    /**
     * @param info 某一天的录像文件列表
     */
    public List<RecordFile> getTFFileList(Map<String,Object> info) {
        // Each file receives the channel, device id and page number shared by the whole page.
        ArrayList<RecordFile> files = MapBeanConverter.getBeanListDeep(info, "tf_file_list", RecordFile.class);
        String deviceId = MapBeanConverter.getString(info,"device_id");
        String page = MapBeanConverter.getString(info,"current_page");
        String channel = MapBeanConverter.getString(info,"channel");
        for (RecordFile file : files) {
            file.setChannel(channel);
            file.setDeviceId(deviceId);
            // current_page is parsed once per file, so a non-integer value throws on the first
            // file, while an empty file list never parses it.
            file.setPage(Integer.parseInt(page));
        }
        return files;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @param page the page to set
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * @param recordType the recordType to set
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }



}
