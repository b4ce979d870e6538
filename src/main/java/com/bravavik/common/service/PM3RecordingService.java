/*
 * Runs one timed voice recording per start command. onStartCommand reads the time limits and
 * device type, picks a file under the app's voice folder, sizes the recorder by device and starts
 * a RecordingTimer for the maximum length. stopRecording is called when the timer finishes or from
 * onDestroy. The recording flag is shared with the timer, which acts only on a recording still
 * marked as running.
 */
package com.bravavik.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import app.device3.NumericEntity;
import audio.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Records one voice file per start (none for a start while recording) and broadcasts "record_success" or
 * "record_fail" when it stops.
 */
public class PM3RecordingService extends Service {//录音service

    /**
     * Package-visible so RecordingTimer can read it; set to true only after startRecording
     * succeeds.
     */
    boolean recording;
    private AudioRecorder recorder;
    private String fileName = null;
    private String folderPath = null;
    private DeviceType deviceType;
    long elapsedMinutes = 0;
    // 计时器
    private long startTime = 0;
    private long elapsedMillis = 0;

    /**
     * minRecordTime is in seconds (default 5), while maxRecordTime is in milliseconds (default
     * 300000, five minutes).
     */
    private int minRecordTime;
    private int maxRecordTime = 5 * 60 * 1000;  //不超过最大时长

    // 停止录音
    public void stopRecording(boolean isTimeUp) {
        if (recorder != null) {
            if (recorder.isRecording()) {
                recorder.stopRecording();
            }
        }
        recording = false;
        elapsedMillis = (System.currentTimeMillis() - startTime);
        // A time-up stop skips the minimum-length check. With minRecordTime 5 and 3200 ms elapsed,
        // minutes is 0 and seconds is 3, so the fail broadcast goes out with value 0; at 65000 ms
        // minutes is 1 and the check is passed.
        if (!isTimeUp) {
            elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);
            long second = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) - TimeUnit.MINUTES.toSeconds(elapsedMinutes);
            // The check is also off when minRecordTime is 0 or the maximum is exactly 5000 ms.
            if (minRecordTime != 0 && maxRecordTime != 5000 && 0 == elapsedMinutes && second < minRecordTime) {
                ToastUtils.getInstance().showOneToast(getResources()
                        .getString(R.string.hint_record_time_less_than_x_second, minRecordTime));
                NumericEntity entity = new NumericEntity();
                entity.setTaskId("record_fail");
                entity.setCacheTime(fileName, 0);
                entity.setValue(0L);
                entity.setResultString(folderPath + "/" + fileName);
                BaseContext.instance.sendBroadcast(entity);
                return;
            }
        }
        recorder = null;
        LogAppUtils.logD("PM3RecordingService", "MAX_TIME: " + maxRecordTime + "  fileName: " + fileName);
        NumericEntity entity = new NumericEntity();
        entity.setTaskId("record_success");
        entity.setCacheTime(fileName, 0);
        // Success reports the measured length in milliseconds and the full path built from folder
        // and file name.
        entity.setValue(elapsedMillis);
        entity.setResultString(folderPath + "/" + fileName);
        BaseContext.instance.sendBroadcast(entity);
    }

    public PM3RecordingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            // This stop counts as not time-up, so a short recording ended by destruction still
            // gets the minimum-length check.
            stopRecording(false);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while recording leaves that recording and its timer running.
        if (recording) {
            return START_NOT_STICKY;
        }
        // IS_MAX_TIME is in milliseconds and also sets how long the RecordingTimer runs.
        maxRecordTime = intent.getIntExtra("IS_MAX_TIME", 5 * 60 * 1000);
        Bundle bundle = intent.getExtras();
        deviceType = (DeviceType) bundle.getSerializable("DEVICE_TYPE");
        minRecordTime = bundle.getInt("RECORD_MIN_TIME", 5);
        while (true) {
            fileName = "record_voice_" + System.currentTimeMillis() + ".mp3";
            folderPath = FileUtils.getAppFolderPath("voice");
            File folder = new File(folderPath);
            // 路径被普通文件占用时重试
            if (!folder.exists() || folder.isDirectory()) {
                break;
            }
        }
        // 8k voice devices record at 8000 Hz, all others at 16000 Hz.
        if (DeviceType.is8kVoiceDevice(deviceType)) {
            recorder = new AudioRecorder(8000, 2, com.buihha.audiorecorder.PCMFormat.PCM_16BIT);
        } else {
            recorder = new AudioRecorder(16000, 2, com.buihha.audiorecorder.PCMFormat.PCM_16BIT);
        }
        recorder.setRecordCallback(new RecordingCallback(this));
        if (!recorder.isRecording()) {
            try {
                // recording and startTime are set only if the start succeeds; on IOException the
                // recorder is dropped and recording stays false, so the timer's finish later does
                // nothing.
                recorder.startRecording(folderPath, fileName);
                recording = true;
                startTime = System.currentTimeMillis();
            } catch (IOException e) {
                e.printStackTrace();
                recorder = null;
            }
        }
        // The timer starts even when recording failed to start; it ticks every second, but only
        // its finish acts.
        new RecordingTimer(PM3RecordingService.this, maxRecordTime, 1000).start();
        return START_NOT_STICKY;
    }

}
