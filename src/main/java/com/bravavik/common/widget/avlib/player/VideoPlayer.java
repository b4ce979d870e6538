/*
 * A video player view that inflates the player layout and turns swipes, taps and button clicks
 * into playback, recording, mute, screenshot and full-screen actions. It also reflects the base
 * player's loading, playing, progress, completion and message callbacks in that layout, and
 * forwards most of them to a VideoPlayerListener. The PlayerType given to setPlayType decides
 * which controls showCtrl reveals and which transport the mute toggle uses. The DeviceBean given
 * to setCamera supplies the permission, code rate and device type that those choices read. Control
 * visibility lives in isShowingCtrl, and each showCtrl call reschedules the delayed ctrlDismiss
 * task on ctrlDismissHandler. A seek chosen before playback starts is parked in waitingProgress
 * until playing() applies it.
 */
package com.bravavik.common.widget.avlib.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.norbenia.projectframe.widget.CustomPopupWindow;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.DispatchingTouchListener;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.prideria.yuankeshi.R;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.widget.BasePlayView;

import callback.ResultCallBack;
import player.VideoPlayerListener;
import app.device3.DeviceBean;
import app.json.AvLogger;
import device.model.ApiResult;
import device.model.FrameRate;
import device.model.PlaybackProgress;
import device.model.TransportType;
import video.DeviceVideo;
import video.VideoPlayInfo;
import app.util.DialogManager;
import app.util.FileHelper;
import app.util.ImageLoader;

import java.io.File;
import java.util.UUID;

/**
 * Acts as its own click and seek-bar listener, so one onClick switch on view ids and the three
 * seek-bar callbacks handle every control that initView registers.
 */
public class VideoPlayer extends BaseVideoPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    
    /**
     * Fully qualified class name, used as the prefix of log lines in setVideoTotalTime and
     * playRTSPToP2P.
     */
    private static final String TAG = VideoPlayer.class.getName();
    
    
    /**
     * 控制条隐藏时间 3 秒
     */
    private static final int CTRL_DISMISS_TIME = 3000;
    /**
     * Swipe threshold in pixels. onFling needs travel above it along one axis and drift below it
     * along the other, so a diagonal swipe of 150 by 150 sends no command.
     */
    private static final int FLING_MIN_DISTANCE = 100;
    Context mContext;
    ViewHolder viewHolder;
    /**
     * Read by onFling to decide whether cloud control applies. Each TF, P2P, dial and cloud entry
     * point, and setDeviceTypeStr, replace it with the type of the current video.
     */
    private DeviceType deviceType = DeviceType.CE1M01;
    /**
     * Either an mm:ss string or --:--, as set by setVideoTotalTime; showCtrl copies it into the
     * duration label for VIDEO_MESSAGE and NORMAL players.
     */
    private String totalTimeStr;
    /**
     * Last played-time text built by videoSetProgress; setVideoTotalTime resets it to 00:00, and
     * showCtrl writes it back into its label.
     */
    private String currentTimeStr;
    /**
     * Preset password returned by getDevicePwd until setDevicePwd replaces it; nothing else in
     * this class reads it.
     */
    private String devicePwd = "123456";
    /**
     * Last progress received. onPlayComplete sets its play time to its duration and feeds it back,
     * so the labels end at the full length.
     */
    private PlaybackProgress tempProgress;
    /**
     * 是否正在拖动进度条
     */
    private boolean isSeekBarTracking = false;
    /**
     * Current control visibility. onDown toggles it, and startCtrlDismiss only schedules the
     * delayed task while it is true.
     */
    private boolean isShowingCtrl;
    private AppCompatSeekBar acSeekBar;
    /**
     * Seek target parked when the seek bar is released while no playback is running; -1 means
     * none. playing() applies it once the stream starts, then clears it.
     */
    private int waitingProgress = -1;
    private PlayerType playerType;  //播放器类型
    /**
     * Duration in seconds parsed by setVideoTotalTime, e.g. 02:30 gives 150. A value of 0 makes
     * onStopTrackingTouch replay from the start instead of seeking.
     */
    private int totalTimeInt;//视频总时长
    private MentionShowListener mentionShowListener;
    private GestureDetector mGestureDetector;
    /**
     * Set by onFling when a swipe lands on a zoomed picture, so the next onDown leaves the
     * controls alone instead of toggling them; onDown then clears it.
     */
    private boolean isGetsureMoving;
    /**
     * Optional receiver of playback events; most callbacks here check it for null before calling
     * it.
     */
    VideoPlayerListener videoPlayerListener;
    
    //是否正在播放视频或者图片
    private boolean isShowingVideo = true;
    /**
     * Set through setCheckDevicePwdListener. Message code 12294 casts it to DeviceInfoActivity, so
     * the object passed in must be that activity; the listener is cleared after that one use.
     */
    private CheckDevicePwdListener checkDevicePwdListener;
    /**
     * Dismissed by showCtrl whenever the controls are hidden.
     */
    private CustomPopupWindow popupWindow;
    
    /**
     * Device whose permission flag, code rate and type are read by showCtrl and by the record
     * button. setCamera must run before showCtrl is used in LIVE mode and before recording is
     * started, because those paths read it directly.
     */
    private DeviceBean mCamera;
    
    //是否显示竖排的控制条(即ImageButton)
    private boolean isShowingCloudCtl = false;
    /*刚开始播放，默认为true*/
    private boolean isFirstPlay = true;
    /**
     * Makes playing() call onPlaying only once per stream start. onLoading clears it, so the next
     * playing() reports again.
     */
    private boolean isPlayerPlaying;
    /**
     * Chooses the pause or play icon of VideoPlayer_play in CLOUD_ALARM mode. playRTMP sets it,
     * onPlayComplete clears it, and the alarm pause callback stores the inverse of the paused
     * flag.
     */
    private boolean isRtmpPlaying;
    /**
     * While true, showCtrl keeps the full-screen button hidden.
     */
    private boolean isVideoCalling;
    /**
     * While true, the sound button refuses to toggle mute and shows a toast instead.
     */
    private boolean isVideoIntercom = false;
    /**
     * Starts muted. setMuteStatus is its one writer, and the sound button passes the inverse of
     * the current value.
     */
    private boolean isVideoMute = true;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the view, and every task posted here runs on that thread.
     */
    private final Handler ctrlDismissHandler = new Handler();
    /**
     * A single instance per view, so stopCtrlDismiss can remove exactly the runnable that
     * startCtrlDismiss posted.
     */
    private final Runnable ctrlDismiss;

    /**
     * Each constructor assigns the final ctrlDismiss before initView runs, since the field must be
     * set in every constructor path.
     */
    public VideoPlayer(@NonNull Context context) {
        super(context);
        ctrlDismiss = new VideoPlayerTask(this, 1);
        initView(context);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ctrlDismiss = new VideoPlayerTask(this, 1);
        initView(context);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctrlDismiss = new VideoPlayerTask(this, 1);
        initView(context);
    }

    /**
     * Inflates layout_video_player into this view and picks up the loading views that the base
     * class uses. It registers this object as the click listener for each button and routes raw
     * touches from the play surface into a GestureDetector.
     */
    private void initView(Context context) {
        mContext = context;
        // The view lookups below depend on this inflation having happened first.
        viewHolder = ViewHolder.get(context, R.layout.layout_video_player, this);
        loadView = viewHolder.getView(R.id.VideoPlayer_Loading);
        waveView = (LottieAnimationView) viewHolder.getView(R.id.loading_view);
        ivLoadingBg = (ImageView) viewHolder.getView(R.id.loading_bg);
        viewHolder.setOnClickListener(R.id.VideoPlayer_play, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_Control, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_Clarity, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_screen, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_sound, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_audio, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_download, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_FullScreen, this);
        viewHolder.setOnClickListener(R.id.iv_screen_back, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_Error_Retry, this);
        //设备未开机提示
        viewHolder.setOnClickListener(R.id.iv_camera_is_open, this);
        viewHolder.setOnClickListener(R.id.VideoPlayer_VideoMessage_Play, this);
        viewHolder.setOnClickListener(R.id.iv_back, this);
        viewHolder.setOnClickListener(R.id.iv_camera, this);
        //中间弹窗样式:版本过低
        viewHolder.setOnClickListener(R.id.tv_top_mention_btn, this);
        viewHolder.setOnClickListener(R.id.iv_top_mention_close, this);
        //全屏弹窗样式:Nvr不可用
        viewHolder.setOnClickListener(R.id.tv_whole_mention_btn, this);
        // The TF seek bar reports drags to this class; its maximum is set by setTfProgressMax.
        acSeekBar = (AppCompatSeekBar) viewHolder.getView(R.id.VideoPlayer_TFCtrlBar_SeekBar);
        acSeekBar.setOnSeekBarChangeListener(this);
        // Only onDown and onFling do work; every listener method returns false.
        mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Toggles the controls on each touch-down unless the picture is zoomed and the
                // last fling was taken as a pan. For example, when zoomed with isGetsureMoving
                // true, the toggle is skipped and the flag is reset.
                if (!videoPlayView.getZoomState() || !isGetsureMoving) {
                    showCtrl(!isShowingCtrl);
                }
                isGetsureMoving = false;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Cloud-control swipes only act while playing, on devices with cloud control, and
                // when the picture is not zoomed; a fling on a zoomed picture only sets
                // isGetsureMoving.
                if (getIsPlaying()) {
                    if (DeviceType.hasCloudCtrl(deviceType)) {
                        if (!videoPlayView.getZoomState()) {
                            // Without a listener there is nowhere to send the command, so the
                            // fling is ignored.
                            if (videoPlayerListener == null) return false;
                            //e1 为起点, e2 为终点
                            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(e1.getY() - e2.getY()) < FLING_MIN_DISTANCE) {
                                // A leftward swipe sends command 4. The start x minus the end x
                                // must exceed 100 and the vertical drift must stay under 100; e.g.
                                // (500,300) to (350,320) gives 150 and 20, so command 4 is sent.
                                videoPlayerListener.onCloudCtrl(4);
                            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(e1.getY() - e2.getY()) < FLING_MIN_DISTANCE) {
                                // Rightward swipe, mirrored test, sends command 3.
                                videoPlayerListener.onCloudCtrl(3);
                            } else if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(e1.getX() - e2.getX()) < FLING_MIN_DISTANCE) {
                                // Upward swipe sends command 2; downward, below, sends 1. A swipe
                                // that passes none of the tests sends nothing.
                                videoPlayerListener.onCloudCtrl(2);
                            } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(e1.getX() - e2.getX()) < FLING_MIN_DISTANCE) {
                                videoPlayerListener.onCloudCtrl(1);
                            }
                        } else {
                            // Marks the gesture as a pan so the following onDown does not toggle
                            // the controls.
                            isGetsureMoving = true;
                        }
                    }
                }
                return false;
            }
        });

        // Each touch on the play surface reaches the detector through this callback, and the
        // detector's boolean result is dropped.
        videoPlayView.setOnVideoPlayViewClick(new BasePlayView.OnVideoPlayViewClickListener() {
            @Override
            public void onTouch(MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
            }
        });
    }
    
   
    
    /**
     * Receives the confirm button of both the top and the whole-screen mention, and the close
     * button of the top one. Whichever of setTopMentionShow or setWholeMentionShow ran last
     * decides which instance is called.
     */
    public interface MentionShowListener {
        void onMentionClose();

        void onMentionConfirm();
    }
    
    
    /**
     * Declares no methods; for code 12294 the registered instance is cast to DeviceInfoActivity.
     */
    public interface CheckDevicePwdListener {
    }
    
    /**
     * Set through setPlayType. showCtrl, the sound button, playing() and onPlayComplete branch on
     * it, and NORMAL, like an unset value, falls into the last branch of showCtrl.
     */
    public enum PlayerType {
        LIVE,
        CLOUD_ALARM,
        CLOUD_PLAYBACK,
        TF_VIDEO,
        VIDEO_MESSAGE,
        NORMAL
    }
    
    /**
     * Passes the address on to the listener, if one is set.
     */
    @Override
    protected void retryLink(String addr) {
        if (videoPlayerListener != null) {
            videoPlayerListener.onRetryLink(addr);
        }
    }
    
    /**
     * Passes the error code on to the listener, if one is set.
     */
    @Override
    protected void videoError(int errorCode) {
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoError(errorCode);
        }
    }
    
    /**
     * Stores and forwards the progress, then writes both mm:ss labels. A value under 1000 is taken
     * as seconds and any other as milliseconds.
     */
    @Override
    protected void videoSetProgress(PlaybackProgress progress) {
        tempProgress = progress;
        if (videoPlayerListener != null) {
            videoPlayerListener.onProgress(progress);
        }
        int videoTimeInt = (int) progress.getDuration();
        //总时长
        if (viewHolder.getText(R.id.VideoPlayer_TFCtrlBar_VideoTime).equals("00:00")) {
            // For example, a duration of 95 is below 1000 and becomes 95000, which is 1 minute 35
            // seconds and shows as 01:35; 125000 stays as it is and shows as 02:05.
            int times = videoTimeInt < 1000 ? videoTimeInt * 1000 : videoTimeInt;
            int minutes = ((times / 1000) / 60);
            StringBuilder batteryBuf = new StringBuilder();
            // Pads to two digits. Minutes of 100 or more print all their digits, e.g. 6000 seconds
            // shows as 100:00.
            if (minutes < 10) {
                batteryBuf.append("0");
            } else {
                batteryBuf.append("");
            }
            String minuteStr = batteryBuf.append(minutes).toString();
            int second = ((times / 1000) % 60);
            batteryBuf = new StringBuilder();
            if (second < 10) {
                batteryBuf.append("0");
            } else {
                batteryBuf.append("");
            }
            String secondStr = batteryBuf.append(second).toString();
            viewHolder.setText(R.id.VideoPlayer_TFCtrlBar_VideoTime, minuteStr + ":" + secondStr);
        }
        
        //播放时长
        videoTimeInt = (int) progress.getPlayTime();
        // Same conversion for the play time; a play time of 0 stays 0 and shows as 00:00.
        int times = videoTimeInt < 1000 ? videoTimeInt * 1000 : videoTimeInt;
        int minutes = ((times / 1000) / 60);
        int second = ((times / 1000) % 60);
        StringBuilder buf = new StringBuilder();
        if (minutes < 10) {
            buf.append("0");
        } else {
            buf.append("");
        }
        String minuteStr = buf.append(minutes).toString();
        buf = new StringBuilder();
        if (second < 10) {
            buf.append("0");
        } else {
            buf.append("");
        }
        String secondStr = buf.append(second).toString();
        // Kept so showCtrl can restore the label for VIDEO_MESSAGE and NORMAL players.
        currentTimeStr = minuteStr + ":" + secondStr;
        viewHolder.setText(R.id.VideoPlayer_TFCtrlBar_PlayTime, currentTimeStr);
    }
    
    /**
     * Reacts to the playing state. It notifies the listener once per start, hides the cover image
     * and the error panel, trims live-only controls and applies any parked seek.
     */
    @Override
    protected void playing() {
        if (videoPlayerListener != null && !isPlayerPlaying) {
            isPlayerPlaying = true;
            videoPlayerListener.onPlaying();
        }
        viewHolder.setVisible(R.id.VideoPlayer_DefaultImage, false);
        viewHolder.setVisible(R.id.VideoPlayer_Error_Layout, false);
        // Clarity and network speed belong to live view, so other modes hide them each time
        // playback starts.
        if (playerType != PlayerType.LIVE) {
            viewHolder.setVisible(R.id.VideoPlayer_Clarity, false);
            viewHolder.setVisible(R.id.VideoPlayer_NetSpeed, false);
        }
        viewHolder.setImageDrawable(R.id.VideoPlayer_VideoMessage_Play, ContextCompat.getDrawable(mContext, R.drawable.vid_btn_supended));
        // A seek chosen while stopped is applied only now that the stream runs, then reset to -1
        // so it fires once.
        if (waitingProgress != -1) {
            changePlayPosition(waitingProgress);
            waitingProgress = -1;
        }
    }
    
    /**
     * Resets isPlayerPlaying so the next playing() notifies the listener again.
     */
    @Override
    public void onLoading() {
        super.onLoading();
        isPlayerPlaying = false;
        // The view change goes through the handler instead of being made directly, so it runs on
        // the handler's thread.
        ctrlDismissHandler.post(new VideoPlayerTask(this, 2));
        //如果正在录制的过程中出现loading状态,就停止录制
        if (isVideoRecording) {
            // Buffering during a recording stops the recording instead of letting it continue.
            stopRecord();
        }
        if (videoPlayerListener != null) {
            videoPlayerListener.onLoading();
        }
    }
    
    /**
     * Forces the last progress to its full length, then updates the play icons for the mode and
     * notifies the listener.
     */
    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
        isRtmpPlaying = false;
        // Without any progress received there is nothing to complete, and the labels stay as they
        // were.
        if (tempProgress != null) {
            long time = tempProgress.getDuration();
            tempProgress.setPlayTime(time);
            videoSetProgress(tempProgress);
        }
        // For alarm clips the dismiss timer is stopped so the controls stay up, full screen is
        // left, and isFirstPlay is set again, so the next play press restarts the clip through
        // playRTMP.
        if (playerType == PlayerType.CLOUD_ALARM) {
            stopCtrlDismiss();
            if (isScream) {
                changeScreen();
            }
            isFirstPlay = true;
            viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_play));
        } else {
            viewHolder.setImageDrawable(R.id.VideoPlayer_VideoMessage_Play, ContextCompat.getDrawable(mContext, R.drawable.vid_btn_play));
        }
        if (videoPlayerListener != null) {
            videoPlayerListener.onPlayComplete();
        }
    }
    
    /**
     * Handles the player's status codes after the base class has seen them; codes not listed here
     * cause no action in this class.
     */
    @Override
    public void onVideoMessage(ApiResult message) {
        super.onVideoMessage(message);
        AvLogger.debug("video_EventMessage-----onVideoMessage" + message.getCode());
        int code = message.getCode();
        switch (code) {
            // Reported as an error to videoPlayerListener only while a password listener is
            // registered.
            case 12:
                if (checkDevicePwdListener != null) {
                    videoPlayerListener.onVideoError(message.getCode());
                }
                break;
            case 8201:
                // Only live and TF modes react, and only when the message text equals the UUID of
                // the current device video, so a code raised for another device is ignored.
                if ((playerType == PlayerType.LIVE || playerType == PlayerType.TF_VIDEO) && deviceVideo != null
                        && message.getMessage().equals(deviceVideo.getDeviceUUID())) {
                    if (videoPlayerListener != null) {
                        videoPlayerListener.onVideoError(8201);
                    }
                }
                break;
            case 12294:
                // One-shot: the activity's ensureDeviceRegistered runs once, then the listener is
                // dropped so a repeat of this code does nothing.
                if (checkDevicePwdListener != null) {
                    ((DeviceInfoActivity) checkDevicePwdListener).ensureDeviceRegistered();
                    checkDevicePwdListener = null;
                }
                break;
            case 12305:
                // Live mode only; the extra must be a FrameRate, whose original and current fps
                // are passed on.
                if (playerType == PlayerType.LIVE) {
                    FrameRate frameRate = (FrameRate) message.getExtra();
                    frameRate.getOrginFps();
                    frameRate.getCurrentFps();
                    if (videoPlayerListener != null) {
                        videoPlayerListener.onFpsChange(frameRate.getOrginFps(), frameRate.getCurrentFps());
                    }
                }
                break;
            case 12306:
                // Always forwarded as an error when a listener exists, in every mode.
                if (videoPlayerListener != null) {
                    videoPlayerListener.onVideoError(12306);
                }
                break;
        }
    }
    
    @Override
    public void onClick(View view) {
        // Every click, including ones that do nothing in the current mode, reaches the listener
        // before the local handling below.
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPlayerClick(view);
        }
        switch (view.getId()) {
            //全屏
            case R.id.iv_screen_back:
            // The back arrow and the full-screen button both toggle the screen, whichever state it
            // is in.
            case R.id.VideoPlayer_FullScreen:
                changeScreen();
                break;
            case R.id.VideoPlayer_play:
                // The centre play button acts only for alarm clips; other modes ignore it here.
                if (playerType == PlayerType.CLOUD_ALARM) {
                    clickAlarmPlayPause();
                }
                break;
            //截图
            case R.id.VideoPlayer_screen:
                screenshot(false);
                break;
            //录像
            case R.id.VideoPlayer_audio:
                // Recording needs active playback; a tap while stopped does nothing.
                if (!getIsPlaying()) {
                    return;
                }
                //正在录制
                if (getIsRecording()) {
                    viewHolder.setImageDrawable(R.id.VideoPlayer_audio, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_video_n));
                    stopRecord();
                } else {
                    //静音状态下录像，弹出提示
                    if (isVideoMute && DeviceType.hasVoices(mCamera.getDeviceType())) {
                        // When sound is muted on a device that has audio, recording starts only
                        // after the user picks the right-hand dialog button; cancel leaves the
                        // icon and the state unchanged.
                        DialogManager.getInstance().showTitledDialog(baseActivity, null, getResources().getString(R.string.device_hint_mute),
                                getResources().getString(R.string.global_cancel),
                                getResources().getString(R.string.global_confirm),
                                position -> {
                                    if (position == DialogManager.ButtonPosition.RIGHT) {
                                        viewHolder.setImageDrawable(R.id.VideoPlayer_audio, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_video_h));
                                        startRecord();
                                    }
                                });
                    } else {
                        viewHolder.setImageDrawable(R.id.VideoPlayer_audio, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_video_h));
                        startRecord();
                    }
                }
                break;
            case R.id.VideoPlayer_sound:
                // Mute cannot change during a recording or an intercom session, so each case shows
                // its own toast and returns.
                if (isVideoRecording) {
                    ToastUtils.getInstance().showOneToast(mContext.getString(R.string.video_recording_no_voice_operate));
                    return;
                }
                if (isVideoIntercom) {
                    ToastUtils.getInstance().showOneToast(mContext.getString(R.string.video_speaking_no_voice_operate));
                    return;
                }
                // Cloud clips toggle mute over RTMP and TF playback over P2P; all other modes
                // switch live audio through setLiveMute.
                if (playerType == PlayerType.CLOUD_ALARM || playerType == PlayerType.CLOUD_PLAYBACK) {
                    setReplayMute(!isVideoMute, TransportType.RTMP);
                } else if (playerType == PlayerType.TF_VIDEO) {
                    //true-->false,  false-->true
                    setReplayMute(!isVideoMute, TransportType.P2P);
                } else {
                    setLiveMute(!isVideoMute);
                }
                break;
            case R.id.VideoPlayer_Control:
                //已经显示,则隐藏
                if (isShowingCloudCtl) {
                    // Toggles the vertical cloud-control pad together with its button icon;
                    // showCtrl reads isShowingCloudCtl later to restore the same state.
                    isShowingCloudCtl = false;
                    viewHolder.setImageDrawable(R.id.VideoPlayer_Control, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_control_n));
                    viewHolder.setVisible(R.id.full_ctrl, false);
                } else {
                    isShowingCloudCtl = true;
                    viewHolder.setImageDrawable(R.id.VideoPlayer_Control, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_control_h));
                    viewHolder.setVisible(R.id.full_ctrl, true);
                }
                break;
            case R.id.VideoPlayer_VideoMessage_Play: {
                int layoutId;
                // Pauses when isTryPlaying is true. Otherwise it resumes if getIsPlaying is true
                // and replays from the start if not. layoutId only records which icon to show, -1
                // for play and 1 for suspended.
                if (isTryPlaying) {
                    onVideoPause();
                    layoutId = -1;
                } else {
                    if (getIsPlaying()) {
                        onVideoContinuePlay();
                        layoutId = 1;
                    } else {
                        onVideoReplay();
                        layoutId = 1;
                    }
                }
                if (videoPlayerListener != null) {
                    videoPlayerListener.onVideoPlay();
                }
                viewHolder.setImageDrawable(R.id.VideoPlayer_VideoMessage_Play,
                        layoutId != -1 ? ContextCompat.getDrawable(mContext, R.drawable.vid_btn_supended) : ContextCompat.getDrawable(mContext, R.drawable.vid_btn_play));
            }
            break;

            case R.id.iv_back:
                // Delegates to the hosting activity's back handling.
                baseActivity.onBackPressed();
                break;
            case R.id.iv_camera:
                // In video-message mode this returns RESULT_OK with go_record_page set to true and
                // closes the host activity; other modes ignore the button.
                if (playerType == PlayerType.VIDEO_MESSAGE) {
                    Intent intent = new Intent();
                    intent.putExtra("go_record_page", true);
                    baseActivity.setResult(Activity.RESULT_OK, intent);
                    baseActivity.finish();
                }
                break;
            case R.id.tv_top_mention_btn:
                if (mentionShowListener != null) {
                    mentionShowListener.onMentionConfirm();
                }
                break;
            case R.id.iv_top_mention_close:
                // Close hides the top mention itself before notifying; the confirm buttons leave
                // their panels visible.
                viewHolder.setVisible(R.id.ll_top_mention, false);
                if (mentionShowListener != null) {
                    mentionShowListener.onMentionClose();
                }
                break;
            case R.id.tv_whole_mention_btn:
                if (mentionShowListener != null) {
                    mentionShowListener.onMentionConfirm();
                }
                break;
        }
    }
    
    /**
     * Left empty, so dragging changes no label or position until the thumb is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Exposed through getIsSeekBarTracking while a drag is in progress.
        isSeekBarTracking = true;
    }
    
    /**
     * Converts the released thumb position into a target in seconds and either seeks now or parks
     * the target for playing().
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The animated overload of setProgress exists only from API 24 (N), so older releases jump
        // without animation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            acSeekBar.setProgress(progress, true);
        } else {
            acSeekBar.setProgress(progress);
        }
        if (totalTimeInt != 0) {
            // The target is the thumb fraction times totalTimeInt, e.g. progress 30 of a max of
            // 120 with totalTimeInt 300 gives 0.25 and a target of 75.
            float aFloat = progress * 1.0f / seekBar.getMax();
            // While the stream is running the seek happens at once; otherwise playback restarts
            // and the target waits in waitingProgress until playing() runs.
            if (isTryPlaying) {
                changePlayPosition((int) (totalTimeInt * aFloat));
            } else {
                onVideoReplay();
                waitingProgress = (int) (totalTimeInt * aFloat);
            }
        } else {
            // Without a known duration no target can be computed, so playback simply restarts from
            // the beginning.
            onVideoReplay();
        }
        // Cleared last, after the seek or replay request has been issued.
        isSeekBarTracking = false;
    }
    
    
    //是否正在录像
    boolean isVideoRecording = false;
    
    //VideoPlayer中的录像功能
    public void startRecord() {
        // Each recording gets a new random .mp4 name inside the app's movies folder, so files are
        // not overwritten. The callback resets the flag, hides the record time and restores the
        // idle icon before reporting the result code.
        startRecording(FileUtils.getAppFolderPath(Environment.DIRECTORY_MOVIES) + File.separator + UUID.randomUUID() + ".mp4", new ResultCallBack<String>() {
            @Override
            public void onResult(int code, String message) {
                isVideoRecording = false;
                viewHolder.setVisible(R.id.VideoPlayer_RecordTime, false);
                viewHolder.setImageDrawable(R.id.VideoPlayer_audio, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_video_n));
                if (videoPlayerListener != null) {
                    videoPlayerListener.onRecordStatus(code, message);
                }
            }
        });
        // Set right after recording is requested, and the listener is told status 1 with an empty
        // message.
        isVideoRecording = true;
        if (videoPlayerListener != null) {
            videoPlayerListener.onRecordStatus(1, "");
        }
    }
    
    /**
     * 停止录像
     */
    public void stopRecord() {
        // The flag is cleared before stopRecording is called, so getIsRecording is already false
        // while the stop completes.
        isVideoRecording = false;
        stopRecording();
    }
    
    
    /**
     * Uses the shared animation image view; isTimer is passed through unchanged.
     */
    public void screenshot(boolean isTimer) {
        screenshot((ImageView) viewHolder.getView(R.id.iv_screen_animation), isTimer);
    }
    
    /**
     * Passes the model string through, together with the same animation view.
     */
    public void screenshotVideoFirst(String model) {
        screenshotVideoFirst((ImageView) viewHolder.getView(R.id.iv_screen_animation), model);
    }
    
    //显示控制条
    public void showCtrl(boolean isShow) {
        // Default form that also refreshes the top bar and the clarity icon.
        showCtrl(isShow, false);
    }

    /**
     * Applies the controls for the current mode, screen state and permissions, then restarts the
     * dismiss timer. With keepTopLayout set to true, the top bar and the clarity icon keep their
     * current state.
     */
    public void showCtrl(boolean isShow, boolean keepTopLayout) {
        // Hiding the controls also closes any popup attached through setPopupWindow.
        if (popupWindow != null && !isShow) {
            popupWindow.dismiss();
        }
        if (!keepTopLayout) {
            // The top bar appears only when isScream is true and the controls are being shown.
            viewHolder.setVisible(R.id.VideoPlayer_TopLayout, isScream && isShow);
        }
        isShowingCtrl = isShow;
        if (mCamera != null && !keepTopLayout) {
            if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH) {
                // The clarity icon follows the camera code rate and app language: 320 gives SD and
                // 640 gives HD. A value outside 320, 640 and 1024 leaves the icon unchanged.
                if ("320".equals(mCamera.getCodeRate())) {
                    viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_sd_en));
                } else if ("640".equals(mCamera.getCodeRate())) {
                    viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_hd_en));
                } else if ("1024".equals(mCamera.getCodeRate())) {
                    // At 1024 a two-clarity device shows HD and any other device shows FHD.
                    if (DeviceType.isTwoClarityDevice(mCamera.getDeviceType())) {
                        viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_hd_en));
                    } else {
                        viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_fhd_en));
                    }
                }
            } else if ("320".equals(mCamera.getCodeRate())) {
                viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_sd_cn));
            } else if ("640".equals(mCamera.getCodeRate())) {
                viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_hd_cn));
            } else if ("1024".equals(mCamera.getCodeRate())) {
                if (DeviceType.isTwoClarityDevice(mCamera.getDeviceType())) {
                    viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_hd_cn));
                } else {
                    viewHolder.setImageDrawable(R.id.VideoPlayer_Clarity, ContextCompat.getDrawable(mContext, R.drawable.new_press_clarity_fhd_cn));
                }
            }
        }
        if (mCamera != null) {
            // The screenshot button needs isScream, visible controls and a permission value of
            // "1".
            viewHolder.setVisible(R.id.VideoPlayer_screen, isScream && isShow && mCamera.getPermission().equals("1"));
        }
        // The sound button appears only for devices with audio while a video, not a picture, is
        // shown; in all other cases it stays hidden.
        if (mCamera != null && DeviceType.hasVoices(mCamera.getDeviceType()) && isShowingVideo) {
            viewHolder.setVisible(R.id.VideoPlayer_sound, isShow);
        } else {
            viewHolder.setVisible(R.id.VideoPlayer_sound, false);
        }
        viewHolder.setImageDrawable(R.id.VideoPlayer_sound,
                ContextCompat.getDrawable(mContext, isVideoMute ? R.drawable.fs_icon_voice_h : R.drawable.fs_icon_voice_n));
        // An active call keeps the full-screen button hidden.
        viewHolder.setVisible(R.id.VideoPlayer_FullScreen, isShow && !isVideoCalling);
        viewHolder.setImageDrawable(R.id.VideoPlayer_FullScreen,
                ContextCompat.getDrawable(mContext, isScream ? R.drawable.new_press_video_halfscreen : R.drawable.new_press_video_fullscreen));
        if (playerType == PlayerType.LIVE) {
            // The live branch reads mCamera directly, so setCamera must have run. Talk needs
            // permission "1" on a device outside the G3 series, isScream and visible controls.
            if (!DeviceType.isG3Series(mCamera.getDeviceType()) && mCamera.getPermission().equals("1")) {
                viewHolder.setVisible(R.id.iv_full_talk, isScream && isShow);
            } else {
                viewHolder.setVisible(R.id.iv_full_talk, false);
            }
            viewHolder.setVisible(R.id.VideoPlayer_Clarity, isShow);
            viewHolder.setVisible(R.id.VideoPlayer_download, false);
            // The cloud-control button appears only with isScream and visible controls; the pad
            // itself follows the isShowingCloudCtl state saved by the control click.
            if (mCamera != null && DeviceType.hasCloudCtrl(mCamera.getDeviceType()) && mCamera.getPermission().equals("1")) {
                if (isScream && isShow) {
                    viewHolder.setVisible(R.id.VideoPlayer_Control, true);
                    if (isShowingCloudCtl) {
                        viewHolder.setImageDrawable(R.id.VideoPlayer_Control, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_control_h));
                        viewHolder.setVisible(R.id.full_ctrl, true);
                    } else {
                        viewHolder.setImageDrawable(R.id.VideoPlayer_Control, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_control_n));
                        viewHolder.setVisible(R.id.full_ctrl, false);
                    }
                } else {
                    viewHolder.setVisible(R.id.VideoPlayer_Control, false);
                    viewHolder.setVisible(R.id.full_ctrl, false);
                }
            }
            viewHolder.setVisible(R.id.VideoPlayer_play, false);
            // The record button needs isScream, visible controls and permission "1", and its icon
            // mirrors the current recording state.
            if (isScream && isShow && mCamera.getPermission().equals("1")) {
                viewHolder.setVisible(R.id.VideoPlayer_audio, true);
                if (getIsRecording()) {
                    viewHolder.setImageDrawable(R.id.VideoPlayer_audio, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_video_h));
                } else {
                    viewHolder.setImageDrawable(R.id.VideoPlayer_audio, ContextCompat.getDrawable(mContext, R.drawable.fs_icon_video_n));
                }
            } else {
                viewHolder.setVisible(R.id.VideoPlayer_audio, false);
            }
        } else if (playerType == PlayerType.TF_VIDEO) {
            // TF playback hides every mode button on this bar.
            viewHolder.setVisible(R.id.VideoPlayer_Control, false);
            viewHolder.setVisible(R.id.VideoPlayer_play, false);
            viewHolder.setVisible(R.id.VideoPlayer_audio, false);
            viewHolder.setVisible(R.id.VideoPlayer_Clarity, false);
            viewHolder.setVisible(R.id.VideoPlayer_download, false);
        } else if (playerType == PlayerType.CLOUD_PLAYBACK) {
            viewHolder.setVisible(R.id.VideoPlayer_Control, false);
            viewHolder.setVisible(R.id.VideoPlayer_play, false);
            viewHolder.setVisible(R.id.VideoPlayer_audio, false);
            // Cloud playback offers only the screenshot button, following the controls.
            viewHolder.setVisible(R.id.VideoPlayer_screen, isShow);
            viewHolder.setVisible(R.id.VideoPlayer_Clarity, false);
            viewHolder.setVisible(R.id.VideoPlayer_download, false);
        } else if (playerType == PlayerType.CLOUD_ALARM) {
            viewHolder.setVisible(R.id.VideoPlayer_screen, false);
            viewHolder.setVisible(R.id.VideoPlayer_Control, false);
            viewHolder.setVisible(R.id.VideoPlayer_audio, false);
            viewHolder.setVisible(R.id.VideoPlayer_Clarity, false);
            // Download shows only for a picture (isShowingVideo false) that has a playVideo; the
            // play button shows only for video.
            viewHolder.setVisible(R.id.VideoPlayer_download, isShow && playVideo != null && !isShowingVideo);
            viewHolder.setVisible(R.id.VideoPlayer_play, isShow && isShowingVideo);
            if (isRtmpPlaying) {
                viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_pause));
            } else {
                viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_play));
            }
        } else if (playerType == PlayerType.VIDEO_MESSAGE) {
            // Video messages show the seek bar row and the camera button instead of full screen,
            // and restore the time labels.
            viewHolder.setVisible(R.id.VideoPlayer_FullScreen, false);
            viewHolder.setVisible(R.id.ll_seek_bar, isShow);
            viewHolder.setVisible(R.id.iv_camera, true);
            viewHolder.setText(R.id.VideoPlayer_TFCtrlBar_PlayTime, currentTimeStr);
            viewHolder.setText(R.id.VideoPlayer_TFCtrlBar_VideoTime, totalTimeStr);
        } else {
            viewHolder.setVisible(R.id.VideoPlayer_FullScreen, false);
            viewHolder.setVisible(R.id.ll_seek_bar, isShow);
            viewHolder.setText(R.id.VideoPlayer_TFCtrlBar_PlayTime, currentTimeStr);
            viewHolder.setText(R.id.VideoPlayer_TFCtrlBar_VideoTime, totalTimeStr);
        }
        // Stopping before starting keeps at most one dismiss task pending, so each call gives a
        // fresh 3-second delay.
        stopCtrlDismiss();
        startCtrlDismiss();
    }

    //    开始倒计时隐藏控制条
    public void startCtrlDismiss() {
        // Only schedules while the controls are visible and the mode is not TF_VIDEO, so TF
        // controls stay up until hidden some other way.
        if (ctrlDismissHandler != null && ctrlDismiss != null && isShowingCtrl && playerType != PlayerType.TF_VIDEO) {
            ctrlDismissHandler.postDelayed(ctrlDismiss, CTRL_DISMISS_TIME);
        }
    }
    
    
    //    停止倒计时隐藏控制条
    public void stopCtrlDismiss() {
        // Removes the pending dismiss task, if any; calling this with none pending has no effect.
        if (ctrlDismissHandler != null && ctrlDismiss != null) {
            ctrlDismissHandler.removeCallbacks(ctrlDismiss);
        }
    }
    
    
    /**
     * Applies mute to the given transport and then records the state and icon through
     * setMuteStatus.
     */
    public void setReplayMute(boolean isMute, TransportType transportType) {
        MediaControl.getInstance().setMuteCtrl(isMute, transportType);
        setMuteStatus(isMute);
    }
    
    /**
     * Shows or hides the top mention. An empty text keeps the previous content, and an empty
     * button text hides the button.
     */
    public void setTopMentionShow(boolean isTopShow, String mentionText, String btnText, MentionShowListener
            showListener) {
        viewHolder.setVisible(R.id.ll_top_mention, isTopShow);
        if (!TextUtils.isEmpty(mentionText)) {
            viewHolder.setText(R.id.tv_top_mention_content, mentionText);
        }
        if (!TextUtils.isEmpty(btnText)) {
            viewHolder.setVisible(R.id.tv_top_mention_btn, true);
            viewHolder.setText(R.id.tv_top_mention_btn, btnText);
        } else {
            viewHolder.setVisible(R.id.tv_top_mention_btn, false);
        }
        // Replaces any listener set earlier by either mention method.
        this.mentionShowListener = showListener;
    }
    
    public void setWholeMentionShow(boolean isTopShow, String mentionText, String btnText, MentionShowListener
            showListener) {
        // Same rules as the top mention, but for the whole-screen panel and its own button.
        viewHolder.setVisible(R.id.ll_whole_mention, isTopShow);
        if (!TextUtils.isEmpty(mentionText)) {
            viewHolder.setText(R.id.tv_whole_mention_content, mentionText);
        }
        if (!TextUtils.isEmpty(btnText)) {
            viewHolder.setVisible(R.id.tv_whole_mention_btn, true);
            viewHolder.setText(R.id.tv_whole_mention_btn, btnText);
        } else {
            viewHolder.setVisible(R.id.tv_whole_mention_btn, false);
        }
        this.mentionShowListener = showListener;
    }
    
    /**
     * Parses an mm:ss string into totalTimeInt, e.g. 05:30 gives 5 times 60 plus 30, which is 330.
     * Empty or malformed text, such as 1:05:30, becomes --:-- with 0.
     */
    public void setVideoTotalTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = "--:--";
        }
        totalTimeStr = timeStr;
        // Every new duration restarts the played-time text at 00:00.
        currentTimeStr = "00:00";
        // Exactly two digits, a colon and two digits are accepted, so the parse below cannot fail
        // on format.
        if (StringMatchUtils.isMatchTargetPattern(totalTimeStr, "^[\\d]{2}:[\\d]{2}$")) {
            String[] times = totalTimeStr.split(":");
            totalTimeInt = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
        } else {
            LogAppUtils.debug(TAG + " 获取的时间不对：totalTimes=" + totalTimeStr);
            totalTimeStr = "--:--";
            totalTimeInt = 0;
        }
        
        LogAppUtils.debug("SUN totalTimeInt=" + totalTimeInt);
    }
    
    public void chooseTFFile(final DeviceVideo video) {
        // A null video changes nothing.
        if (video == null) {
            return;
        }
        deviceType = video.getDeviceType();
        chooseTFRemoteFile(video);
        // keepTopLayout is true, so the top bar and the clarity icon stay as they were.
        showCtrl(true, true);
    }
    
    /**
     * 不隐藏控制条播放
     */
    public void playByTF(final DeviceVideo video, boolean isMute) {
        // A null video changes nothing; otherwise the device type is taken from the video before
        // playback starts.
        if (video == null) {
            return;
        }
        deviceType = video.getDeviceType();
        playTFVideoByP2P(video, isMute);
        showCtrl(true, true);
    }
    
    public void continuePlayTF(final String videoUUID) {
        continuePlayTFByP2P(videoUUID);
        // Sets the pause icon on the message play button after resuming.
        viewHolder.setImageDrawable(R.id.VideoPlayer_VideoMessage_Play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_pause));
    }
    
    public void pauseTF(final String videoUUID) {
        pauseTFByP2P(videoUUID);
        // Sets the play icon after pausing.
        viewHolder.setImageDrawable(R.id.VideoPlayer_VideoMessage_Play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_play));
    }
    
    public void setAndShowDefaultImage(String url) {
        // Posted to the handler so the image change runs on its thread; the url is handled by
        // onSetDefaultImageTask.
        ctrlDismissHandler.post(new PlayerCallbackTask(this, url));
    }

    /**
     * Static entry points that take the player as an argument. This one hides the error panel when
     * it is visible and always hides the centre play button.
     */
    public static void onLoadingTask(VideoPlayer player) {
        if (player.viewHolder.getView(R.id.VideoPlayer_Error_Layout).getVisibility() == View.VISIBLE) {
            player.viewHolder.setVisible(R.id.VideoPlayer_Error_Layout, false);
        }
        player.viewHolder.setVisible(R.id.VideoPlayer_play, false);
    }

    public static void onSetDefaultImageTask(VideoPlayer player, String url) {
        // An empty url shows a plain colour resource instead of loading an image; in both cases
        // the cover is then made visible.
        if (TextUtils.isEmpty(url)) {
            player.viewHolder.setImageResource(R.id.VideoPlayer_DefaultImage, R.color.color_000000);
        } else {
            ImageLoader.loadImage((ImageView) player.viewHolder.getView(R.id.VideoPlayer_DefaultImage), url);
        }
        player.viewHolder.setVisible(R.id.VideoPlayer_DefaultImage, true);
    }

    public static void onShowDefaultImageTask(VideoPlayer player) {
        // Shows the cover without changing its content.
        player.viewHolder.setVisible(R.id.VideoPlayer_DefaultImage, true);
    }

    public static void onCtrlDismissTimeout(VideoPlayer player) {
        // Hides the controls through the normal showCtrl path, which also closes the popup.
        player.showCtrl(false);
    }
    
    public void showDefaultImage() {
        // Posted through the handler so the view change runs on its thread.
        ctrlDismissHandler.post(new VideoPlayerTask(this, 0));
    }
    
    /**
     * rtmp 播放，不隐藏控制条
     */
    public void playRTMP(final VideoPlayInfo video, boolean isMute) {
        // A null video changes nothing. Otherwise the clip is marked as started and playing before
        // firstPlayVideo runs, so showCtrl draws the pause icon.
        if (video == null) return;
        viewHolder.setImageDrawable(R.id.VideoPlayer_VideoMessage_Play, ContextCompat.getDrawable(mContext, R.drawable.vid_btn_supended));
        isFirstPlay = false;
        isRtmpPlaying = true;
        firstPlayVideo(video, isMute);
        showCtrl(true, true);
    }
    
    /**
     * 云录播
     */
    public void playRTMPCloud(final VideoPlayInfo video, DeviceType
            deviceType, boolean isMute) {
        // Returns without playing for a null video; otherwise stores the new device type and
        // starts the clip without touching the controls.
        if (video == null || this.deviceType == null) return;
        isFirstPlay = false;
        this.deviceType = deviceType;
        firstPlayVideo(video, isMute);
    }
    
    @Override
    public void dialVoiceByP2P(final DeviceVideo video) {
        // The device type is taken from the video after the base call, then the controls are shown
        // with the top bar left as it is.
        super.dialVoiceByP2P(video);
        deviceType = video.getDeviceType();
        showCtrl(true, true);
    }
    
    //    从rtsp流转换到p2p流
    public void playRTSPToP2P(final String videoUUID, long time) {
        LogAppUtils.logD(TAG, "从 rtsp 流切换到 p2p 流");
        // Switches the current view to P2P at the given time; the last argument is passed as true.
        videoPlayView.togglePlayVideoByP2P(videoUUID, time, true);
    }
    
    @Override
    public void playVideoByP2P(final DeviceVideo video, boolean isAutoPlay, boolean inOut) {
        // Takes the device type from the video after the base call, then shows the controls and
        // keeps the top bar as it is.
        super.playVideoByP2P(video, isAutoPlay, inOut);
        deviceType = video.getDeviceType();
        showCtrl(true, true);
    }
    
    /**
     * 如果点击过程中，正在播放视频进行点击则暂停
     */
    public void clickAlarmPlayPause() {
        // The first press of an alarm clip starts it through playRTMP; later presses toggle pause
        // on the running clip.
        if (isFirstPlay && isShowingVideo) {
            if (playVideo != null) {
                // playRTMP is called with mute false, and the stored mute state is applied right
                // after, so the clip keeps the mute setting the user had.
                playRTMP(playVideo, false);
                //播放开始之后保持当前的静音状态
                setReplayMute(getIsVideoMute(), TransportType.RTMP);
                viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_pause));
            }
        } else {
            // The callback's value is true when the clip is now paused, so isRtmpPlaying holds its
            // inverse and the icon switches to match.
            onReplayPauseChange(value -> {
                isRtmpPlaying = !value;
                if (value) {
                    videoPlayerListener.onVideoPaused();
                    viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_play));
                } else {
                    videoPlayerListener.onVideoPlay();
                    viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(mContext, R.drawable.new_press_video_pause));
                }
            });
        }
    }

    /**
     * The pause state reported by onReplayPauseChange for an alarm clip (true: now paused), as the
     * callback in clickAlarmPlayPause handles it.
     */
    public static void onAlarmPauseChanged(VideoPlayer player, Boolean value) {
        // Storing the inverse lets showCtrl draw the same icon later.
        player.isRtmpPlaying = !value;
        if (value) {
            player.videoPlayerListener.onVideoPaused();
            player.viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(player.mContext, R.drawable.new_press_video_play));
        } else {
            player.videoPlayerListener.onVideoPlay();
            player.viewHolder.setImageDrawable(R.id.VideoPlayer_play, ContextCompat.getDrawable(player.mContext, R.drawable.new_press_video_pause));
        }
    }
    
    
    public void screenshot(ImageView iv, final boolean isTimerShot) {
        // A new picture path is created for each shot; the last argument is passed as true.
        String picPath = FileHelper.createPictureFilePath();
        this.screenshot(iv, picPath, isTimerShot, true);
    }
    
    public void setIsCameraOpen(boolean isShow) {
        viewHolder.setVisible(R.id.ll_is_open, isShow);
    }
    
    public void setDeviceName(String deviceName) {
        viewHolder.setText(R.id.tv_device_name, deviceName);
    }
    
    /**
     * Audio is opened exactly when mute is false, and the state is then recorded for the icon and
     * the listener.
     */
    public void setLiveMute(boolean isMute) {
        videoPlayView.setIsOpenAudio(!isMute);
        setMuteStatus(isMute);
    }
    
    public void setMuteStatus(boolean isMute) {
        // Single writer of isVideoMute; it also updates the sound icon and tells the listener.
        this.isVideoMute = isMute;
        viewHolder.setImageDrawable(R.id.VideoPlayer_sound, isVideoMute ? ContextCompat.getDrawable(mContext, R.drawable.fs_icon_voice_h) : ContextCompat.getDrawable(mContext, R.drawable.fs_icon_voice_n));
        if (videoPlayerListener != null) {
            videoPlayerListener.onMuteChange(isMute);
        }
    }
    
    public void setCheckDevicePwdListener(CheckDevicePwdListener listener) {
        checkDevicePwdListener = listener;
    }
    
    
    public void setCamera(DeviceBean camera) {
        mCamera = camera;
    }
    
    public void setPopupWindow(CustomPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
    
    //设置网速显示
    public void setNetSpeed(String netSpeed, boolean isShow) {
        // Writes the same text into both speed labels and sets both to the same visibility.
        viewHolder.setText(R.id.VideoPlayer_NetSpeed, netSpeed);
        viewHolder.setText(R.id.tv_net_speed, netSpeed);
        viewHolder.setVisible(R.id.VideoPlayer_NetSpeed, isShow);
        viewHolder.setVisible(R.id.tv_net_speed, isShow);
    }
    
    public void setBgImage(String url) {
        // Uses one colour resource for the placeholder, error and fallback images.
        ImageLoader.loadImageWithPlaceholder((ImageView) viewHolder.getView(R.id.VideoPlayer_DefaultImage), url, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd
        );
    }
    
    public void setPlayType(PlayerType playType) {
        // Cloud playback starts with the screenshot button shown and the record button removed,
        // before showCtrl runs.
        this.playerType = playType;
        if (playType == PlayerType.CLOUD_PLAYBACK) {
            viewHolder.getView(R.id.VideoPlayer_screen).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.VideoPlayer_audio).setVisibility(View.GONE);
        }
    }
    

    @Override
    protected void uploadImage(String path, String url) {
        // Hands the captured picture path and url to the listener.
        if (videoPlayerListener != null) {
            videoPlayerListener.onUploadImage(path, url);
        }
    }
    
    public void showErrorLayout(String error, boolean isShow) {
        String retry;
        // Chooses between the retry and the help label; the button is made clickable either way.
        if (isShow) {
            retry = mContext.getString(R.string.global_retry);
        } else {
            retry = mContext.getString(R.string.global_look_for_help);
        }
        showErrorLayout(error, retry, true);
    }
    
    /**
     * @param error 错误信息
     * @param retry 重试按钮的文本
     * @param show  重试/帮助 按钮是否可点击
     */
    public void showErrorLayout(String error, @Nullable String retry, boolean show) {
        // The error panel is drawn over the cover image, and an empty error or retry text keeps
        // the previous one.
        viewHolder.setVisible(R.id.VideoPlayer_DefaultImage, true);
        viewHolder.setVisible(R.id.VideoPlayer_Error_Layout, true);
        if (!TextUtils.isEmpty(error)) {
            viewHolder.setText(R.id.VideoPlayer_Error_Tips, error);
        }
        if (!TextUtils.isEmpty(retry)) {
            viewHolder.setText(R.id.VideoPlayer_Error_Retry, retry);
        }
        // A non-clickable button gets a transparent background and is disabled, so it reads as
        // plain text.
        viewHolder.setBackgroundRes(R.id.VideoPlayer_Error_Retry, show ? R.drawable.new_shape_video_retry_bg : R.color.transparent);
        viewHolder.setEnabled(R.id.VideoPlayer_Error_Retry, show);
    }
    
    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }
    
    
    public void setTfProgressMax(int videoTimeInt) {
        // The maximum is in whatever unit setTfProgress is given, and onStopTrackingTouch divides
        // by it.
        acSeekBar.setMax(videoTimeInt);
    }
    
    public void setTfProgress(int endtime) {
        // The animated overload needs API 24 (N); older releases set the value without animation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            acSeekBar.setProgress(endtime, true);
        } else {
            acSeekBar.setProgress(endtime);
        }
    }
    
    /**
     * 仅 TF 回放时设置文本
     */
    
    public void setTextViewTxt(int id, String txt) {
        // Text changes are accepted only in TF_VIDEO mode; other modes ignore them.
        if (playerType == PlayerType.TF_VIDEO) {
            viewHolder.setText(id, txt);
        }
    }
    
    public void hideErrorLayout() {
        viewHolder.setVisible(R.id.VideoPlayer_Error_Layout, false);
    }
    
    public ViewHolder getViewHolder() {
        return viewHolder;
    }
    
    public void changeScreen() {
        // isScream picks the direction: true returns to portrait and false goes to landscape full
        // screen.
        if (isScream) {
            showPortraitScreen();
        } else {
            showLandscapeFullScreen();
        }
        // Runs after the switch, so the controls reflect the new screen state.
        showCtrl(true);
        if (videoPlayerListener != null) {
            videoPlayerListener.onScreenChange(isScream);
        }
        // After returning to portrait, reset is called on this view.
        if (!isScream) {
            this.reset();
        }
    }
    
    public void setIsVideoOrPicture(boolean isShowVideo) {
        // Read by showCtrl to choose between the video buttons and the picture download button.
        this.isShowingVideo = isShowVideo;
    }
    
    public void setIsCalling(boolean isVideoCalling) {
        this.isVideoCalling = isVideoCalling;
    }
    
    public boolean getIsLoading() {
        // Reports the base class's loading flag.
        return this.isLoading;
    }
    
    public boolean getIsRecording() {
        return this.isVideoRecording;
    }
    
    public boolean getIsSeekBarTracking() {
        return this.isSeekBarTracking;
    }
    
    public String getDevicePwd() {
        return devicePwd;
    }
    
    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }
    
    public boolean getIsTalking() {
        return this.isVideoIntercom;
    }
    
    public void setIsTalking(boolean isVideoIntercom) {
        this.isVideoIntercom = isVideoIntercom;
    }
    
    public boolean getIsVideoMute() {
        return this.isVideoMute;
    }
    
    public boolean getIsVideoOrPicture() {
        return this.isShowingVideo;
    }
    
    public void setDeviceTypeStr(DeviceType typeVersion) {
        deviceType = typeVersion;
    }
    
    public int getWaitingProgress() {
        return waitingProgress;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    public void setTouchListener(View.OnTouchListener listener) {
        // A null listener leaves the existing handlers in place; the four arrows get the given
        // listener, and the background gets a dispatching listener bound to this player.
        if (listener != null) {
            viewHolder.setOnTouchListener(R.id.iv_ctrl_top, listener);
            viewHolder.setOnTouchListener(R.id.iv_ctrl_bottom, listener);
            viewHolder.setOnTouchListener(R.id.iv_ctrl_left, listener);
            viewHolder.setOnTouchListener(R.id.iv_ctrl_right, listener);
            viewHolder.setOnTouchListener(R.id.iv_ctrl_back_ground, new DispatchingTouchListener(this));
        }
    }
    
    public static boolean onTouchCtrlArea(VideoPlayer player, View view, MotionEvent event) {
        // Touching a control area always shows the controls and restarts the dismiss timer, and
        // the event is consumed.
        player.showCtrl(true);
        return true;
    }

    public void setLoadingText(String text) {
        // Sets the text shown under the loading animation.
        viewHolder.setText(R.id.VideoPlayer_Loading_Text, text);
    }
}
