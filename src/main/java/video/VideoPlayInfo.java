package video;

import java.io.Serializable;

import device.model.PlaybackType;

/**
 * A cloud or local video to play by URL: the URL, live or replay, and the names used when it is
 * downloaded.
 */
public class VideoPlayInfo implements Serializable {
    private String url;
    private PlaybackType playType = PlaybackType.REPLAY_TYPE;
    private String cameraId;
    private int videoID;
    private String videoName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PlaybackType getPlayType() {
        return playType;
    }

    public void setPlayType(PlaybackType playType) {
        this.playType = playType;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
