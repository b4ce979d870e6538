package com.bravavik.common.bean;

/**
 * The voice recording a screen holds: a local file or a sound URL, and its length.
 */
public class RecordingItem {
    private String filePath;
    private int duration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
