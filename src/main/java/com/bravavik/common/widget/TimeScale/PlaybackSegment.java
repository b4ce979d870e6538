/*
 * Holds one recorded-video segment: a play address plus integer start and end times, filled either
 * through the @SetValue-annotated fields or through the setters, with both times handed back as
 * strings.
 */
package com.bravavik.common.widget.TimeScale;

import app.device3.BaseBean;

import com.norbenia.projectframe.interf.SetValue;

/**
 * 录像片段
 */
public class PlaybackSegment extends BaseBean {
    /**
     * Annotated with both the "url" and "play_url" keys; setUrl and setPlayUrl also write this
     * same field, so whichever runs last wins.
     */
    @SetValue(value = {"url", "play_url"})
    private String playUrl;
    /**
     * 开始时间
     */
    @SetValue("start")
    private int startTime;
    /**
     * 结束时间
     */
    @SetValue("end")
    private int endTime;

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Times are stored as int but returned as decimal strings, e.g. a start of 3600 comes back as
     * "3600".
     */
    public String getStartTime() {
        return startTime + "";
    }

    public String getEndTime() {
        return endTime + "";
    }

    public void setUrl(String url) {
        playUrl = url;
    }

}
