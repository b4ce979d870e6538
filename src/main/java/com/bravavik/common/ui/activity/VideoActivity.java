/*
 * Plays one recorded video, either from a plain URL passed as "intent_string" or from a VideoBean
 * passed as "data", and lets the user save or delete the bean's file. initView wires up the player
 * and buttons, and initData fills in the title, the delete button and the total-time label.
 * onStart builds a replay request and hands it on after a short delay, and progress callbacks then
 * drive the player's seek bar. Saving reads the bean's file on a worker thread and posts an
 * outcome runnable back to the UI thread. Deleting first asks for confirmation in a dialog.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.VideoBean;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.prideria.yuankeshi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import player.VideoPlayerListener;
import app.net.MediaStoreHelper;
import device.model.PlaybackProgress;
import device.model.PlaybackType;
import app.util.DialogManager;
import app.util.StringUtils;
import video.VideoPlayInfo;

/**
 * intent传入视频界面数据:
 * 1. intent_string 用于播放 videoBean = null， 隐藏删除按钮
 * 2. data（VideoBean）不为空时显示删除按钮
 */
public class VideoActivity extends BaseActivity implements VideoPlayerListener {
    /**
     * "No seek waiting" value of the player's waiting progress.
     */
    public static final int MIN_PROGRESS_SEEK_FLAG = -1;
    /**
     * Log tag; the full class name is also reused by onProgress for debug output.
     */
    private final String tag = VideoActivity.class.getName();

    private String videoUrl;

    private VideoBean videoBean;

    private VideoPlayer videoPlayer;

    @Override
    protected int setContentById() {
        return R.layout.activity_video;
    }


    @Override
    protected void initData() {
        // A plain URL only plays: the delete button stays hidden, and the title and duration come
        // from the extras "videoTitle" and "videoTotalTime".
        videoUrl = getIntent().getStringExtra("intent_string");
        String durationStr = "--:--";
        if (!TextUtils.isEmpty(videoUrl)) {
            // On API 26 and later, a URL starting with "https" has every "https" substring
            // replaced with "http" before playback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!StringUtils.isEmpty(videoUrl)) {
                    if (videoUrl.startsWith("https")) {
                        videoUrl = videoUrl.replace("https", "http");
                    }
                }
            }
            durationStr = getIntent().getStringExtra("videoTotalTime");
            viewUtils.setText(R.id.NavBar_Title, getIntent().getStringExtra("videoTitle"));
            viewUtils.setVisible(R.id.iv_delete,false);
        }

        // When a VideoBean is present, its name, remark-as-duration and a visible delete button
        // take precedence over anything set from the plain-URL branch above.
        videoBean = getIntent().getParcelableExtra("data");

        if (videoBean!=null) {
            durationStr = videoBean.getRemark();
            viewUtils.setText(R.id.NavBar_Title, videoBean.getName());
            viewUtils.setVisible(R.id.iv_delete, true);
        }

        // Only "hh:mm:ss" or "mm:ss" are accepted. For example, "01:23:45" loses its first three
        // characters and shows "23:45", "12:34" is kept as it is, and anything else shows "--:--".
        String time = "--:--";
        if (StringMatchUtils.isMatchTargetPattern(durationStr, "^[\\d]{2}:[\\d]{2}:[\\d]{2}$")) {
            time = durationStr.substring(3);
        } else if (StringMatchUtils.isMatchTargetPattern(durationStr, "^[\\d]{2}:[\\d]{2}$")) {
            time = durationStr;
        }
        // videoPlayer must already be assigned by initView, or this call fails.
        videoPlayer.setVideoTotalTime(time);
    }

    @Override
    protected void initView() {
        videoPlayer = viewUtils.getView(R.id.video_player);
        videoPlayer.setPlayType(VideoPlayer.PlayerType.NORMAL);
        videoPlayer.setVideoPlayerListener(this);

        viewUtils.setOnClickListener(R.id.NavBar_LeftFirst, this);
        viewUtils.setOnClickListener(R.id.iv_download, this);
        viewUtils.setOnClickListener(R.id.iv_delete, this);

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The storage permission check comes first; without it the click ends here and nothing is
        // saved.
        if (v.getId() == R.id.iv_download) {
            // 动态申请权限
            if (!isPermissionGranted(
                    1,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }

            // Only a VideoBean with a non-empty URL can be saved; a plain "intent_string" video
            // always gets the retry hint.
            if (videoBean == null || TextUtils.isEmpty(videoBean.getUrl())) {
                showToast(getString(R.string.hint_save_fail_retry));
                return;
            }

            //在子线程中保存视频
            new Thread(new VideoActivityActionRunnable(this, 0)).start();

        } else if (v.getId() == R.id.iv_delete) {
            DialogManager.getInstance().showTitledDialog(this,
                    null,
                    getResources().getString(R.string.hint_delete_video),
                    getResources().getString(R.string.global_cancel),
                    getResources().getString(R.string.global_confirm),
                    new ActivityCallback(this));
        } else if (v.getId() == R.id.NavBar_LeftFirst) {
            onBackPressed();
        }
    }

    /**
     * 删除确认弹窗点击：确认时删除本地视频文件
     */
    public static void onDeleteDialogClick(VideoActivity activity, DialogManager.ButtonPosition buttonType) {
        // Only the RIGHT button, which is labelled confirm in onClick, deletes anything. On
        // success the activity returns RESULT_OK and closes, and on failure it stays open.
        if (buttonType == DialogManager.ButtonPosition.RIGHT) {
            if (FileUtils.deleteFile(activity.videoBean.getUrl())) {
                ToastUtils.getInstance().showOneToast(activity.getString(R.string.global_delete_success));
                activity.setResult(RESULT_OK);
                activity.finish();
            } else {
                ToastUtils.getInstance().showOneToast(activity.getString(R.string.global_delete_fail));
            }
        }
    }

    public static void playVideo(VideoActivity activity, VideoPlayInfo videoPlayInfo) {
        // Starts playback of the given info on the activity's player, with false as the second
        // argument.
        activity.videoPlayer.playRTMP(videoPlayInfo, false);
    }

    /**
     * 保存视频文件，结果在主线程中回调
     */
    public static void saveVideo(VideoActivity activity) {
        // The bean's URL is treated as a local file path here.
        File file = new File(activity.videoBean.getUrl());
        if (file.exists()) {
            try {
                FileInputStream stream = new FileInputStream(file);
                MediaStoreHelper.getInstance().insertVideo(BaseContext.appContext, stream, file.getName());
                // Each outcome posts its own action code to the UI thread: 1 after the stream is
                // handed to MediaStoreHelper, 2 when opening the stream fails, and 3 when the file
                // does not exist.
                activity.runOnUiThread(new VideoActivityActionRunnable(activity, 1));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                activity.runOnUiThread(new VideoActivityActionRunnable(activity, 2));
            }
        } else {
            activity.runOnUiThread(new VideoActivityActionRunnable(activity, 3));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A bean's URL wins over the plain intent URL, which matches the precedence used in
        // initData.
        String objectKey = videoBean == null ? videoUrl : videoBean.getUrl();
        // The video name is the current thread's CPU time in milliseconds, so it changes from one
        // onStart to the next.
        String videoName = String.valueOf(SystemClock.currentThreadTimeMillis());
        VideoPlayInfo videoPlayInfo = new VideoPlayInfo();
        videoPlayInfo.setPlayType(PlaybackType.REPLAY_TYPE);
        videoPlayInfo.setUrl(objectKey);
        videoPlayInfo.setVideoName(videoName);
        videoPlayInfo.setVideoID(0);
        // The play info is dispatched 500 ms later through a new main-thread Handler, while the
        // loading view is shown at once. A fresh request is built each time the activity becomes
        // visible again after onStop.
        new Handler().postDelayed(new ActivityDataDispatchRunnable(this, videoPlayInfo), 500);
        videoPlayer.setLoadViewVis(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the player whenever the activity leaves the screen; onStart restarts it.
        videoPlayer.onVideoStop();
    }

    @Override
    public void onVideoPlayerClick(View view) {

    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();

        setStatusBarColor(R.color.color_000000);
    }

    @Override
    public void onProgress(PlaybackProgress messageBean) {
        // Progress updates are ignored while the user drags the seek bar, or while a seek is
        // pending, so they don't fight the user's position.
        if (videoPlayer != null && !videoPlayer.getIsSeekBarTracking()) {
            int waitingProgress = videoPlayer.getWaitingProgress();
            if (waitingProgress == -1) {
                LogAppUtils.logD(tag, "progress： " + messageBean.getPlayTime() + "  duration: " + messageBean.getDuration());
                // Times arrive in milliseconds and are shown in whole seconds; for example, 125000
                // ms of play time sets the progress to 125.
                videoPlayer.setTfProgress((int) messageBean.getPlayTime() / 1000);
                videoPlayer.setTfProgressMax((int) messageBean.getDuration() / 1000);
            }
        }
    }

    @Override public void onCloudCtrl(int millis) {

    }

    @Override public void onLoading() {

    }

    @Override public void onPlaying() {

    }

    @Override public void onVideoPaused() {

    }

    @Override public void onRetryLink(String code) {

    }

    @Override public void onRecordStatus(int code, String msg) {

    }

    @Override public void onVideoPlay() {

    }

    @Override public void onScreenChange(boolean isFullScreen) {

    }

    @Override public void onFpsChange(int width, int height) {

    }

    @Override public void onPlayComplete() {

    }

    @Override public void onUploadImage(String time, String kbTime) {

    }

    @Override public void onVideoError(int progress) {

    }

    @Override public void onMuteChange(boolean canPlaying) {

    }

}
