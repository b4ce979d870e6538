package player;

import android.view.View;

import device.model.PlaybackProgress;

/**
 * What a screen hears from its video player (VideoPlayer, SmallVideoPlayer, VideosPlayer).
 */
public interface VideoPlayerListener {
    /**
     * A swipe on the picture of a pan/tilt camera: 1 down, 2 up, 3 right, 4 left.
     */
    void onCloudCtrl(int direction);

    /**
     * The player gave up on the stream and asks for a new link to this device.
     */
    void onRetryLink(String deviceId);

    void onVideoError(int errorCode);

    void onProgress(PlaybackProgress progress);

    /**
     * The first picture of a playback run is shown.
     */
    void onPlaying();

    void onLoading();

    void onPlayComplete();

    void onVideoPlayerClick(View view);

    void onFpsChange(int originFps, int currentFps);

    /**
     * 1 recording started, 2 recording saved, 0 recording failed; message says why.
     */
    void onRecordStatus(int code, String message);

    void onVideoPlay();

    void onVideoPaused();

    void onMuteChange(boolean isMute);

    void onUploadImage(String path, String url);

    void onScreenChange(boolean fullScreen);
}
