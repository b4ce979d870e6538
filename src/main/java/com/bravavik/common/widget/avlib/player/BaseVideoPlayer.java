/*
 * Hosts one VideoPlayView inside a RelativeLayout and drives it for RTMP playback, P2P live video
 * and audio, and TF card playback, turning its PlayerListener callbacks into loading-screen,
 * retry, screenshot and recording behaviour. Subclasses supply the loading views, reconnection,
 * progress display, upload handling and the reactions to playing and error states. Three
 * CountDownTimers share state through the fields. The loading timer starts in onLoading and stops
 * in onHideLoading or onVideoStop. The playing timer starts with each P2P play call and retries or
 * reconnects when it expires. The record timer caps a recording and counts its seconds. A loading
 * timeout sets isTimeout, which blocks further P2P play attempts until the next onLoading clears
 * it.
 */
package com.bravavik.common.widget.avlib.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ScreenUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.BaseActivity;
import com.prideria.yuankeshi.R;
import com.galsania.avlib.widget.VideoPlayView;

import callback.ResultCallBack;
import video.DeviceVideo;
import video.VideoPlayInfo;
import app.util.FileHelper;
import player.PlayerListener;
import app.net.CosUploader;

import java.io.File;

import device.model.ApiResult;
import device.model.DeviceCommand;
import device.model.PlaybackProgress;
import device.model.PlaybackType;
import device.model.StreamOption;
import device.model.TransportType;

/**
 * Base player view whose hosting Context must be a BaseActivity; subclasses provide loadView and
 * waveView and the abstract reactions.
 */
public abstract class BaseVideoPlayer extends RelativeLayout implements PlayerListener {
    protected BaseActivity baseActivity;

    public VideoPlayView videoPlayView;
    protected View loadView;
    protected LottieAnimationView waveView;
    public ImageView ivLoadingBg;
    private ImageView ivScreenshot;
    protected VideoPlayInfo playVideo;
    protected DeviceVideo deviceVideo;
    private String screenshotPath;
    private boolean screenshotVideoFirst;
    private boolean screenshotIsUpload = true; // 截图上传图片
    private boolean screenshotIsHint = true; // 截图提示图片保存到相册

    private String recordVideoPath;
    private ResultCallBack<String> recordCallBack;
    private final long SECOND = 1000L;
    /**
     * When this runs out without onHideLoading, loadingCountDown.onFinish treats the load as timed
     * out.
     */
    private final long LOADING_TIME_MAX = 22 * SECOND; // 加载页面最长停留22s
    private final long RECORDING_TIME_MAX = 5 * 60 * SECOND; // 录制最长时间5min
    private final long PLAY_OUT_TIME_MAX = 6 * SECOND; // 播放超时限制

    /**
     * Whole seconds elapsed in the current recording, written only by recordCountDown ticks;
     * stopRecording discards recordings shorter than 5.
     */
    private long duration = 0;
    private boolean isRetry = false; // 是否重试
    /**
     * Set when the loading timer expires and cleared by onLoading; while true, playVideoByP2P
     * returns early and a playing-timer expiry does nothing.
     */
    private boolean isTimeout = false; // 是否超时
    private static final String TAG = BaseVideoPlayer.class.getName();
    private boolean isMute = true;   // 是否静音，默认静音
    /**
     * Counts consecutive playing-timer expiries: the first replays over P2P, the second stops
     * playback and calls retryLink.
     */
    private int resetPlayNum;   // 重新连接次数

    /**
     * Guards onLoading so repeated loading callbacks do not restart the loading timer; cleared by
     * cancelLoadingCountDown.
     */
    protected boolean isLoading = false;
    protected boolean isScream = false;
    /**
     * True while a play has been requested and not paused or stopped; a finished screenshot is
     * shown and uploaded only while this holds.
     */
    protected boolean isTryPlaying = false;
    public boolean isRecording = false;

    public BaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Throws ClassCastException if the view is built with any Context that is not a
        // BaseActivity.
        baseActivity = (BaseActivity) context;

        videoPlayView = new VideoPlayView(context);
        videoPlayView.setOpaque(false);
        // Registers this view so the player's onLoading, onHideLoading, onVideoMessage and
        // onPlayComplete callbacks arrive here.
        videoPlayView.setOnVideoPlayViewListener(this);

        addView(videoPlayView);
    }

    /**
     * Called after the second consecutive playing-timer expiry with the UUID of the last P2P
     * target, once playback has already been stopped.
     */
    protected abstract void retryLink(String deviceUUID);

    /**
     * Static entry that lets a caller holding a player instance show its loading view.
     */
    static void showLoadViewOnMain(BaseVideoPlayer player) {
        player.showLoadView();
    }

    private void showLoadView() {
        setLoadViewVis(true);
    }

    /**
     * Runs for 22 s with 1 s ticks from onLoading; each tick may stop a recording, cancel itself
     * for a dying activity, or retry RTMP playback.
     */
    private final CountDownTimer loadingCountDown = new CountDownTimer(LOADING_TIME_MAX, SECOND) {

        public void onTick(long millisUntilFinished) {
            // A recording is stopped once loading has lasted over 3 s; for example, at 18000 ms
            // remaining the elapsed 4000 ms exceeds 3000.
            if (LOADING_TIME_MAX - millisUntilFinished > 3 * SECOND && isRecording) {
                stopRecording();
            }
            if (baseActivity == null || baseActivity.isFinishing()) {
                cancelLoadingCountDown();
            }

            // 重试
            if (isRetry && millisUntilFinished % 5 == 0 && videoPlayView.getAgreementType() == TransportType.RTMP) {
                firstPlayVideo(playVideo, false);
            }
        }

        // Reached when 22 s pass without onHideLoading: marks the timeout, clears retry state,
        // stops both timers and reports videoError(0).
        public void onFinish() {
            LogAppUtils.info("onFinish");
            isLoading = false;
            isTimeout = true;
            isRetry = false;
            resetPlayNum = 0;
            cancelLoadingCountDown();
            cancelPlayCountDown();
            videoError(0);
            isTryPlaying = false;
        }
    };

    /**
     * Caps a recording at five minutes and reports elapsed seconds each tick; for example, 296500
     * ms remaining gives (300000 - 296500) / 1000 = 3.
     */
    private final CountDownTimer recordCountDown = new CountDownTimer(RECORDING_TIME_MAX, SECOND) {
        public void onTick(long millisUntilFinished) {
            if (baseActivity == null || baseActivity.isFinishing()) {
                recordCountDown.cancel();
            }
            duration = (RECORDING_TIME_MAX - millisUntilFinished) / 1000;
            // Requires startRecording to have stored a callback before the timer was started.
            recordCallBack.setText((int) duration);
        }

        // Reaching the five-minute cap finalises the recording through the normal stop path.
        public void onFinish() {
            stopRecording();
        }
    };

    /**
     * Gives each P2P play attempt 6 s; it is started in playVideoByP2P and cancelled when
     * onHideLoading reports that loading ended.
     */
    private final CountDownTimer playingCountDown = new CountDownTimer(PLAY_OUT_TIME_MAX, SECOND) {
        public void onTick(long millisUntilFinished) {
            if (baseActivity == null || baseActivity.isFinishing()) {
                cancelPlayCountDown();
                resetPlayNum = 0;
            }
        }

        // Trace: the first expiry sets resetPlayNum to 1 and replays deviceVideo, which restarts
        // this timer; a second expiry makes it 2, stops playback and reconnects.
        public void onFinish() {
            if (isTimeout) {
                return;
            }
            resetPlayNum++;
            if (resetPlayNum >= 2) {
                LogAppUtils.info("\u91cd\u65b0link");
                cancelPlayCountDown();
                // onVideoStop also zeroes resetPlayNum and cancels this timer before the reconnect
                // is requested.
                onVideoStop();
                if (deviceVideo != null) {
                    retryLink(deviceVideo.getDeviceUUID());
                }
                resetPlayNum = 0;
            } else {
                LogAppUtils.info("\u91cd\u65b0\u64ad\u653e");
                cancelPlayCountDown();
                if (deviceVideo != null) {
                    playVideoByP2P(deviceVideo);
                }
            }
        }
    };

    /**
     * 取消加载页面的倒计时。
     */
    protected void cancelLoadingCountDown() {
        // Clearing isLoading lets the next onLoading start a fresh 22 s countdown; the load view
        // is hidden only if it is showing.
        isLoading = false;
        if (loadingCountDown != null) {
            loadingCountDown.cancel();
        }
        if (loadView != null && loadView.getVisibility() == VISIBLE) {
            setLoadViewVis(false);
        }
    }

    /**
     * 取消播放的倒计时
     */
    protected void cancelPlayCountDown() {
        if (playingCountDown != null) {
            playingCountDown.cancel();
        }
    }

    /**
     * 方法描述：获取视频截图
     *
     * @param ivScreenshot   显示截图的控件
     * @param screenshotPath 截图保存路径
     * @param isUpload       是否上传图片
     * @param isHint         不上传时是否提示已保存到相册
     */
    public void screenshot(ImageView ivScreenshot, String screenshotPath, boolean isUpload, boolean isHint) {
        // Passing an ImageView demands active playback, with a toast otherwise; a null ImageView
        // allows a capture without any preview.
        if (ivScreenshot != null && !videoPlayView.isPlaying()) {
            ToastUtils.getInstance().showOneToast(baseActivity.getString(R.string.video_no_play_no_screenshot));
            return;
        }
        if (TextUtils.isEmpty(screenshotPath)) {
            return;
        }
        // Options are stored because the capture is asynchronous and its result is handled later
        // in onVideoMessage.
        this.ivScreenshot = ivScreenshot;
        this.screenshotPath = screenshotPath;
        this.screenshotIsUpload = isUpload;
        this.screenshotIsHint = isHint;
        screenshotVideoFirst = false;
        videoPlayView.playVideoScreenshot(screenshotPath);
    }

    /**
     * Silent variant for grabbing a frame: no toast, no upload, and the flag makes the result
     * handler only run the media scan.
     */
    public void screenshotVideoFirst(ImageView ivScreenshot, String filePath) {
        if (ivScreenshot != null && !videoPlayView.isPlaying()) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        this.ivScreenshot = ivScreenshot;
        this.screenshotPath = filePath;
        this.screenshotIsUpload = false;
        screenshotVideoFirst = true;
        videoPlayView.playVideoScreenshot(filePath);
    }

    /**
     * 上传图片
     */
    private void imageUpload() {
        if (TextUtils.isEmpty(screenshotPath)) {
            return;
        }
        // Uses the last path segment as the remote name; for example, "/sdcard/pics/a.jpg" uploads
        // to "Device/pics/a.jpg".
        String[] filepath = screenshotPath.split("/");
        CosUploader.getInstance().uploadFile("Device/pics/" + filepath[filepath.length - 1], screenshotPath, type -> handleUploadResult(type));
    }

    /**
     * 对图片上传结果的处理
     */
    private void handleUploadResult(Cfg.OperationResultType type) {
        // On success the file is added to the media store and the path is passed with the result
        // message to uploadImage; result types other than SUCCESS and FAIL are ignored.
        if (type == Cfg.OperationResultType.SUCCESS) {
            baseActivity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(screenshotPath))
            ));
            LogAppUtils.logD("uploadImagePath: ", screenshotPath);

            uploadImage(screenshotPath, type.getMessage());
        } else if (type == Cfg.OperationResultType.FAIL) {
            ToastUtils.getInstance().showOneToast(baseActivity.getString(R.string.global_screenshot_fail));
        }
    }

    /**
     * Receives the local screenshot path and the message carried by the successful upload result.
     */
    protected abstract void uploadImage(String imagePath, String url);

    /**
     * 方法描述：开启回放。
     *
     * @param playVideoModel 播放的视频信息
     */
    public void firstPlayVideo(VideoPlayInfo playVideoModel, boolean isScreenshot) {
        // playVideoModel must be non-null; without a screenshot the path becomes "", which also
        // makes onVideoMessage ignore later capture results.
        isTryPlaying = true;
        playVideo = playVideoModel;
        screenshotPath = isScreenshot ? FileHelper.createPictureFilePath() : "";
        videoPlayView.playVideoByRTMP(playVideo.getUrl(), playVideo.getPlayType(), screenshotPath);
    }

    /**
     * 恢复播放
     */
    public void onVideoContinuePlay() {
        LogAppUtils.info("onVideoContinuePlay");
        isTryPlaying = true;
        videoPlayView.playVideoContinue();
    }

    protected abstract void videoSetProgress(PlaybackProgress progress);

    @Override
    public void onVideoMessage(ApiResult msg) {
        LogAppUtils.debug("base_EventMessage-----onVideoMessage:" + msg.getCode());
        switch (msg.getCode()) {
            case 330: // 播放进度
                videoSetProgress((PlaybackProgress) msg.getExtra());
                break;
            case 4117: {
                // 播放器主动截图
                if (!TextUtils.isEmpty(screenshotPath) && String.valueOf(videoPlayView.getPlayerId()).equals(msg.getTag()) ) {
                    baseActivity.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(screenshotPath))
                    ));
                    // A first-frame capture only consumes its flag; otherwise the result is shown
                    // and uploaded only while a play is requested.
                    if (screenshotVideoFirst) {
                        screenshotVideoFirst = false;
                    } else if (isTryPlaying) {
                        if (ivScreenshot != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes the preview at half width and half height, a quarter of the
                            // pixels, since it is only shown briefly in a small animation.
                            options.inSampleSize = 2;
                            Bitmap bitmap = BitmapFactory.decodeFile(screenshotPath, options);
                            ivScreenshot.setImageBitmap(bitmap);
                            ivScreenshot.setVisibility(View.VISIBLE);
                            screenshotAnimation(ivScreenshot);
                        }
                        if (screenshotIsUpload) {
                            imageUpload();
                        } else {
                            if (screenshotIsHint) {
                                ToastUtils.getInstance().showOneToast(baseActivity.getString(R.string.global_screenshot_success_to_album));
                            }
                        }
                    }
                }
                break;
            }
            case 4118:
                // 播放器主动截图失败
                ToastUtils.getInstance().showOneToast(baseActivity.getString(R.string.video_screenshot_fail));
                break;
        }
    }

    /**
     * 暂停播放
     */
    public void onVideoPause() {
        LogAppUtils.info("onVideoPause");

        // Recording is stopped before pausing so the file is finalised and reported through the
        // callback.
        if (isRecording) {
            stopRecording();
        }
        isTryPlaying = false;
        videoPlayView.playVideoPause();
    }

    /**
     * 停止播放
     */
    public void onVideoStop() {
        LogAppUtils.info("onVideoStop");

        // Full teardown: recording, loading timer, retry count and playing timer are all reset
        // before the player itself is stopped.
        if (isRecording) {
            stopRecording();
        }
        if (isLoading) {
            cancelLoadingCountDown();
        }
        resetPlayNum = 0;
        cancelPlayCountDown();
        isTryPlaying = false;
        videoPlayView.playVideoStop();
    }

    /**
     * 重新播放
     */
    public void onVideoReplay() {
        onVideoStop();
        LogAppUtils.info("onVideoReplay");

        // Without a stored playVideo, replay only stops playback.
        if (playVideo != null) {
            firstPlayVideo(playVideo, false);
        }
    }

    /**
     * 播放暂停切换
     */
    public void onReplayPauseChange(ValueCallback<Boolean> callback) {
        // The callback receives the new paused state: false after resuming and true after pausing.
        if (videoPlayView.isPause()) {
            onVideoContinuePlay();
            callback.onReceiveValue(false);
        } else {
            onVideoPause();
            callback.onReceiveValue(true);
        }
    }

    /**
     * 是否暂停
     */
    public boolean getIsPause() {
        return videoPlayView.isPause();
    }

    /**
     * 是否正在播放
     */
    public boolean getIsPlaying() {
        return videoPlayView.isPlaying();
    }

    public PlaybackType getPlayType() {
        return videoPlayView.getVideoType();
    }

    /**
     * Starts or cancels the wave animation together with showing or hiding loadView; either view
     * may be null.
     */
    public void setLoadViewVis(boolean isShow) {
        if (isShow) {
            if (waveView != null) {
                waveView.playAnimation();
            }
            if (loadView != null) {
                loadView.setVisibility(VISIBLE);
            }
        } else {
            if (waveView != null) {
                waveView.cancelAnimation();
            }
            if (loadView != null) {
                loadView.setVisibility(GONE);
            }
        }
    }

    /**
     * 图片截图动画
     */
    private void screenshotAnimation(final ImageView imageView) {
        // Shrinks the preview from full size to zero over 300 ms while it moves down, so the
        // capture appears to fly toward the bottom.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, -1, 0.5f, -1, 0.5f);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setFillAfter(false);//动画执行完后是否停留在执行完的状态
        // Moves 5 dp right and down to the view height minus 75 dp; for example, a 600 px height
        // at density 2 gives 600 - 150 = 450 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, ScreenUtils.dip2px(BaseContext.instance, 5), 0, getHeight() - ScreenUtils.dip2px(BaseContext.instance, 75));
        translateAnimation.setDuration(300L);
        AnimationSet animationSet = new AnimationSet(false);//false 表示使用自己的插值器
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With fillAfter false the view returns to its normal transform, so it is hidden
                // here to stop it reappearing at full size.
                imageView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animationSet);
    }

    protected abstract void playing();

    protected abstract void videoError(int status);

    @Override
    public void onLoading() {
        // Player callbacks may arrive off the main thread, so showing the view is posted to the
        // main looper while the timer starts right away.
        if (!isLoading) {
            isLoading = true;
            isTimeout = false;
            loadingCountDown.start();
            if (loadView != null && loadView.getVisibility() != VISIBLE) {
                new Handler(Looper.getMainLooper()).post(() -> showLoadView());
            }
        }
    }

    @Override
    public void onHideLoading() {
        // Loading has ended, so the subclass is told playback started and both the loading and
        // playing timers stop.
        playing();

        resetPlayNum = 0;
        cancelLoadingCountDown();
        cancelPlayCountDown();
    }

    @Override
    public void onPlayComplete() {
        isTryPlaying = false;
        videoPlayView.playVideoStop();
    }

    public void setVideoInfo(VideoPlayInfo videoPlayInfo) {
        playVideo = videoPlayInfo;
    }

    public void changePlayPosition(int step) {
        videoPlayView.changePlayPosition(step);
    }

    public void changeScreamStatus() {
        // Toggles between portrait and landscape fullscreen based on the current isScream value.
        if (isScream) {
            showPortraitScreen();
        } else {
            showLandscapeFullScreen();
        }
    }

    /**
     * 竖屏显示
     */
    protected void showPortraitScreen() {
        WindowManager.LayoutParams params = baseActivity.getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN brings back the status bar before the orientation is forced to
        // portrait.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        baseActivity.getWindow().setAttributes(params);
        baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isScream = false;

        videoPlayView.invalidate();
    }

    /**
     * 横屏全屏显示
     */
    protected void showLandscapeFullScreen() {
        WindowManager.LayoutParams params = baseActivity.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        baseActivity.getWindow().setAttributes(params);
        // Sensor landscape allows either landscape direction while the window stays fullscreen.
        baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        isScream = true;

        videoPlayView.invalidate();
    }

    public boolean isFullScream() {
        return isScream;
    }

    public void playVideoByP2P(DeviceVideo deviceVideo) {
        // The previous timer is cancelled first so each attempt gets the full 6 s, and attempts
        // are refused after a loading timeout.
        cancelPlayCountDown();
        if (isTimeout) {
            return;
        }
        LogAppUtils.logD(TAG, "\u901a\u8fc7P2P\u8fdb\u884c\u89c6\u9891\u64ad\u653e -> playVideoByP2P: " + deviceVideo.toString());
        isTryPlaying = true;
        playingCountDown.start();
        this.deviceVideo = deviceVideo;
        // Uses the stored isMute, true by default, so timer-driven replays keep the last chosen
        // mute state.
        videoPlayView.playVideoByP2P(deviceVideo.getDeviceUUID(), deviceVideo.getDevicePwd(), deviceVideo.getLinkHandler(), deviceVideo.getChannel(), StreamOption.createBasic(isMute));
    }

    /**
     * Besides playing, stores the mute choice for later single-argument calls, including the
     * replay made when the playing timer expires; isHd is not used here.
     */
    public void playVideoByP2P(DeviceVideo deviceVideo, boolean isMute, boolean isHd) {
        cancelPlayCountDown();
        if (isTimeout) {
            return;
        }
        LogAppUtils.logD(TAG, "\u901a\u8fc7P2P\u8fdb\u884c\u89c6\u9891\u64ad\u653e -> playVideoByP2P: " + deviceVideo.toString());
        isTryPlaying = true;
        this.isMute = isMute;
        playingCountDown.start();
        this.deviceVideo = deviceVideo;
        videoPlayView.playVideoByP2P(deviceVideo.getDeviceUUID(), deviceVideo.getDevicePwd(), deviceVideo.getLinkHandler(), deviceVideo.getChannel(), StreamOption.createBasic(isMute));
    }

    /**
     * Audio-only link: it starts no playing timer and is not blocked by isTimeout.
     */
    public void dialVoiceByP2P(DeviceVideo deviceVideo) {
        LogAppUtils.logD(TAG, "\u901a\u8fc7P2P\u8fdb\u884c\u97f3\u9891\u64ad\u653e -> dialVoiceByP2P: " + deviceVideo.toString());
        isTryPlaying = true;
        this.deviceVideo = deviceVideo;
        videoPlayView.dialVoiceByP2P(deviceVideo.getDeviceUUID(), deviceVideo.getLinkHandler());
    }

    public void playTFVideoByP2P(DeviceVideo deviceVideo, boolean isAssistPlay) {
        LogAppUtils.info("\u901a\u8fc7P2P\u8fdb\u884cTF\u5361\u64ad\u653e -> playTFVideoByP2P: " + deviceVideo.toString());
        isTryPlaying = true;
        this.deviceVideo = deviceVideo;
        // Sends a control command for channel 0 before starting TF playback; TF playback has no
        // playing-timer timeout.
        videoPlayView.playTFVideoCtr(deviceVideo.getDeviceUUID(), 0, DeviceCommand.codeFour());
        videoPlayView.playTFVideoByP2P(deviceVideo.getDeviceUUID(), deviceVideo.getDevicePwd(), deviceVideo.getLinkHandler(), deviceVideo.getChannel(), deviceVideo.getFileName(), isAssistPlay);
    }

    public void chooseTFRemoteFile(DeviceVideo deviceVideo) {
        LogAppUtils.info("\u901a\u8fc7P2P\u8fdb\u884cTF\u5361\u64ad\u653e -> chooseTFRemoteFile: " + deviceVideo.toString());
        isTryPlaying = true;
        this.deviceVideo = deviceVideo;
        videoPlayView.chooseTFRemoteFile(deviceVideo.getDeviceUUID(), 0, deviceVideo.getFileName());
    }

    public void pauseTFByP2P(String deviceUUID) {
        // Pausing or resuming TF playback only sends a control command and updates isTryPlaying.
        isTryPlaying = false;
        tfVideoCtrl(deviceUUID, DeviceCommand.codeTwo());
    }

    public void continuePlayTFByP2P(String deviceUUID) {
        isTryPlaying = true;
        tfVideoCtrl(deviceUUID, DeviceCommand.codeThree());
    }

    public void tfVideoCtrl(String deviceUUID, DeviceCommand command) {
        videoPlayView.playTFVideoCtr(deviceUUID, 0, command);
    }

    public void clearPlayVideoByP2P() {
        isTryPlaying = false;
        // With deviceVideo cleared, a pending playing-timer expiry neither replays nor reconnects.
        deviceVideo = null;
    }

    public void startRecording(String recordFilePath, ResultCallBack<String> recordCallBack) {
        duration = 0;
        this.recordVideoPath = recordFilePath;
        // The callback is stored before validation so that both early failures are reported
        // through onResult with code 0.
        this.recordCallBack = recordCallBack;
        LogAppUtils.logD(TAG, "recordFilePath: " + recordFilePath);
        if (TextUtils.isEmpty(recordFilePath)) {
            this.recordCallBack.onResult(0, baseActivity.getString(R.string.video_hint_record_address_no_null));
            return;
        }
        if (!videoPlayView.isPlaying()) {
            this.recordCallBack.onResult(0, baseActivity.getString(R.string.video_no_play_no_record));
            return;
        }

        videoPlayView.playRecordVideoOnOff(true, recordFilePath);
        // Starting again while recording restarts the five-minute timer, and duration counts again
        // from 0.
        if (isRecording) {
            recordCountDown.cancel();
        }
        isRecording = true;
        recordCountDown.start();
    }

    public void stopRecording() {
        isRecording = false;
        recordCountDown.cancel();
        videoPlayView.playRecordVideoOnOff(false, recordVideoPath);

        // Trace: stopping after three ticks leaves duration 3, so the file is deleted and the
        // caller is told the recording was too short.
        if (duration < 5) {
            FileUtils.deleteDirectoryAllOrFile(new File(recordVideoPath));
            recordCallBack.onResult(0, baseActivity.getString(R.string.video_record_no_5second));
        } else {
            // An empty or missing file counts as a failed recording even after 5 s or more.
            if (FileUtils.getFileSize(recordVideoPath) > 0) {
                baseActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(recordVideoPath))));
                recordCallBack.setStop(baseActivity.getString(R.string.global_download_success_to_album));
            } else {
                recordCallBack.onResult(0, baseActivity.getString(R.string.video_record_fail));
            }
        }
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    /**
     * Returns the frame bitmap currently held by the play view.
     */
    public Bitmap getImage() {
        return videoPlayView.getBitmap();
    }

    public void reset() {
        // Restores the play view's zoom to its default.
        videoPlayView.resetZoom();
    }

    public void setZoom(boolean enable) {
        videoPlayView.setZoom(enable);
    }
}
