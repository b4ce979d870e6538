/*
 * One NVR channel tile built on BaseVideoPlayer: it holds a DeviceVideo, starts it over P2P on
 * Play, and tracks whether the stream is running in the public isPlay flag. Play shows the loading
 * view. The playing callback sets isPlay and hides the default image and loading view. videoError
 * clears isPlay, and close stops the video and restores the default image. The layouts read isPlay
 * to avoid starting a tile twice and to close only running tiles.
 */
package com.bravavik.common.widget.avlib.player;

import android.content.Context;
import android.util.AttributeSet;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.prideria.yuankeshi.R;

import device.model.PlaybackProgress;
import video.DeviceVideo;

public class NVRItemPlayer extends BaseVideoPlayer {
    /**
     * Set only by playing() and cleared by close() and videoError(); Play() does nothing while it
     * is true.
     */
    public boolean isPlay;
    public ViewHolder viewHolder;
    private DeviceVideo deviceVideo;
    private int position;

    public NVRItemPlayer(Context context) {
        super(context);
        init();
    }

    public NVRItemPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NVRItemPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void Play() {
        // Needs a DeviceVideo and no running stream; isPlay itself is set later by the playing()
        // callback, not here.
        if (deviceVideo!=null&&!isPlay) {
            super.playVideoByP2P(deviceVideo);
            viewHolder.setVisible(R.id.loading_view,true);
        }
    }
    public void close() {
        // isPlay is cleared first, so the layouts treat the tile as idle as soon as close runs.
        isPlay = false;
        onVideoStop();
        viewHolder.setVisible(R.id.VideoPlayer_Pure_DefaultImage, true);
        viewHolder.setVisible(R.id.loading_view,false);
    }

    public DeviceVideo getDeviceVideo() {
        return deviceVideo;
    }

    public int getPosition() {
        return position;
    }

    public void hideBorder() {
        viewHolder.setVisible(R.id.Border,false);
    }

    public void init() {
        setBackgroundColor(getResources().getColor(R.color.colorBlack));
        // Inflates layout_nvr_item_player into this view through baseActivity and turns off zoom
        // on videoPlayView, both inherited from BaseVideoPlayer.
        viewHolder = ViewHolder.get(baseActivity, R.layout.layout_nvr_item_player, this);
        videoPlayView.setZoom(false);
    }


    @Override
    protected void playing() {
        isPlay = true;
       viewHolder.setVisible(R.id.VideoPlayer_Pure_DefaultImage, false);
        viewHolder.setVisible(R.id.loading_view,false);
    }

    public void setDeviceVideo(DeviceVideo deviceVideo) {
        this.deviceVideo = deviceVideo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void showBorder() {
        viewHolder.setVisible(R.id.Border,true);
    }

    @Override
    protected void uploadImage(String deviceQrcode, String channel) {

    }

    @Override
    protected void videoError(int errCode) {
        isPlay = false;
    }

    @Override
    protected void videoSetProgress(PlaybackProgress playbackProgress) {

    }

    @Override
    protected void retryLink(String deviceQrcode) {

    }

}
