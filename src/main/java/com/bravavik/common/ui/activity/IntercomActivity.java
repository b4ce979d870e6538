/*
 * Runs a live call screen for one device: it opens a peer-to-peer link on resume, plays the stream
 * and starts two-way talk once playback begins, and tears talk, video and the link down on pause.
 * For OneKey devices the video view shrinks to 1x1 and a call view is shown instead. A 30-second
 * countdown then waits for an answering-status message: state "1" starts the call timer, and state
 * "0" or a timeout closes the page. Leaving, hanging up, timing out or a stream error publishes
 * state 0 for the device. Quality changes go through requestQuality and are mirrored into the
 * device's code rate.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.norbenia.projectframe.widget.CustomPopupWindow;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.broadcast.NetWorkStateReceiver;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CallView;
import com.bravavik.common.widget.NavView;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.prideria.yuankeshi.R;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.basemedia.NetApiManager;

import app.device2.ActionRunnable;
import app.json.AudioRecorder;
import player.FetchCallback;
import device.model.LinkInfo;
import device.model.PlaybackProgress;
import device.model.TransportType;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.LinkController;
import player.VideoPlayerListener;
import timer.CountdownTimer;
import app.util.CacheUtil;
import app.util.DialogManager;
import app.util.NetSpeedCalculator;
import app.util.NetSpeedMonitor;
import app.util.PrefsStore;
import video.DeviceVideo;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IntercomActivity extends BaseActivity implements VideoPlayerListener, FetchCallback, NavView.OnCheckedChangeListener, NotifyService.MessageListener {

    private static final String TAG = IntercomActivity.class.getName();

    public static final int DEFAULT_FLAG = 0;

    /**
     * Device passed in the "intent_bean" extra; every method dereferences it, so the activity
     * expects that extra to be present.
     */
    private DeviceBean deviceInfo;
    private VideoPlayer videoPlayer;
    private NavView navBar;
    private TextView deviceNameView;
    private TextView passTimeView;

    private CustomPopupWindow qualityPopup;
    private NetSpeedMonitor heartbeatTask;

    /**
     * Drives the elapsed-call clock; startTimer replaces it, and stopIntercom and onDestroy cancel
     * it and set it to null.
     */
    private Timer talkTimer;
    /**
     * Written on the Timer thread as "HH:MM:SS" and read on the UI thread by updateTimeText.
     */
    private String elapsedText = "00:00:00";
    private AudioRecorder intercomTalker;
    private Thread talkThread;

    private final Handler countdownHandler = new Handler();
    /**
     * Posted once a second while a OneKey call is unanswered; tickCountdown reposts it and
     * cancelCountdown removes it.
     */
    private final Runnable countdownRunnable = new IntercomTask(this, 1);
    /**
     * Seconds left before an unanswered OneKey call gives up; cancelCountdown resets it to 30.
     */
    private int countdownSeconds = 30;

    /**
     * Compared with "DOORBELL" to decide the isCall flag passed to startVideo.
     */
    private String intentString;
    private Runnable timeUpdater;

    @Override
    protected int setContentById() {
        return R.layout.activity_intercom;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.color_000000);
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        intentString = getIntent().getStringExtra("intent_string");
    }

    @Override
    protected void initView() {
        videoPlayer = (VideoPlayer) viewUtils.getView(R.id.device_video_player);
        navBar = (NavView) viewUtils.getView(R.id.nv_ctrl_bar);
        navBar.setOnCheckedChangeListener(this);
        deviceNameView = (TextView) viewUtils.getView(R.id.tv_device_name);
        passTimeView = (TextView) viewUtils.getView(R.id.tv_pass_time);
        //视频清晰度
        CustomPopupWindow clarityPop = new CustomPopupWindow(this, R.layout.layout_video_player_quality, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The activity is the click listener for all three quality buttons, so their clicks arrive
        // in onClick.
        clarityPop.getViewHolder().setOnClickListener(R.id.RB_VideoPlayer_SD, this);
        clarityPop.getViewHolder().setOnClickListener(R.id.RB_VideoPlayer_HD, this);
        clarityPop.getViewHolder().setOnClickListener(R.id.RB_VideoPlayer_SHD, this);
        qualityPopup = clarityPop;
        videoPlayer.setPopupWindow(clarityPop);
        videoPlayer.setVideoPlayerListener(this);
        videoPlayer.setPlayType(VideoPlayer.PlayerType.LIVE);
        videoPlayer.setLoadViewVis(true);
        videoPlayer.setCamera(deviceInfo);
        videoPlayer.setDevicePwd("123456");
        videoPlayer.setDeviceTypeStr(deviceInfo.getDeviceType());
        videoPlayer.setMuteStatus(false);
        videoPlayer.setIsCalling(true);
        videoPlayer.setDeviceName(deviceInfo.getCameraName());
        videoPlayer.setBgImage(deviceInfo.getCameraImg());
        // A OneKey device is voice-only: it subscribes to notify messages, hides the video by
        // sizing it to 1x1, and hides nav buttons 0 and 2 (screenshot and record in
        // onCheckedChanged).
        if (deviceInfo.getDeviceType() == DeviceType.OneKey) {
            BaseContext.instance.addNotifyListener(this);
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            layoutParams.width = 1;
            layoutParams.height = 1;
            videoPlayer.setLayoutParams(layoutParams);
            navBar.setBtnVisible(0, false);
            navBar.setBtnVisible(2, false);
            CallView callView = (CallView) viewUtils.getView(R.id.call_view);
            callView.setImageRes(R.drawable.call_icon_onekey);
            callView.setVisibility(View.VISIBLE);
            deviceNameView.setText(deviceInfo.getCameraName());
            viewUtils.setVisible(R.id.tv_tips, (true));
        }
    }

    @Override
    protected void initData() {
        if (deviceInfo.getDeviceType() == DeviceType.OneKey) {
            // The first countdown tick runs one second after the data loads.
            countdownHandler.postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button index is inverted by switchQuality, so SD sends 2, which becomes
        // requestQuality(0) and, on success, code rate "320".
        if (id == R.id.RB_VideoPlayer_SD) {//流畅
            qualityPopup.dismiss();
            if (isPlaying()) {
                switchQuality(2,true);
            }
        } else if (id == R.id.RB_VideoPlayer_HD) {//高清
            qualityPopup.dismiss();
            if (isPlaying()) {
                switchQuality(1,true);
            }
        } else if (id == R.id.RB_VideoPlayer_SHD) {//超清
            qualityPopup.dismiss();
            if (isPlaying()) {
                switchQuality(0,true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addNotifyListener in initView, which is also OneKey-only.
        if (deviceInfo.getDeviceType() == DeviceType.OneKey) {
            BaseContext.instance.removeNotifyListener(this);
        }
        if (talkTimer != null) {
            talkTimer.cancel();
            talkTimer = null;
        }
    }

    @Override
    public void onLoading() {//视频连接中
        // While the stream reconnects, recording and non-OneKey talk are stopped, and the record
        // button (index 2) is unchecked to match.
        if (videoPlayer.getIsRecording()) {
            videoPlayer.stopRecord();
        }
        if (deviceInfo.getDeviceType() != DeviceType.OneKey) {
            if (videoPlayer.getIsTalking()) {
                stopIntercom();
            }
        }
        navBar.setBtnCheck(2, false);
    }

    @Override
    public void onCloudCtrl(int progress) {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoPaused() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onMuteChange(boolean isMute) {
    }

    @Override
    public void onPlaying() {//申请对讲
        // Talk starts automatically as soon as playback begins, unless a session is already
        // running.
        if (!videoPlayer.getIsTalking()) {
            startIntercom();
        }
    }

    @Override
    public void onVideoError(int code) {
        LogAppUtils.logD(TAG, "video error code: " + code);
        // Code 0 is logged but produces no error UI.
        if (code == 0) return;
        videoPlayer.showErrorLayout(getString(R.string.global_load_fail_retry), true);
        videoPlayer.setNetSpeed("0kb/s", false);
        // Doorbell-type and OneKey calls end on any other error instead of waiting for a retry;
        // OneKey also publishes state 0 before closing.
        if (deviceInfo.getDeviceType() == DeviceType.OneKey || DeviceType.isDoorbell(deviceInfo.getDeviceType())) {//门铃类设备出错时关闭页面
            showToast(getString(R.string.call_end));
            if (deviceInfo.getDeviceType() == DeviceType.OneKey) sendAnsweringStatus();
            finish();
        }
    }

    @Override
    public void onProgress(PlaybackProgress current) {
    }

    @Override
    public void onFpsChange(int videoWidth, int videoHeight) {

    }

    @Override
    public void onRetryLink(String path) {
    }

    @Override
    public void onScreenChange(boolean isRecording) {
    }

    @Override
    public void onUploadImage(String what, String extra) {
    }

    /**
     * Buttons: 0 takes a screenshot, 1 hangs up and 2 toggles recording.
     */
    @Override
    public void onCheckedChanged(int buttonType, boolean isChecked) {
        switch (buttonType) {
            case 0:
                videoPlayer.screenshot(false);
                break;
            case 1:
                if (videoPlayer.getIsTalking()) {
                    stopIntercom();
                }
                if (deviceInfo.getDeviceType() == DeviceType.OneKey) sendAnsweringStatus();
                finish();
                break;
            case 2:
                // Each failing check unchecks button 2 again, so the toggle never shows recording
                // unless startRecord was called.
                if (!CacheUtil.isNetworkAvailable(this)) {
                    showToast(getString(R.string.global_network_fail));
                    navBar.setBtnCheck(2, false);
                } else if (!isPlaying()) {
                    navBar.setBtnCheck(2, false);
                } else if (videoPlayer.getIsRecording()) {
                    videoPlayer.stopRecord();
                    navBar.setBtnCheck(2, false);
                } else {
                    // With the video muted on a device that has sound, a confirm dialog comes
                    // first; confirming the right button leads to onTalkStateChanged, which starts
                    // the recording.
                    if (videoPlayer.getIsVideoMute() && DeviceType.hasVoices(deviceInfo.getDeviceType())) {//开启静音
                        DialogManager.getInstance().showTitledDialog(IntercomActivity.this, null, getResources().getString(R.string.device_hint_mute), getResources().getString(R.string.global_cancel), getResources().getString(R.string.global_confirm), new ActivityNetCallback(this));
                    } else {//没打开静音
                        navBar.setBtnCheck(2, true);
                        videoPlayer.startRecord();
                    }
                }
                break;
        }
    }

    /**
     * Shows a toast as a side effect whenever the video is not playing, so callers get user
     * feedback without adding their own.
     */
    private boolean isPlaying() {
        boolean isPlaying = videoPlayer.getIsPlaying();
        if (!isPlaying) showToast(getString(R.string.hint_video_no_play_control));
        return isPlaying;
    }

    public static void onTalkStateChanged(IntercomActivity activity, DialogManager.ButtonPosition buttonPosition) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            activity.navBar.setBtnCheck(2, true);
            activity.videoPlayer.startRecord();
        }
    }

    /**
     * Converts a UI index (0 top, 2 lowest) into the request value in reverse order. For example,
     * 0 becomes requestQuality(2), which maps to "1024" in onQualityResult. Nothing is sent when
     * saveResult is false.
     */
    public void switchQuality(int toResult, boolean saveResult) {//比特率
        if (!saveResult) return;
        if (toResult == 0) {//超清
            requestQuality(2);
        } else if (toResult == 1) {//高清
            requestQuality(1);
        } else if (toResult == 2) {//流畅
            requestQuality(0);
        }
    }

    private void startIntercom() {
        // The talking flag is set before the recorder starts, so onPlaying will not start a second
        // session meanwhile.
        videoPlayer.setIsTalking(true);
        intercomTalker = new AudioRecorder(this, deviceInfo.getAudioSamplingFrequencyType(), TransportType.P2P);
        intercomTalker.setVolumeCallback(new ActivityValueCallback(this));

        if (deviceInfo.getDeviceType() == DeviceType.OneKey) {
            intercomTalker.setPushEnabled(true);
        }
        MediaControl.getInstance().p2pSetIntercom(deviceInfo.getCameraId(), true);
        // Any earlier recorder thread is interrupted before it is replaced, so only the newest one
        // keeps a reference.
        if (talkThread != null) {
            talkThread.interrupt();
        }
        talkThread = new Thread(intercomTalker);
        talkThread.start();
        startTimer();
    }

    /**
     * Publishes {"ACTION":"REPLY_TO_ANSWERING_STATUS","VALUE":{"state":0,...}} to
     * "data_from_server/<cameraId>". State 0 is the same value onAnsweringStatus treats as
     * hang-up. Failures are only printed.
     */
    private void sendAnsweringStatus() {
        try {
            JSONObject answerMsg = new JSONObject();
            answerMsg.put("ACTION", "REPLY_TO_ANSWERING_STATUS");

            JSONObject valueObj = new JSONObject();
            valueObj.put("state", 0);
            valueObj.put("device_id", "");
            answerMsg.put("VALUE", valueObj);

            String topic = "data_from_server/" + deviceInfo.getCameraId();
            NetApiManager.getInstance().publish(topic, answerMsg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(String message) {
        try {
            // Only REPLY_TO_ANSWERING_STATUS messages are handled. The VALUE map is handed to the
            // UI thread because this callback may arrive off it; parse errors are printed and
            // ignored.
            Map<String, Object> map = JsonUtils.jsonToMap(message);
            if ("REPLY_TO_ANSWERING_STATUS".equals(map.get("ACTION"))) {
                Map<String, Object> resultMap = ResultUtils.getMapFromResult(map, "VALUE");
                runOnUiThread(new ActivityDataDispatchRunnable(this, resultMap));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onAnsweringStatus(IntercomActivity activity, Map<String, Object> resultMap) {
        String state = ResultUtils.getStringFromResult(resultMap, "state");
        // State "1" means answered: the countdown stops, the name and timer views appear, the tips
        // are hidden and the clock starts. State "0" closes the page, and any other value is
        // ignored.
        if ("1".equals(state)) {//应答
            activity.cancelCountdown();
            activity.deviceNameView.setVisibility(View.VISIBLE);
            activity.passTimeView.setVisibility(View.VISIBLE);
            activity.viewUtils.setVisible(R.id.tv_tips, false);
            activity.startTimer();
        } else if ("0".equals(state)) {//挂断
            activity.finish();
        }
    }

    private void cancelCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownSeconds = 30;
    }

    /**
     * Cancels any running timer first, so two timers never write elapsedText at once.
     */
    private void startTimer() {
        timeUpdater = new IntercomTask(this, 3);
        long startTime = SystemClock.elapsedRealtime();
        if (talkTimer != null) {
            talkTimer.cancel();
        }
        talkTimer = new Timer("对讲计时器");
        talkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Elapsed time is measured from elapsedRealtime, so wall-clock changes do not
                // affect it. For example, 3725 s gives 3725/3600=1, (125)/60=2 and 125%60=5, which
                // formats as "01:02:05".
                int elapsed = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                String time1 = new DecimalFormat("00").format((elapsed / 3600));
                String time2 = new DecimalFormat("00").format(((elapsed % 3600) / 60));
                String time3 = new DecimalFormat("00").format(((elapsed % 3600) % 60));
                elapsedText = time1 + ":" + time2 + ":" + time3;
                // The TimerTask runs on a background thread, so the text is updated through the UI
                // thread.
                runOnUiThread(timeUpdater);
            }
        }, 0, 1000);
    }

    public static void updateTimeText(IntercomActivity activity) {
        if (activity.passTimeView != null) activity.passTimeView.setText(activity.elapsedText);
    }

    @Override
    public void fail(long threadId, String resultMsg) {
        runOnUiThread(new IntercomTask(this, 0));
    }

    public static void showLoadError(IntercomActivity activity) {
        activity.videoPlayer.showErrorLayout(activity.getString(R.string.global_load_fail_retry), true);
    }

    /**
     * Each tick lowers the count and reposts itself one second later. Starting from 30, the 30th
     * tick reaches 0, so an unanswered call closes about 30 seconds after initData. At zero it
     * resets, publishes state 0 for OneKey and finishes.
     */
    public static void tickCountdown(IntercomActivity activity) {
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.countdownHandler.postDelayed(activity.countdownRunnable, 1000);
        } else {
            activity.cancelCountdown();
            if (activity.deviceInfo.getDeviceType() == DeviceType.OneKey) activity.sendAnsweringStatus();
            activity.finish();
        }
    }

    /**
     * Index 0, 1 and 2 become "320", "640" and "1024", the same strings onVideoPlayerClick reads
     * to pre-check the popup. On failure the code rate is left unchanged and the result message is
     * shown.
     */
    public static void onQualityResult(IntercomActivity activity, int quality, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            if (quality == 0) {
                activity.deviceInfo.setCodeRate("320");
            } else if (quality == 1) {
                activity.deviceInfo.setCodeRate("640");
            } else if (quality == 2) {
                activity.deviceInfo.setCodeRate("1024");
            }
        } else if (resultType == Cfg.OperationResultType.FAIL) {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }

    /**
     * Receives the NetSpeedMonitor's reports: a message with what 101010 carries the speed String
     * in obj, which is shown on the player.
     */
    private final Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101010://网速
                    videoPlayer.setNetSpeed((String) msg.obj, videoPlayer.getIsPlaying());
                    break;
            }
        }
    };

    private void stopIntercom() {
        // Closes the talk channel on the device before stopping the local recorder and thread,
        // then stops the call clock.
        MediaControl.getInstance().p2pSetIntercom(deviceInfo.getCameraId(), false);
        MediaControl.getInstance().p2pToDevieCloseVoice(deviceInfo.getCameraId(), 0);
        videoPlayer.setIsTalking(false);
        if (intercomTalker != null) {
            intercomTalker.stop();
        }
        if (talkThread != null) {
            talkThread.interrupt();
            talkThread = null;
        }
        if (talkTimer != null) {
            talkTimer.cancel();
            talkTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so returning to the screen reconnects the stream that onPause
        // stopped.
        startVideo("DOORBELL".equals(intentString));
    }

    /**
     * A direct link is refreshed with updateLink, and otherwise a new link is started. The
     * activity is passed as the callback that receives success or fail.
     */
    public static void subscribeStatus(IntercomActivity activity, boolean isDirect) {
        if (isDirect) {
            LinkController.getInstance().updateLink(activity.deviceInfo.getCameraId(), activity);
        } else {
            LinkController.getInstance().startLink(activity.deviceInfo.getCameraId(), false, activity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer.getIsTalking()) {
            stopIntercom();
        }
        videoPlayer.onVideoStop();
        if (heartbeatTask != null) {
            heartbeatTask.stop();
        }
        // Leaving a OneKey call by pausing ends it: the countdown stops, state 0 is published and
        // the link is closed.
        if (deviceInfo.getDeviceType() == DeviceType.OneKey) {
            cancelCountdown();
            sendAnsweringStatus();
            LinkController.getInstance().stopLink(deviceInfo.getCameraId());
        }
    }

    public static void onStreamReady(IntercomActivity activity, LinkInfo linkInfo) {
        // Ignores late results after finishing and results for a different device's link.
        if (activity.isFinishing()) return;
        if (!linkInfo.getDeviceId().equals(activity.deviceInfo.getCameraId())) return;
        // Playback is started 200 ms later on a new Handler, while the speed monitor below starts
        // at once.
        new Handler().postDelayed(new IntercomRunnable(activity, linkInfo, 1), 200L);
        activity.videoPlayer.setPlayType(VideoPlayer.PlayerType.LIVE);
        // The monitor is created once and reused, then restarted on each stream; onPause stops it.
        if (activity.heartbeatTask == null) {
            NetSpeedMonitor speedTask = new NetSpeedMonitor(activity, new NetSpeedCalculator(), activity.playerHandler);
            speedTask.setDelay(1000L);
            speedTask.setPeriod(1000L);
            activity.heartbeatTask = speedTask;
        }
        activity.heartbeatTask.start();
    }

    public static void playStream(IntercomActivity activity, LinkInfo linkInfo) {
        // OneKey dials a voice-only session and starts talk right away, without waiting for
        // onPlaying. Other devices play video, and the last argument is true when the device has
        // no camera image.
        if (activity.deviceInfo.getDeviceType() == DeviceType.OneKey) {
            activity.videoPlayer.dialVoiceByP2P(activity.buildPlayParams(activity.deviceInfo, linkInfo, "123456"));
            activity.startIntercom();
        } else {
            activity.videoPlayer.playVideoByP2P(activity.buildPlayParams(activity.deviceInfo, linkInfo, "123456"), false, TextUtils.isEmpty(activity.deviceInfo.getCameraImg()));
        }
    }

    private DeviceVideo buildPlayParams(DeviceBean deviceBean, LinkInfo linkInfo, String password) {
        DeviceVideo cameraVideo = new DeviceVideo();
        cameraVideo.setChannel(0);
        // The link's start time is stored as the link handler, and isReady marks the link as
        // direct. Sharing is on only for the share value "1".
        cameraVideo.setLinkHandler(linkInfo.getStartTime());
        cameraVideo.setDirect(linkInfo.isReady());
        cameraVideo.setDeviceUUID(deviceBean.getCameraId());
        cameraVideo.setDeviceType(deviceBean.getDeviceType());
        cameraVideo.setShare("1".equals(deviceBean.getShare()));
        cameraVideo.setDevicePwd(password);
        return cameraVideo;
    }

    //开始直播
    public void startVideo(boolean isCall) {
        videoPlayer.onLoading();
        // When the network is down or switching, the loading view stays up and no link is
        // requested; a retry or resume calls this again.
        if (NetWorkStateReceiver.handlingWifi || NetWorkStateReceiver.disconnected || !CacheUtil.isNetworkAvailable(this)) {
            return;
        }
        CountdownTimer.post(new ActionRunnable(this, isCall));
    }

    @Override
    public void onVideoPlayerClick(View v) {
        int id = v.getId();
        if (id == R.id.VideoPlayer_Clarity) {//清晰度
            if (videoPlayer.getIsRecording()) {//录像中不能进行相应的操作
                ToastUtils.getInstance().showOneToast(getString(R.string.video_recording_no_operate));
                return;
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            qualityPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popHeight = qualityPopup.getContentView().getMeasuredHeight();
            int popWidth = qualityPopup.getContentView().getMeasuredWidth();
            // Centers the popup horizontally over the button and places it just above it. For
            // example, a button at x=100 and 60 wide with a 200-wide popup gives x=100+30-100=30.
            qualityPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popWidth / 2, location[1] - popHeight);
            int checkedItemId;
            // Pre-checks the item matching the current code rate; unknown rates fall back to HD.
            switch (deviceInfo.getCodeRate()) {
                case "320":
                    checkedItemId = R.id.RB_VideoPlayer_SD;
                    break;
                case "640":
                default:
                    checkedItemId = R.id.RB_VideoPlayer_HD;
                    break;
                case "1024":
                    checkedItemId = R.id.RB_VideoPlayer_SHD;
                    break;
            }
            qualityPopup.getViewHolder().setChecked(checkedItemId, true);
        } else if (id == R.id.VideoPlayer_Error_Retry) {//重试
            // The retry button is relabelled with the help text when the device is offline, so the
            // label decides between opening the offline help page and retrying the stream.
            if (getString(R.string.global_look_for_help).contentEquals(viewUtils.getText(R.id.VideoPlayer_Error_Retry))) {
                //设备断网帮助
                Intent offlineHelpIntent = new Intent(this, BrowserActivity.class);
                offlineHelpIntent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpPageUrl));
                offlineHelpIntent.putExtra("intent_bean", deviceInfo);
                offlineHelpIntent.putExtra("reset_wifi", true);
                offlineHelpIntent.putExtra("intent_device_Id", deviceInfo.getCameraId());
                startActivity(offlineHelpIntent);
            } else {
                startVideo("DOORBELL".equals(intentString));
            }
        }
    }

    @Override
    public void success(Object o) {
        // Link success saves the device id under "device_id", then continues on the UI thread with
        // the LinkInfo.
        LinkInfo info = (LinkInfo) o;
        PrefsStore.getInstance(this).putString("device_id", deviceInfo.getCameraId());
        runOnUiThread(new IntercomRunnable(this, info, 0));
    }

    @Override
    public void onRecordStatus(int errorCode, String errorMsg) {
        // Error code 1 is treated as success and shows nothing.
        if (errorCode != 1) {
            ToastUtils.getInstance().showOneToast(errorMsg); //错误信息
        }
    }

    public void requestQuality(int codeRate) {
        // Sends the value as the device's "video_quality" field; the handler is given the same
        // value for the result.
        String confData = CommandBuilder.setSimpleFieldValue("video_quality", codeRate);
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceInfo.getCameraId(), confData, new ConfigHandler(this, codeRate));
    }
}
