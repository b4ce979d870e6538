/*
 * Plays live and TF-card video from a device over P2P, records the playing stream to a file, and
 * runs a loading timeout. The public play methods fill in defaults, reset a shared two-attempt
 * counter and ask MediaControl for a link handler. On success the callback hands the returned
 * device id and start time to the playback overloads; on failure it retries or reports through the
 * listener. Recording waits for a device event before starting its countdown timer. stopRecording,
 * whether called by hand, by that timer or by the loading timeout, sends the off command and
 * judges success by the output file's size.
 */
package com.galsania.avlib.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.galsania.avlib.basemedia.MediaControl;

import java.io.File;

import event.DeviceStatusManager;
import event.EventCallbacks;
import app.json.AvLogger;
import device.model.ApiResult;
import device.model.DeviceCommand;
import device.model.LinkInfo;
import device.model.StreamOption;
import player.FetchCallback;
import player.TimeCallback;
import player.TransferListener;

public class VideoPlayView extends BasePlayView {
    /**
     * Total link requests per public play call: the first request plus one retry.
     */
    private static final int LINK_TIMES = 2;
    /**
     * Shared by the live and TF link paths, so each public entry method resets it before its first
     * request.
     */
    private int c_linkTimes = LINK_TIMES;
    private String videoPath;
    private boolean isRecording;
    private boolean isRecordStart;
    private TransferListener<String> recordCallBack;
    private boolean isLoading;
    /**
     * SECOND must stay declared above LOADING_TIME and the timer fields, because their
     * initializers read it in declaration order.
     */
    private long SECOND = 1000;
    private long LOADING_TIME = 3 * SECOND;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reports a failed link to the listener, if one is set, with the id in the message and the
     * error code in the code field. Callers pass the uid here, and the cast to int keeps only the
     * low 32 bits of the code.
     */
    private void linkFail(String deviceId, long errorCode) {
        final ApiResult<Object> result = new ApiResult<>();
        result.setMessage(deviceId);
        result.setCode((int) errorCode);
        if (listener != null) {
            listener.onVideoMessage(result);
        }

    }

    /**
     * Requests a link handler with the relay flag fixed to false, so useRelay only travels along
     * to the retry. On success it calls the six-argument TF overload with the linked device id,
     * the password, the reported start time, the channel, the file path and the quality flag.
     */
    private void tfVDoGetLink(String deviceId, final String uid, final boolean useRelay, final String password, final int channel,
                              final String filePath, final boolean high) {
        final String device = deviceId;
        MediaControl.getInstance().getLinkHandler(uid, deviceId, false, new FetchCallback() {
            @Override
            public void success(Object result) {
                LinkInfo info = (LinkInfo) result;
                playTFVideoByP2P(info.getDeviceId(), password, info.getStartTime(), channel, filePath, high);
            }

            @Override
            public void fail(long errorCode, String message) {
                // With LINK_TIMES at 2, the first failure drops the counter to 1 and retries. The
                // second failure drops it to 0 and reports, so at most two requests are made.
                c_linkTimes -= 1;
                if (c_linkTimes > 0) {
                    tfVDoGetLink(device, uid, useRelay, password, channel, filePath, high);
                } else {
                    linkFail(uid, errorCode);
                }
            }
        });
    }

    /**
     * Uses the same retry scheme for live video but honours useRelay; on success it plays with the
     * view's current streamType.
     */
    private void videoDoGetLink(String deviceId, final String uid, final boolean useRelay, final String password, final int channel) {
        final String device = deviceId;
        MediaControl.getInstance().getLinkHandler(uid, deviceId, useRelay, new FetchCallback() {
            @Override
            public void success(Object result) {
                LinkInfo info = (LinkInfo) result;
                playVideoByP2P(info.getDeviceId(), password, info.getStartTime(), channel, streamType);
            }

            @Override
            public void fail(long errorCode, String message) {
                c_linkTimes -= 1;
                if (c_linkTimes > 0) {
                    videoDoGetLink(device, uid, useRelay, password, channel);
                } else {
                    linkFail(uid, errorCode);
                }
            }
        });
    }

    /**
     * These convenience overloads fill in the fixed password string, channel 0 and a basic stream
     * option.
     */
    public void playVideoByP2P(String deviceId, long time) {
        playVideoByP2P(deviceId, "123456", time, 0, StreamOption.createBasic(false));
    }

    public void playVideoByP2P(String deviceId, long time, boolean high) {
        playVideoByP2P(deviceId, "123456", time, 0, StreamOption.createBasic(high));
    }

    public void playVideoByP2P(String deviceId, String uid, long time) {
        playVideoByP2P(deviceId, uid, time, 0, StreamOption.createBasic(false));
    }

    public void playVideoByP2P(String deviceId, String uid) {
        playVideoByP2P(deviceId, uid, "123456");
    }

    public void playVideoByP2P(String deviceId, String uid, String password) {
        playVideoByP2P(deviceId, uid, false, password, 0);
    }

    /**
     * high is forwarded as the useRelay flag of videoDoGetLink, and the counter reset gives this
     * call a fresh two-attempt sequence.
     */
    public void playVideoByP2P(String deviceId, String uid, boolean high, String password, int channel) {
        c_linkTimes = LINK_TIMES;
        videoDoGetLink(deviceId, uid, high, password, channel);
    }

    /**
     * Selects a remote file and sends the codeOne control for the channel without requesting a
     * link or opening a stream.
     */
    public void chooseTFRemoteFile(String deviceId, int channel, String filePath) {
        MediaControl.getInstance().p2pChooseTFRemoteFile(deviceId, filePath, channel);
        playTFVideoCtr(deviceId, channel, DeviceCommand.codeOne());
    }

    public void playTFVideoByP2P(String deviceId, long time, String filePath) {
        playTFVideoByP2P(deviceId, "123456", time, 0, filePath, false);
    }

    public void playTFVideoByP2P(String deviceId, String uid, String filePath) {
        playTFVideoByP2P(deviceId, uid, 0, filePath);
    }

    public void playTFVideoByP2P(String deviceId, String uid, int channel, String filePath) {
        playTFVideoByP2P(deviceId, uid, false, "123456", channel, filePath, false);
    }

    public void playTFVideoByP2P(String deviceId, String uid, long time, String filePath) {
        playTFVideoByP2P(deviceId, uid, time, 0, filePath, false);
    }

    /**
     * Selects the file and sends the codeOne control before asking for the stream, which then
     * starts with an advanced stream option.
     */
    @Override
    public void playTFVideoByP2P(String deviceId, String uid, long time, int channel, String filePath, boolean high) {
        MediaControl.getInstance().p2pChooseTFRemoteFile(deviceId, filePath, channel);
        playTFVideoCtr(deviceId, channel, DeviceCommand.codeOne());
        playVideoByP2P(deviceId, uid, time, channel, StreamOption.createAdvanced(high));
    }

    /**
     * high is used as the relay flag and mHigh as the stream quality; resetting the counter makes
     * this a fresh two-attempt sequence.
     */
    public void playTFVideoByP2P(String deviceId, String uid, boolean high, String password, int channel, String filePath, boolean mHigh) {
        c_linkTimes = LINK_TIMES;
        tfVDoGetLink(deviceId, uid, high, password, channel, filePath, mHigh);
    }

    public void togglePlayVideoByP2P(String deviceId, long time, boolean high) {
        togglePlayVideoByP2P(deviceId, "123456", time, 0, StreamOption.createBasic(high));
    }

    public void startRecording(String videoPath, TransferListener<String> callback) {
        startRecording(videoPath, 5 * 60 * 1000, callback);
    }

    /**
     * The checks run in order: already recording, then empty path, then not playing, reporting
     * error codes 0, 0 and 1 through the callback. A failed check changes only the stored callback
     * and, once past the path check, duration and videoPath.
     */
    public void startRecording(String videoPath, int recordingTime, TransferListener<String> callback) {
        recordCallBack = callback;
        AvLogger.info("path: " + videoPath);
        if (isRecording) {
            recordCallBack.onError(0, "On video");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            recordCallBack.onError(0, "The recording address cannot be empty");
            return;
        }
        duration = 0;
        this.videoPath = videoPath;
        if (!isPlaying()) {
            recordCallBack.onError(1, "The video cannot be recorded because the video is not played");
            return;
        }
        if (isRecording) {
            recordCountDown.cancel();
        }
        // CountDownTimer fixes its length when it is constructed, so a new timer is built for the
        // requested length; it is not started here.
        RECORDING_TIME = recordingTime;
        recordCountDown = newRecordCountDown();

        isRecording = true;
        isRecordStart = false;
        // The timer starts only when eventListener sees the device's start event, and until then
        // isRecordStart stays false.
        DeviceStatusManager.getInstance().addListener(eventListener);
        playRecordVideoOnOff(true, videoPath);
    }

    /**
     * Ignores events for other devices. On the start code it marks the start, begins the countdown
     * and notifies the callback, but only while a callback is set.
     */
    EventCallbacks.DeviceSwitchListener eventListener = new EventCallbacks.DeviceSwitchListener() {
        @Override
        public void onEventMessage(ApiResult result) {
            if (!deviceId.equals(result.getMessage())) {
                return;
            }
            switch (result.getCode()) {
                // the device reports that recording has started
                case 12321:
                    AvLogger.info("RECORD_START");
                    if (recordCallBack != null) {
                        isRecordStart = true;
                        recordCountDown.start();
                        recordCallBack.start();
                    }
                    break;
            }
        }
    };

    /**
     * When a callback is given, registers a listener for the view's device, matched by suffix,
     * that reports code 4117 as onStart and code 4118 as onTick(4118) and then removes itself. It
     * stays registered until one of those codes arrives, and the request itself goes through the
     * one-argument overload.
     */
    public void playVideoScreenshot(String deviceId, final TimeCallback callback) {
        if (callback != null) {
            EventCallbacks.DeviceSwitchListener switchListener = new EventCallbacks.DeviceSwitchListener() {
                @Override
                public void onEventMessage(ApiResult result) {
                    if (VideoPlayView.this.deviceId.endsWith(result.getMessage())) {
                        switch (result.getCode()) {
                            case 4117:
                                callback.onStart();
                                DeviceStatusManager.getInstance().removeListener(this);
                                break;
                            case 4118:
                                callback.onTick(4118L);
                                DeviceStatusManager.getInstance().removeListener(this);
                                break;

                        }
                    }
                }
            };
            DeviceStatusManager.getInstance().addListener(switchListener);
        }
        VideoPlayView.this.playVideoScreenshot(deviceId);
    }

    /**
     * The timer is cancelled before the state check, so a call made while not recording still
     * stops any pending countdown.
     */
    public void stopRecording() {
        recordCountDown.cancel();
        if (!isRecording) return;
        isRecording = false;
        playRecordVideoOnOff(false, videoPath);
        DeviceStatusManager.getInstance().removeListener(eventListener);
        // No start event was seen, so the attempt counts as failed with code 2 without the file
        // being checked, and videoPath is kept.
        if (!isRecordStart) {
            recordCallBack.onError(2, "Recording failure");
            isRecordStart = false;
            return;
        }

        isRecordStart = false;
        File file = new File(videoPath);
        // A missing file counts as size 0 and is reported as error 3.
        long size = file.exists() ? file.length() : 0;

        if (size > 0) {
            recordCallBack.success("Video recording Succeeded");
        } else {
            recordCallBack.onError(3, "Video failure");
        }
        videoPath = "";
    }

    /**
     * Passes the fixed password string, channel 0 and a null last argument.
     */
    public void dialVoiceByP2P(String deviceId, long time) {
        dialVoiceByP2P(deviceId, "123456", time, 0, null);
    }

    /**
     * Read by newRecordCountDown. These fields must stay above recordCountDown so its field
     * initializer sees the 300000 ms default rather than 0.
     */
    private long RECORDING_TIME = 5 * 60 * 1000;
    private long duration = 0;
    private CountDownTimer recordCountDown = newRecordCountDown();

    private CountDownTimer newRecordCountDown() {
        return new CountDownTimer(RECORDING_TIME, SECOND) {
        @Override
        public void onTick(long millisUntilFinished) {
            // If the context is gone or its Activity is finishing, the timer is cancelled, but
            // this tick's progress is still reported.
            if (getContext() == null) {
                recordCountDown.cancel();
            } else {
                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isFinishing()) {
                        recordCountDown.cancel();
                    }
                }
            }
            // Elapsed whole seconds: with 300000 ms in total and 297000 ms left, (300000 - 297000)
            // / 1000 = 3.
            duration = (RECORDING_TIME - millisUntilFinished) / SECOND;
            recordCallBack.progress((int)duration);
        }

        @Override
        public void onFinish() {
            // Reaching the full length ends the recording through the same path as a manual stop,
            // including the file-size check.
            stopRecording();
        }
    };
    }

    /**
     * Starts the 3000 ms loading timeout only once; repeated calls while loading do nothing.
     */
    @Override
    void showLoding() {
        if(!isLoading) {
            isLoading = true;
            loadingCountDown.start();
        }
    }

    @Override
    void hindLoding() {
        cancelLoadingCountDown();
    }

    /**
     * Clears the loading flag and stops the timeout so a later showLoding can start it again.
     */
    protected void cancelLoadingCountDown() {
        isLoading = false;
        if (loadingCountDown != null) {
            loadingCountDown.cancel();
        }
    }

    public void answerVoiceMsg(String deviceId, String msgId, int ret) {
        MediaControl.getInstance().answerVoiceMsg(deviceId, msgId, ret);
    }

    /**
     * Only onFinish does any work: if loading lasts the full LOADING_TIME, an active recording is
     * stopped and the loading state is cleared.
     */
    private CountDownTimer loadingCountDown = new CountDownTimer(LOADING_TIME, SECOND) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            isLoading = false;
            if (isRecording) {
                stopRecording();
            }
            cancelLoadingCountDown();
        }
    };

}
