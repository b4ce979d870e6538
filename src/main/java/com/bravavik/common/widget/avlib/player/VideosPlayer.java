/*
 * Android view that shows one camera's P2P video inside a list item, with loading, reload and
 * offline overlays taken from the videos_player layout. A caller sets the DeviceBean through
 * setCamera. After that, a tap on the play button checks the online flag, shows the loader and
 * asks LinkController for a link through PlayerListenerImpl.submit. linkCallBack turns a
 * successful LinkInfo into a DeviceVideo and starts playVideoByP2P, while a failure or a later
 * playback error falls back to showTryLoading. Events, progress, errors and clicks go to an
 * optional VideoPlayerListener, and each click also reports the camera and layoutPosition to an
 * optional ItemPlayingListener.
 */
package com.bravavik.common.widget.avlib.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.utils.BitmapUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.LinkController;
import net.PlayerListenerImpl;
import app.util.FileHelper;
import device.model.ApiResult;
import device.model.FrameRate;
import device.model.LinkInfo;
import device.model.PlaybackProgress;
import video.DeviceVideo;
import player.VideoPlayerListener;
import player.FetchCallback;

import java.io.File;

public class VideosPlayer extends BaseVideoPlayer implements View.OnClickListener {

    private static final String TAG = "SmallVideoPlayer";
    public String devicePwd = "123456";
    private DeviceVideo deviceVideo;
    private final boolean isMute = true;
    private PlayerType playerType;
    /**
     * Item position reported to ItemPlayingListener on each click; it stays -1 until a caller
     * assigns it.
     */
    public int layoutPosition = -1;

    /**
     * Builds a DeviceVideo for channel 0 from the link's start time and ready flag plus the
     * camera's id, type and share flag ("1" means shared), using the devicePwd field. It also
     * stores the result in deviceVideo, which continuePlay replays and the heartbeat check in
     * onVideoMessage compares against.
     */
    public DeviceVideo getDeviceVideo(DeviceBean camera, LinkInfo info) {
        deviceVideo = new DeviceVideo();
        deviceVideo.setChannel(0);
        deviceVideo.setLinkHandler(info.getStartTime());
        deviceVideo.setDirect(info.isReady());
        deviceVideo.setDeviceUUID(camera.getCameraId());
        deviceVideo.setDeviceType(camera.getDeviceType());
        deviceVideo.setShare("1".equals(camera.getShare()));
        deviceVideo.setDevicePwd(devicePwd);
        return deviceVideo;
    }

    /**
     * Same mapping as the two-argument overload, but it uses the password passed in and does not
     * store the result in deviceVideo, so continuePlay and onVideoMessage keep using the earlier
     * one.
     */
    public DeviceVideo getDeviceVideo(DeviceBean camera, LinkInfo info, String devicePwd) {
        DeviceVideo video = new DeviceVideo();
        video.setChannel(0);
        video.setLinkHandler(info.getStartTime());
        video.setDirect(info.isReady());
        video.setDeviceUUID(camera.getCameraId());
        video.setDeviceType(camera.getDeviceType());
        video.setShare("1".equals(camera.getShare()));
        video.setDevicePwd(devicePwd);
        return video;
    }

    /**
     * Shared by startLink and updateLink. On success it marks the session LIVE before starting P2P
     * playback, so the LIVE-only branches of onVideoMessage apply; the third argument is true only
     * when the camera has no stored image. On failure the reload or offline overlay is shown
     * through submitCallback.
     */
    private final FetchCallback<LinkInfo> linkCallBack = new FetchCallback<LinkInfo>() {
        @Override
        public void fail(long code, String msg) {
            PlayerListenerImpl.submitCallback(VideosPlayer.this::showTryLoading);
        }

        @Override
        public void success(LinkInfo result) {
            playerType = PlayerType.LIVE;
            PlayerListenerImpl.submitCallback(() -> playVideoByP2P(getDeviceVideo(camera, result), true, TextUtils.isEmpty(camera.getCameraImg())));
        }

    };
    private ItemPlayingListener itemPlayingListener;
    /**
     * True re-requests the link through updateLink (the reload button), and false opens a new one
     * through startLink (the play button); both report to linkCallBack.
     */
    private void link(Boolean agin) {
        if (agin)
            LinkController.getInstance().updateLink(camera.getCameraId(), linkCallBack);
        else
            LinkController.getInstance().startLink(camera.getCameraId(), false, linkCallBack);
    }


    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    public VideosPlayer(Context context) {
        super(context);
        initView(context);
    }

    public VideosPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideosPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewHolder viewHolder;
    private Context context;

    private void initView(Context context) {
        this.context = context;
        viewHolder = ViewHolder.get(context, R.layout.videos_player, this);
        loadView = viewHolder.getView(R.id.VideoPlayer_Loading);
        waveView = viewHolder.getView(R.id.loading_view);
        viewHolder.setOnClickListener(R.id.tv_offline_help, this);
        setZoom(false);
    }

    DeviceBean camera;
    private VideoPlayerListener videoPlayerListener;
    /**
     * Created along with the view, so it is bound to the looper of the thread that constructs this
     * player, and ctrlDismiss runs there.
     */
    private final Handler handler = new Handler();


    private final Runnable ctrlDismiss = new Runnable() {
        @Override
        public void run() {
            showCtrl(false);
        }
    };

    private final static int ctrlDismissTime = 3000;

    /**
     * Cancels any pending ctrlDismiss before posting a new one, so at most one is queued and the
     * 3000 ms delay restarts on every call with isShow true.
     */
    public void showCtrl(boolean isShow) {
        handler.removeCallbacks(ctrlDismiss);
        if (isShow)
            handler.postDelayed(ctrlDismiss, ctrlDismissTime);
    }

    private long mLastClickTime = 0;
    // 两次点击按钮之间的点击间隔不能少于500ms
    private static final long TIME_INTERVAL = 500;

    /**
     * Returns true when this call comes less than 500 ms after the last recorded click, then
     * resets the record to 0 so that a third quick tap counts as a fresh first click. Example:
     * taps at 1000, 1300 and 1400 ms return false, true, false.
     */
    public boolean isDClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (TIME_INTERVAL > timeD) {
            mLastClickTime = 0;
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Override
    public void setLoadViewVis(boolean isShow) {
        // Clears the offline, reload and background layers first, so the loader, or nothing at
        // all, is the only overlay left.
        viewHolder.setVisible(R.id.ll_offline, false);
        viewHolder.setVisible(R.id.ll_reloading, false);
        viewHolder.setVisible(R.id.iv_video_background, false);
        if (isShow) {
            // The wave animation is started and cancelled together with the loader's visibility,
            // so it does not run while hidden.
            waveView.playAnimation();
            loadView.setVisibility(VISIBLE);
        } else {
            waveView.cancelAnimation();
            loadView.setVisibility(GONE);
        }
    }

    /**
     * An online value of "0" shows the offline layout; any other value, including null, shows the
     * reload prompt. camera is dereferenced here, so setCamera must have been called first.
     */
    public void showTryLoading() {
        if ("0".equals(camera.getOnline())) {
            showOfflineLayout(context.getString(R.string.global_device_has_offline));
        } else {
            setLoadViewVis(false);
            viewHolder.setVisible(R.id.ll_reloading, true);
        }
    }

    /**
     * Also hides the play button. An empty or null msg keeps whatever tip text the layout already
     * has.
     */
    public void showOfflineLayout(String msg) {
        setLoadViewVis(false);
        viewHolder.setVisible(R.id.iv_play, false);
        viewHolder.setVisible(R.id.ll_offline, true);
        if (!TextUtils.isEmpty(msg))
            viewHolder.setText(R.id.tv_offline_tip, msg);
    }

    public void setItemPlayingListener(ItemPlayingListener itemPlayingListener) {
        this.itemPlayingListener = itemPlayingListener;
    }

    public interface ItemPlayingListener {
        void onItemPlaying(DeviceBean device, int layoutPosition);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        // Hides the still background once loading starts, so it does not cover the video.
        if (viewHolder.getView(R.id.iv_video_background).getVisibility() == VISIBLE) {
            viewHolder.setVisible(R.id.iv_video_background, false);

        }
        if (videoPlayerListener != null)
            videoPlayerListener.onLoading();
    }


    public enum PlayerType {
        LIVE,
        TF_VIDEO,
        CLOUD_ALARM,
        CLOUD_PLAYBACK,
    }

    @Override
    public void onClick(View v) {
        // Tags the view with the camera id before the listeners are notified, so
        // VideoPlayerListener can read which camera was tapped.
        if (camera != null) {
            v.setTag(camera.getCameraId());
        }
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPlayerClick(v);
        }
        if (itemPlayingListener != null)
            itemPlayingListener.onItemPlaying(camera, layoutPosition);

        // Play hides its button and shows the loader or offline panel right away, then requests
        // the link through PlayerListenerImpl.submit instead of inside this handler; the result
        // arrives in linkCallBack.
        if (v.getId() == R.id.iv_play) {
            viewHolder.setVisible(R.id.iv_play, false);
            checkCameraOnline(true);
            PlayerListenerImpl.submit(() -> {
                link(false);
            });
        } else if (v.getId() == R.id.tv_reloading) {
            checkCameraOnline(true);
            PlayerListenerImpl.submit(() -> {
                link(true);
            });
        } else if (v.getId() == R.id.tv_offline_help) {
            // Opens the offline help page in BrowserActivity, passing the resolved URL, the device
            // bean, its id and reset_wifi set to true.
            Intent intent = new Intent(context, BrowserActivity.class);
            String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpPageUrl);
            intent.putExtra("intent_string", url);
            intent.putExtra("intent_bean", camera);
            intent.putExtra("reset_wifi", true);
            intent.putExtra("intent_device_Id", camera.getCameraId());
            context.startActivity(intent);
        }
    }

    /**
     * isLoading only matters for an online camera, where it decides whether the loader is shown or
     * hidden.
     */
    public void checkCameraOnline(boolean isLoading) {
        if ("0".equals(camera.getOnline())) {
            showOfflineLayout(context.getString(R.string.global_device_has_offline));
        } else {
            setLoadViewVis(isLoading);
        }
    }

    /**
     * Replays the last DeviceVideo built by linkCallBack without a new link request, and does
     * nothing until one success has happened. The third flag is false here.
     */
    public void continuePlay() {
        if (deviceVideo != null) {
            playVideoByP2P(deviceVideo, true, false);
        }
    }


    @Override
    public void onPlayComplete() {
        // After the base handling, the end of playback shows the reload prompt or offline panel
        // and then tells the listener.
        super.onPlayComplete();
        showTryLoading();
        if (videoPlayerListener != null)
            videoPlayerListener.onPlayComplete();
    }

    @Override
    protected void retryLink(String method) {
        if (videoPlayerListener != null)
            videoPlayerListener.onRetryLink(method);
    }

    @Override
    protected void uploadImage(String fileName, String localPath) {
        if (videoPlayerListener != null)
            videoPlayerListener.onUploadImage(fileName, localPath);
    }

    @Override
    public void onVideoStop() {
        // Clears isTryPlaying, stops the view and brings back the play button and background
        // image, returning the item to the idle state where iv_play starts a new link.
        isTryPlaying = false;
        videoPlayView.playVideoStop();
        viewHolder.setVisible(R.id.iv_play, true);
        viewHolder.setVisible(R.id.iv_video_background, true);
    }

    @Override
    protected void playing() {
    }

    @Override
    protected void videoError(int errorCode) {
        showTryLoading();
        if (videoPlayerListener != null)
            videoPlayerListener.onVideoError(errorCode);
    }

    @Override
    public void onVideoMessage(ApiResult result) {
        super.onVideoMessage(result);
        LogAppUtils.logD(TAG, "event code: " + result.getCode());
        // Codes not listed here get only the base class handling and the log line above.
        switch (result.getCode()) {
            case 8201:
                LogAppUtils.logD(TAG, "E_EVENT_CODE_MSG_HEARTBEAT_ERROR");
                // Heartbeat errors are forwarded only during LIVE or TF_VIDEO playback, and only
                // when the message carries this player's device UUID, so errors from other devices
                // are ignored; the loading countdown is cancelled first.
                if (playerType == PlayerType.LIVE || playerType == PlayerType.TF_VIDEO) {
                    String uuid = result.getMessage();
                    if (uuid.equals(deviceVideo.getDeviceUUID())) {
                        cancelLoadingCountDown();
                        if (videoPlayerListener != null)
                            videoPlayerListener.onVideoError(result.getCode());
                    }
                }
                break;
            // A password check failure is forwarded whatever the player type.
            case 12306:
                LogAppUtils.logD(TAG, "E_EVENT_CODE_CAMERA_PWD_CHECK_FAILED");
                if (videoPlayerListener != null)
                    videoPlayerListener.onVideoError(12306);
                break;
            case 12305:
                // Frame-rate changes are forwarded only in LIVE mode; the event's extra is cast to
                // FrameRate, and its original and current values are passed as numbers.
                if (playerType == PlayerType.LIVE) {
                    FrameRate frameRate = (FrameRate) result.getExtra();
                    String orginFps = frameRate.getOrginFps() + "FPS";
                    String currentFps = frameRate.getCurrentFps() + "FPS";
                    if (videoPlayerListener != null)
                        videoPlayerListener.onFpsChange(frameRate.getOrginFps(), frameRate.getCurrentFps());
                }
                break;
        }
    }


    @Override
    protected void videoSetProgress(PlaybackProgress playbackProgress) {
        if (videoPlayerListener != null)
            videoPlayerListener.onProgress(playbackProgress);
    }


    /**
     * Writes a screenshot to a new picture path, then reads the bitmap back from that same path
     * and uses it as this view's background.
     */
    public void screenshot(ImageView imageView, boolean isSave) {
        String localPath = FileHelper.createPictureFilePath();
        screenshot(imageView, localPath, isSave, true);
        setBackground(new BitmapDrawable(BitmapUtils.getBitmapByPath(localPath)));
    }

    /**
     * Same steps as screenshot, but with no ImageView and both flags false, so it only refreshes
     * the background from the current frame.
     */
    public void setCurrImage() {
        String localPath = FileHelper.createPictureFilePath();
        screenshot(null, localPath, false, false);
        setBackground(new BitmapDrawable(BitmapUtils.getBitmapByPath(localPath)));
    }

    public DeviceBean getCamera() {
        return camera;
    }

    public void setCamera(DeviceBean camera) {
        this.camera = camera;
    }

    public void setName(String name) {
        viewHolder.setText(R.id.tv_camera_name, name);
    }


    public Boolean isLoading() {
        return isLoading;
    }

    /**
     * Loads the file with Glide into iv_video_background, the image that onVideoStop makes visible
     * again.
     */
    public void setVideoBackground(File file) {
        RequestBuilder<Drawable> b = Glide.with(context)
                .asDrawable();
        b.load(file);
        b.into((ImageView) viewHolder.getView(R.id.iv_video_background));
    }

}
