/*
 * Records a short video with the camera, uploads it and returns its address and length to the
 * caller. A tap on start_record begins recording and starts a one-second tick. The tick fills a
 * progress bar to 15 and stops recording on the next tick, and a tap on the recording animation
 * stops it earlier. While recorded is true, the back and camera buttons mean "record again" and
 * "upload" instead of "close" and "switch camera". handleUploadResult then returns the URL and a
 * "00:ss" time, or shows the upload button again on failure.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.GifView;
import com.bravavik.common.widget.CircleProgressView;
import com.bravavik.common.widget.SmartVideoView;
import com.prideria.yuankeshi.R;

import java.util.Objects;

import app.net.CosUploader;
import app.net.SessionManager;
import app.util.StringUtils;

public class CameraActivity extends BaseActivity implements CircleProgressView.OnCircleLongClickListener {

    public static final int INITIAL_PROGRESS = 0;
    private SmartVideoView videoView;
    private ProgressBar progressBar;
    private GifView ivRecording;
    private CircleProgressView circularProgressBar;
    /**
     * Seconds counted by the tick since recording began. It is used for the progress bar and later
     * for the returned duration.
     */
    private int seconds;
    /**
     * True after a recording has stopped and until it is discarded or sent for upload. It switches
     * what the back and camera buttons do.
     */
    private boolean recorded;

    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 swaps in the second animation once the first one has played. Message 2 is
            // the one-second tick, which re-posts itself.
            switch (msg.what) {
                case 1:
                    ivRecording.setMovieResource(R.raw.record_video2);
                    break;

                case 2:
                    seconds++;
                    // Trace from a start at 0: ticks 1 to 15 fill the bar (max 15), and the 16th
                    // tick, about 16 seconds in, stops the recording. So seconds is 16 when the
                    // recording ends by itself.
                    if (seconds > 15) {
                        removeMessages(2);
                        showRecordedState();
                    } else {
                        progressBar.setProgress(seconds);
                        timerHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String resultPath;

    @Override
    protected int setContentById() {
        return R.layout.activity_camera;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.color_000000);
    }

    @Override
    protected void initView() {
        // Fails straight away if there is no session instance.
        Objects.requireNonNull(SessionManager.getInstance());
        videoView = (SmartVideoView) viewUtils.getView(R.id.video_view);

        progressBar = (ProgressBar) viewUtils.getView(R.id.video_progress);
        progressBar.setMax(15);

        ivRecording = (GifView) viewUtils.getView(R.id.record_gif);
        ivRecording.setOnClickListener(this);
        circularProgressBar = (CircleProgressView) viewUtils.getView(R.id.circle_view);
        circularProgressBar.setOnLongClickListener(this);
        circularProgressBar.setOnClickListener(this);

        viewUtils.setOnClickListener(R.id.iv_back, this);
        viewUtils.setOnClickListener(R.id.start_record, this);
        viewUtils.setOnClickListener(R.id.iv_camera, this);
    }

    @Override
    protected void initData() {
        // The preview is enabled only when the camera permission is already granted. Request code
        // 1 is answered in onRequestPermissionsResult, which opens the preview.
        if (isPermissionGranted(1, Manifest.permission.CAMERA)) {
            videoView.setCanPreview(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // After a recording, back discards it: the start controls and tip come back, the
            // preview reopens, and the counter and progress bar reset. With no recording, back
            // closes the screen.
            if (recorded) {
                viewUtils.setVisible(R.id.start_record, true);
                viewUtils.setVisible(R.id.record_video_tip, true);
                viewUtils.setText(R.id.record_video_tip, getString(R.string.video_record_touch_start));
                viewUtils.setImageDrawable(R.id.iv_back, ContextCompat.getDrawable(CameraActivity.this, R.drawable.select_vid_btn_back));
                viewUtils.setImageDrawable(R.id.iv_camera, ContextCompat.getDrawable(CameraActivity.this, R.drawable.select_vid_btn_change));

                videoView.openPreview();
                seconds = 0;
                progressBar.setProgress(INITIAL_PROGRESS);
                progressBar.setVisibility(View.GONE);
                recorded = false;
            } else {
                finish();
            }
            
        } else if (id == R.id.iv_camera) {
            if (recorded) {
                // The button is hidden and recorded cleared so it can't start a second upload. A
                // failed upload shows the button again and sets recorded so the user can retry.
                viewUtils.setVisible(R.id.iv_camera, false);
                String fileName = videoView.getFileName();
                String videoLocalPath = videoView.getOutputFile().getPath();
                showLoadingDialog();
                // The file is uploaded under the "Device/videos/" prefix with the view's own file
                // name. The result arrives in handleUploadResult through the callback.
                CosUploader.getInstance().uploadFile("Device/videos/" + fileName, videoLocalPath, new ActivityNetCallback(this));
                recorded = false;
            } else {
                // With no recording, this button switches between front and back camera. The
                // camera is released before the preview reopens with the new facing.
                videoView.isFront(!videoView.isFront());
                videoView.releaseCamera();
                videoView.openPreview();
            }
            
        } else if (id == R.id.start_record) {
            videoView.startRecording();
            viewUtils.setVisible(R.id.start_record, false);
            viewUtils.setVisible(R.id.record_gif, true);
            ivRecording.setMovieResource(R.raw.record_video1);
            progressBar.setVisibility(View.VISIBLE);
            seconds = 0;
            progressBar.setProgress(INITIAL_PROGRESS);
            progressBar.setVisibility(View.VISIBLE);
            // Message 1 is timed to the first animation's length. Message 2 starts the one-second
            // tick.
            timerHandler.sendEmptyMessageDelayed(1, ivRecording.getMovieDur());
            timerHandler.sendEmptyMessageDelayed(2, 1000);
            viewUtils.setText(R.id.record_video_tip, getString(R.string.video_record_touch_stop));

        } else if (id == R.id.record_gif) {
            // A tap on the recording animation stops recording before the 15-second limit.
            showRecordedState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder and camera are released whenever the screen pauses, so a recording in
        // progress is stopped there.
        videoView.releaseMediaRecorder();
        videoView.releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            videoView.openPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startRecording() {
        videoView.startRecording();
    }

    public void stopRecordingState() {
        // Unlike showRecordedState, this does not cancel the tick or hide the tip and recording
        // animation.
        videoView.stopRecording();
        recorded = true;
        viewUtils.setVisible(R.id.circle_view, false);
        viewUtils.setImageDrawable(R.id.iv_back, ContextCompat.getDrawable(CameraActivity.this, R.drawable.select_vid_btn_back));
        viewUtils.setImageDrawable(R.id.iv_camera, ContextCompat.getDrawable(CameraActivity.this, R.drawable.select_vid_btn_ok));
    }

    private void showRecordedState() {
        videoView.stopRecording();
        recorded = true;
        // Cancels the tick so a recording stopped by a tap is not also stopped again by the timer.
        timerHandler.removeMessages(2);
        viewUtils.setVisible(R.id.circle_view, false);
        viewUtils.setVisible(R.id.record_video_tip, false);
        viewUtils.setVisible(R.id.record_gif, false);
        viewUtils.setImageDrawable(R.id.iv_back, ContextCompat.getDrawable(CameraActivity.this, R.drawable.select_vid_btn_back));
        viewUtils.setImageDrawable(R.id.iv_camera, ContextCompat.getDrawable(CameraActivity.this, R.drawable.select_vid_btn_ok));
    }

    public static void handleUploadResult(CameraActivity activity, Cfg.OperationResultType result) {
        activity.dismissLoadingDialog();
        if (result == Cfg.OperationResultType.SUCCESS) {
            // On success, the result message is treated as the uploaded file's address. A leading
            // "https" is changed to "http" before it is returned.
            activity.resultPath = result.getMessage();
            if (!StringUtils.isEmpty(activity.resultPath) && activity.resultPath.startsWith("https")) {
                activity.resultPath = activity.resultPath.replace("https", "http");
            }

            Intent intent = new Intent();
            intent.putExtra("intent_string", activity.resultPath);
            String reTime;
            // Makes the "00:ss" time. For example, 7 becomes "00:07" and 12 becomes "00:12". A
            // recording that ran to the timer has seconds at 16, which is capped to 15 and gives
            // "00:15".
            if (activity.seconds < 10) {
                reTime = "00:0" + activity.seconds;
            } else {
                if (activity.seconds > 15) {
                    activity.seconds = 15;
                }
                reTime = "00:" + activity.seconds;

            }
            intent.putExtra("recoding_time", reTime);
            activity.setResult(RESULT_OK, intent);
            activity.finish();

        } else if (result == Cfg.OperationResultType.FAIL) {
            LogAppUtils.error("上传失败 ：" + result);
            ToastUtils.getInstance().showOneToast(R.string.hint_save_fail_retry);
            // On failure, the upload button shows again and recorded is restored, so the same file
            // can be sent again.
            activity.viewUtils.setVisible(R.id.iv_camera, true);
            activity.recorded = true;
        }
    }
}
