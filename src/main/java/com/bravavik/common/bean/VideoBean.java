package com.bravavik.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo or video saved on the phone: its file name and path, when it was written, the day it is
 * grouped under (coverPath) and, for videos, the duration text (remark). Passed to the photo and
 * video screens as the Parcelable extra "data".
 */
public class VideoBean implements Parcelable {
    private String name;
    private String url;
    private Long createTime;
    private String coverPath;
    private String remark;
    /**
     * Ticked in the album's select mode; not parcelled.
     */
    private boolean selected;

    public VideoBean() {
    }

    protected VideoBean(Parcel in) {
        name = in.readString();
        url = in.readString();
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        coverPath = in.readString();
        remark = in.readString();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeValue(createTime);
        dest.writeString(coverPath);
        dest.writeString(remark);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
