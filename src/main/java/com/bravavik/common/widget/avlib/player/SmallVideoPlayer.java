/*
 * Runs a small preview player that the user can drag and tap, and passes playback events, errors,
 * frame-rate changes, progress, uploads and clicks to one VideoPlayerListener. getDeviceVideo
 * builds the playback request and also keeps it, so continuePlay can replay it and onVideoMessage
 * can match heartbeat errors by device id. The loader, offline, reload and no-video overlays share
 * one area; setLoadViewVis clears the offline and reload overlays whenever the loader is toggled.
 * setCamera must run before anything that shows the reload state, since that check reads the
 * camera's online flag.
 */
package com.bravavik.common.widget.avlib.player;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.utils.BitmapUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.widget.DragLayout;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

import player.VideoPlayerListener;

import device.model.ApiResult;
import device.model.FrameRate;
import device.model.LinkInfo;
import device.model.PlaybackProgress;

import app.util.ClickThrottle;
import app.util.FastClickGuard;
import app.util.FileHelper;

import video.DeviceVideo;

import java.io.File;

/**
 * @Description : 小尺寸playview
 */
public class SmallVideoPlayer extends BaseVideoPlayer implements View.OnClickListener {
    private static final String TAG = "SmallVideoPlayer";
    private static final int ctrlDismissTime = 3000;
    /**
     * Every entry point into the listener checks it for null first, so a player with no listener
     * still plays but reports nothing.
     */
    private final boolean isMute = true;
    public ViewHolder viewHolder;

    public String devicePwd = "123456";
    private Context context;
    private DeviceBean camera;
    private VideoPlayerListener videoPlayerListener;
    private DeviceVideo deviceVideo;

    private final Handler handler = new Handler();
    /**
     * A single Runnable instance is kept so showCtrl can cancel exactly the pending dismiss.
     */
    private final Runnable ctrlDismiss = () -> handleCtrlDismiss();

    public SmallVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        viewHolder = ViewHolder.get(context, R.layout.layout_small_video_player, this);
        loadView = viewHolder.getView(R.id.VideoPlayer_Loading);
        viewHolder.setOnClickListener(R.id.iv_camera_is_open, this);
        viewHolder.setOnClickListener(R.id.tv_reloading, this);
        // Starts unzoomed, and taps on the whole view go to handleViewClick.
        setZoom(false);
        setOnClickListener(v -> handleViewClick(v));
    }
    private void handleViewClick(View v) {
        // When ClickThrottle.isRapid(500) returns true, the parent goes full screen; the parent
        // must be a DragLayout or the cast throws. The listener click is checked separately by
        // FastClickGuard, so one tap can do both.
        if (ClickThrottle.getInstance().isRapid(500))
            ((DragLayout) getParent()).onFullScreen(v);
        if (!FastClickGuard.isFastClick() && videoPlayerListener!=null)
            videoPlayerListener.onVideoPlayerClick(v);
    }

    static void handleCtrlDismiss(SmallVideoPlayer player) {
        player.handleCtrlDismiss();
    }

    private void handleCtrlDismiss() {
        showCtrl(false);
    }

    public void continuePlay() {
        // Replays the last request built by getDeviceVideo; before any request exists it does
        // nothing.
        if(deviceVideo != null)
            playVideoByP2P(deviceVideo, true, false);
    }


    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    /***************************************  数据处理  **********************************************/
    public void setCamera(DeviceBean camera) {
        this.camera = camera;
    }

    public DeviceBean getCamera() {
        return camera;
    }

    public void setName(final String name) {
        viewHolder.setText(R.id.tv_camera_name,name);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        if (videoPlayerListener != null)
            videoPlayerListener.onLoading();
    }

    @Override
    protected void playing() {

    }



    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
        // The end of playback switches to the reload or offline overlay before the listener is
        // told.
        showTryLoading();
        if (videoPlayerListener != null)
            videoPlayerListener.onPlayComplete();
    }

    public void setCurrImage() {
        String currImageUrl = FileHelper.createPictureFilePath();
        screenshot(null, currImageUrl, false, false);
        // The screenshot is written to a fresh file, decoded as the view background, then the file
        // is deleted, so the bitmap must be decoded before the delete.
        setBackground(new BitmapDrawable(BitmapUtils.getBitmapByPath(currImageUrl)));
        File file = new File(currImageUrl);
        if (file.exists())
            file.delete();
    }


    @Override
    protected void uploadImage(String url, String path) {
        if (videoPlayerListener != null) {
            videoPlayerListener.onUploadImage(url, path);
        }
    }


    /**
     * @Description 播放器错误状态回调
     */
    @Override
    protected void videoError(int errCode) {
        // Errors show the reload or offline overlay; the error code only goes to the listener.
        showTryLoading();
        if (videoPlayerListener != null)
            videoPlayerListener.onVideoError(errCode);
    }

    @Override
    public void onVideoMessage(ApiResult msg) {
        super.onVideoMessage(msg);
        LogAppUtils.logD(TAG, "event code: " + msg.getCode());
        switch (msg.getCode()) {
            case 8201:  //音视频心跳出错
                LogAppUtils.logD(TAG, "E_EVENT_CODE_MSG_HEARTBEAT_ERROR");
                // Heartbeat errors count only when the message text equals the current request's
                // device id; this needs deviceVideo, which only getDeviceVideo sets.
                if (msg.getMessage().equals(deviceVideo.getDeviceUUID())) {
                    cancelLoadingCountDown();
                    if (videoPlayerListener != null)
                        videoPlayerListener.onVideoError(8201);
                }
                break;
            case 12306:  // 设备密码验证失败
                LogAppUtils.logD(TAG, "E_EVENT_CODE_CAMERA_PWD_CHECK_FAILED");
                if (videoPlayerListener != null)
                    videoPlayerListener.onVideoError(12306);
                break;
            case 12305:
                // The extra must be a FrameRate; its original and current fps are forwarded.
                FrameRate frameRate = (FrameRate) msg.getExtra();
                frameRate.getOrginFps();
                frameRate.getCurrentFps();
                if (videoPlayerListener != null)
                    videoPlayerListener.onFpsChange(frameRate.getOrginFps(), frameRate.getCurrentFps());
                break;
            default:
                break;
        }

    }

    @Override
    protected void retryLink(String retryTips) {
        if (videoPlayerListener != null)
            videoPlayerListener.onRetryLink(retryTips);
    }



    /**
     * @Description 设置加载视图是否可见
     */
    @Override
    public void setLoadViewVis(boolean isVis) {
        // Showing or hiding the loader also hides the offline and reload overlays, so only one
        // state shows at a time.
        viewHolder.setVisible(R.id.ll_offline, false);
        viewHolder.setVisible(R.id.ll_reloading, false);
        loadView.setVisibility(isVis ? VISIBLE : GONE);
    }

    /**
     * @param isOpen 是否开启摄像机
     * @Description 摄像头是否被开启的回调
     */
    public void isOpen(boolean isOpen) {
        // The closed-camera overlay is visible exactly when isOpen is false.
        viewHolder.setVisible(R.id.ll_is_open, !isOpen);
    }


    /***************************************  状态显示  **********************************************/

    /**
     * @param tips 设备离线的提示信息
     * @return void
     * @Description 显示设备离线
     */
    public void showOfflineLayout(String tips) {
        setLoadViewVis(false);
        viewHolder.setVisible(R.id.ll_offline, true);
        if (!TextUtils.isEmpty(tips)) viewHolder.setText(R.id.tv_offline_tip, tips);
    }

    /**
     * @return void
     * @Description 加载失败提示重新加载
     */
    public void showTryLoading() {
        // A camera whose online field is "0" gets the offline overlay with the offline message
        // instead of the reload prompt.
        if ("0".equals(camera.getOnline())) {
            showOfflineLayout(context.getString(R.string.global_device_has_offline));
            return;
        }
        setLoadViewVis(false);
        viewHolder.setVisible(R.id.ll_reloading, true);
    }

    /**
     * @return void
     * @Description 预览时无可播放的视频
     */

    public void showNoVideo() {
        setLoadViewVis(false);
        viewHolder.setVisible(R.id.ll_no_device, true);
    }

    /**
     * Each call drops any pending dismiss and, when show is true, schedules a new one
     * ctrlDismissTime later.
     */
    public void showCtrl(boolean show) {
        handler.removeCallbacks(ctrlDismiss);
        if (show)
            handler.postDelayed(ctrlDismiss, ctrlDismissTime);
    }


    /**
     * @param progress 播放进度
     * @Description 播放进度回调
     */
    @Override
    protected void videoSetProgress(PlaybackProgress progress) {
        if (videoPlayerListener != null)
            videoPlayerListener.onProgress(progress);
    }

    @Override
    public void onVideoStop() {
        // Clears the try-play flag and stops the view directly, without calling the base stop.
        isTryPlaying = false;
        videoPlayView.playVideoStop();
    }


    public DeviceVideo getDeviceVideo(DeviceBean is0604FullDevice, LinkInfo is0608FullDevice) {
        // Replaces the kept request each call, so continuePlay and heartbeat matching use the
        // newest one; the password is this player's public devicePwd.
        deviceVideo = new DeviceVideo();
        deviceVideo.setChannel(0);
        deviceVideo.setLinkHandler(is0608FullDevice.getStartTime());
        deviceVideo.setDirect(is0608FullDevice.isReady());
        deviceVideo.setDeviceUUID(is0604FullDevice.getCameraId());
        deviceVideo.setDeviceType(is0604FullDevice.getDeviceType());
        deviceVideo.setShare("1".equals(is0604FullDevice.getShare()));
        deviceVideo.setDevicePwd(devicePwd);
        return deviceVideo;
    }

    @Override
    public void onClick(View v) {
        // Tags the view with the camera so the listener can tell which device was tapped.
        if (camera != null)
            v.setTag(camera);
        if (videoPlayerListener != null)
            videoPlayerListener.onVideoPlayerClick(v);
    }
}
