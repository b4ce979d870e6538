package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.bean.RecordingItem;
import com.bravavik.common.service.PM3RecordingService;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.net.ApiClient;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.net.SessionManager;
import dialog.DialogLauncher;
import app.device3.DeviceBean;
import app.device3.ListBeanItem;
import app.device3.NumericEntity;
import picker.DatePickerDialog;
import app.util.DateHelper;
import app.util.DialogManager;
import app.util.FastClickGuard;
import app.util.ImageLoader;
import app.util.CacheUtil;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddVoiceMessageActivity extends BaseActivity
        implements View.OnLongClickListener, DialogManager.ButtonCallback {

    /**
     * Passed as the request tag to every DeviceApi and ApiClient call made here.
     */
    private static final String TAG = AddVoiceMessageActivity.class.getName();


    /**
     * 音视频文件
     */
    private File recordFile;

    /**
     * Compared with voiceItem.getPlayTime() in initView; a play time equal to this leaves duration
     * at "00:00".
     */
    public static final int NO_VALUE = 0;

    /**
     * Filled from the HOME_USER_ID extra returned by the member picker (request 100); only the
     * legacy add path reads it, and only for I9M devices.
     */
    private int homeUserId;
    private CommonNavBar navBar;
    /**
     * 周日-周六的数组
     */
    int[] weekDayCheckIds = {R.id.cb_sunday, R.id.cb_monday, R.id.cb_tuesday,
            R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday};
    /**
     * The item being edited, taken from the VOICE_ITEM_DATA extra; null switches every save and
     * init path to add mode.
     */
    private ListBeanItem voiceItem;
    /**
     * Starts from the intent_int extra (default 0, text) and is replaced by voiceItem.getMsgType()
     * in initView when editing.
     */
    private int msgType;
    /**
     * Copied from device in setContentViewBefore; sendAudition sends to this id.
     */
    private String cameraId;
    /**
     * The pickers store seconds here (Date.getTime() / 1000); the legacy save sends it as s_data
     * and the proxy save turns it back into a yyyyMMdd date.
     */
    private long timestamp;              // 定时时间
    /**
     * Lower bound set each time a picker opens; onDatePicked and onDateOnlyPicked refuse any pick
     * smaller than it.
     */
    private long minTimestamp;
    /**
     * Holds the checked weekday indices as "i," text while repeat is switched off, so that
     * switching repeat back on can restore the same days.
     */
    private StringBuilder cycleBuilder;

    // 录制音频开始时间
    private Chronometer recordTimer;
    // 播放音频开始时间
    private Chronometer playTimer;
    // 播放时间
    private String duration;
    /**
     * At most one player is held; startPlayback releases the old one through stopPlayback before
     * creating a new one, and the field is null after release.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Read from the intent_string extra and dereferenced without a null check in nearly every
     * method.
     */
    private DeviceBean device;
    // 录音bean
    private RecordingItem recordingItem;
    //点击播放播放的url
    private String playUrl = "";
    /**
     * Kept by hand in the playback paths and listeners, then passed as the current state into
     * toggleVoicePlay and controlPlayback.
     */
    private boolean isPlaying = false;
    /**
     * Text content field; both save paths and both audition buttons read it.
     */
    EditText contentInput;
    int maxLength = 50;

    /**
     * Created on first use and kept, so later opens only seed and show the same dialog.
     */
    private DialogLauncher timePicker;
    /**
     * Always "HH:mm" with two-digit fields; showTimePicker pads single digits.
     */
    private String triggerTime = "00:00";

    /**
     * Only used to remove progressRunnable before playback changes.
     */
    private Handler handler = new Handler();
    /**
     * Local file path of the latest voice recording, taken from the record_success result;
     * prepareAndSubmit uploads it and onDestroy deletes it.
     */
    private String voiceUrl = "";
    /**
     * Cache key delivered with the recording; it becomes the file name under "Device/voices/" in
     * the upload path.
     */
    private String voiceCacheKey;
    /**
     * Set to true by the camera audition button for voice messages, so that after upload the URL
     * is played on the device instead of being saved; onNavBarClick sets it back to false before
     * saving.
     */
    private boolean auditionMode = false;

    //是否可录音
    private boolean canRecord = true;

    /**
     * 选择的重复条数
     */
    private int checkedDayCount = 7;
    /**
     * Chosen member id; 0 means none chosen. I9MAX and I10M-series devices refuse to save with 0.
     */
    private int lockUserId;

    /**
     * Re-posted by nothing shown here; every playback path removes it from handler before acting.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null) {
                int totalTime = mediaPlayer.getCurrentPosition();
                TimeUnit t = TimeUnit.MILLISECONDS;
                long m = t.toMinutes(totalTime);
                long s = t.toSeconds(totalTime);
                long s1 = TimeUnit.MINUTES.toSeconds(m);
            }
        }
    };

    /**
     * Saves a schedule through the older API. It collects the weekdays, checks the fields required
     * for the message type, then either posts timerVoiceUrl (add, listener index 5) or calls
     * updateSchedule (modify, listener index 6).
     */
    private void submitRemindLegacy(boolean isModify) {
        // Weekdays are collected only when repeat is on; a box's position in weekDayCheckIds is
        // the value sent, so a checked Monday box adds "1".
        boolean isRepeat = ((Switch) viewUtils.getView(R.id.repeat_switch)).isChecked();
        ArrayList<String> weekDayNos = new ArrayList<>();
        if (isRepeat) {
            for (int i = 0; i < weekDayCheckIds.length; i++) {
                CheckBox checkBox = (CheckBox) viewUtils.getView(weekDayCheckIds[i]);
                if (checkBox.isChecked()) {
                    weekDayNos.add(String.valueOf(i));
                }
            }
        }
        String tipDate = String.valueOf(timestamp);
        String msgTitle = viewUtils.getText(R.id.et_input_title).toString().trim();
        String msgContent = contentInput.getText().toString();
        if (TextUtils.isEmpty(tipDate)) {
            showToast(getString(R.string.remind_hint_select_tip_date));
        }
        // Local copy of the recorded duration; the non-media branch below clears it so that no
        // duration key is sent for text.
        String duration = this.duration;
        // Voice and video (1, 2) need only a title. Text (0) needs a title, content, and no
        // characters rejected by containsSpecialChar. Any other type skips the checks.
        if(!(1 == msgType || 2 == msgType)){
            if (msgType == 0) {
                if (StringUtils.isEmpty(msgTitle)) {
                    showToast(getString(R.string.message_hint_enter_msg_title));
                    return;
                } else if (StringUtils.isEmpty(msgContent)) {
                    showToast(getString(R.string.remind_hint_enter_notify_content));
                    return;
                } else if (containsSpecialChar(msgContent)) {
                    showToast(getString(R.string.hint_contain_special_character));
                    return;
                }
            }
            duration = "";
        } else {
            if (StringUtils.isEmpty(msgTitle)) {
                showToast(getString(R.string.message_hint_enter_msg_title));
                return;
            }
        }

        // The loading dialog is shown only after every check has passed, so each early return
        // above leaves no dialog open.
        if ((DeviceType.isI9MAX(device.getDeviceType())||DeviceType.isI10MSeries(device.getDeviceType())) && lockUserId == 0) {
            showToast(getString(R.string.message_hint_member_notify));
            return;
        } else {
            showLoadingDialog();
        }
        // Add mode picks the lock user: I9M sends homeUserId and other types send lockUserId; a
        // value of 0 leaves lockUser empty, and the key is then omitted.
        if (!isModify) {
            String lockUser = "";
            if (DeviceType.I9M == device.getDeviceType()) {
                if (homeUserId != 0) {
                    lockUser = String.valueOf(homeUserId);
                }
            } else if (lockUserId != 0) {
                lockUser = String.valueOf(lockUserId);
            }
            // "2" marks a repeating reminder and "1" a one-time reminder; the same coding is used
            // for the modify call.
            String replay = isRepeat ? "2" : "1";
            ApiClient apiClient = DeviceApi.getInstance();
            // Optional keys are put only when non-empty, but play_url is always sent, even as "".
            // The type key is 2 for I9MAX and I10M-series devices and 0 otherwise.
            HashMap map = new HashMap();
            map.put("device_id", device.getCameraId());
            if (!TextUtils.isEmpty(lockUser)) {
                map.put("lock_user_id", lockUser);
            }
            if (!weekDayNos.isEmpty()) {
                map.put("cycle", weekDayNos);
            }
            if (!TextUtils.isEmpty(msgContent)) {
                map.put("content", msgContent);
            }
            if (!TextUtils.isEmpty(msgTitle)) {
                map.put("title", msgTitle);
            }
            if (!TextUtils.isEmpty(triggerTime)) {
                map.put("trigger_time", triggerTime);
            }
            map.put("play_url", playUrl);
            map.put("type", (DeviceType.isI9MAX(device.getDeviceType()) ||  DeviceType.isI10MSeries(device.getDeviceType()))? 2 : 0);
            map.put("msg_type", msgType);
            if (!TextUtils.isEmpty(tipDate)) {
                map.put("s_data", tipDate);
            }
            if (!TextUtils.isEmpty(duration)) {
                map.put("duration", duration);
            }
            if (!TextUtils.isEmpty(replay)) {
                map.put("replay", replay);
            }
            apiClient.requestPost(TAG, apiClient.timerVoiceUrl, map,
                    new AddVoiceMessageNetReturnListener(this, 5));

        } else { // 修改
            if (!StringUtils.isEmpty(playUrl) &&
                    playUrl.startsWith("https")) {
                playUrl = playUrl.replace("https", "http");
            }
            // The status and message type come from the original item, not from the screen, so an
            // edit keeps them.
            DeviceApi.getInstance().updateSchedule(TAG,
                    voiceItem.getId(), device.getCameraId(),
                    (lockUserId != 0 ? String.valueOf(lockUserId) : ""),
                    weekDayNos, msgTitle, msgContent, triggerTime,
                    playUrl, voiceItem.getStatus(),
                    voiceItem.getMsgType(),
                    duration, String.valueOf(timestamp),
                    isRepeat ? "2" : "1",
                    new AddVoiceMessageNetReturnListener(this, 6));
        }
    }

    /**
     * Entry point for saving or auditioning a voice or video message. When playUrl already holds a
     * URL, it audits or submits at once. Otherwise it uploads the local recording first, and
     * onSaveResult repeats the same add, modify or audition branching with the URL carried in a
     * successful result.
     */
    private void prepareAndSubmit() {
        if (!TextUtils.isEmpty(playUrl)) {
            if (auditionMode) {
                // Audition mode plays the URL on the device and does not save anything.
                sendAudition(playUrl);
            } else if (voiceItem == null) {
                if (DeviceType.usNewProxy(device.getDeviceType())) {
                    submitRemindProxy(false);
                } else {
                    submitRemindLegacy(false);
                }
            } else {
                if (DeviceType.usNewProxy(device.getDeviceType())) {
                    submitRemindProxy(true);
                } else {
                    submitRemindLegacy(true);
                }
            }
            return;
        }
        // Given the callers (nav save for types 1 and 2, camera audition for type 1), a video with
        // no playUrl stops here, so only a voice recording with a non-empty voiceUrl reaches the
        // upload.
        if (msgType == 1 && TextUtils.isEmpty(voiceUrl)) {
            showToast(getString(R.string.hint_record_voice_first));
            return;
        }
        if (msgType == 2 && TextUtils.isEmpty(this.playUrl)) {
            showToast(getString(R.string.hint_record_video_first));
            return;
        }
        // The loading dialog opened here is closed by onSaveResult.
        showLoadingDialog();
        // The remote name is "Device/voices/" plus the recording's cache key, and the source is
        // the local voiceUrl file.
        CosUploader.getInstance().uploadFile(
                "Device/voices/" + voiceCacheKey,
                voiceUrl,
                new AddVoiceMessageListener(this, 2)
        );
    }

    /**
     * Decides whether the tv_repeat_default_3 hint is shown. It checks the device-or-child type
     * against a fixed set: I9M, I9MH, I10M, F5, F5P and D5.
     */
    private boolean isRepeatDefaultSupported() {
        DeviceType type = device.getDeviceOrChildType();
        return DeviceType.I9M == type
                || DeviceType.I9MH == type
                || DeviceType.I10M == type
                || DeviceType.F5 == type
                || DeviceType.F5P == type
                || DeviceType.D5 == type;
    }

    /**
     * Returns true when the text contains at least one of / : * ? < > | " newline or tab; for
     * example "a/b" gives true and "hello" gives false. The pattern is compiled on every call.
     */
    public static boolean containsSpecialChar(String source) {
        boolean result;

        String regex = "[/\\:*?<>|\"\n\t]";
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(source);
        result = matcher.find();
        return result;
    }


    /**
     * The parameter is the current state: true pauses the player, stops the play timer and puts
     * the recorded duration back on it, while false starts or resumes playback. Both branches
     * update the icon and hint to match.
     */
    private void toggleVoicePlay(boolean isPlaying) {
        if (StringUtils.isEmpty(recordingItem.getFilePath())) {
            showToast(getString(R.string.hint_record_voice_first));
            return;
        }
        if (isPlaying) {
            handler.removeCallbacks(progressRunnable);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                this.isPlaying = false;
            }
            if (playTimer != null) {
                playTimer.stop();
                playTimer.setText(duration);
            }
            viewUtils.setImageDrawable(R.id.iv_voice_done_icon, getResources().getDrawable(R.drawable.voice_play_n, null));
            viewUtils.setText(R.id.tv_play_hint, getString(R.string.video_click_to_play));
        } else {
            // A known file path starts a fresh player through startPlayback; the other branch
            // resumes the existing player without reloading it.
            if (recordingItem.getFilePath() != null) {
                startPlayback(recordingItem.getFilePath());
            } else {
                handler.removeCallbacks(progressRunnable);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    this.isPlaying = true;
                }
            }
            // Glide loads voice_play into the done icon while playback runs; the pause branch and
            // onCompletion put back voice_play_n.
            Glide.with(this)
                    .load(R.drawable.voice_play)
                    .into((ImageView) viewUtils.getView(R.id.iv_voice_done_icon));
            viewUtils.setText(R.id.tv_play_hint, getString(R.string.video_playing));
        }
    }

    /**
     * Same pause and resume logic as toggleVoicePlay but with no icon or timer changes. It is used
     * for the played-back text URL (onPlayUrlResult) and for text messages in onPause.
     */
    private void controlPlayback(boolean isPlaying, String url) {
        if (isPlaying) {
            handler.removeCallbacks(progressRunnable);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                this.isPlaying = false;
            }
        } else {
            if (url != null) {
                startPlayback(url);

            } else {
                handler.removeCallbacks(progressRunnable);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    this.isPlaying = true;
                }
            }
        }
    }

    /**
     * Starts or stops the recording service with one intent that carries the device type and a
     * 15000 limit. Starting sets canRecord to false, restarts the record timer from now and shows
     * the recording image. Stopping reads the elapsed time back from the timer as duration, shows
     * the playback panel if the take is long enough, and stops the service.
     */
    private void toggleRecording(boolean isCanRecord) {
        Intent intent = new Intent(this, PM3RecordingService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_TYPE", device.getDeviceType());
        intent.putExtras(bundle);
        intent.putExtra("IS_MAX_TIME", 15000);
        ImageView imageView = (ImageView) viewUtils.getView(R.id.iv_voice);
        if (isCanRecord) {
            canRecord = false;
            viewUtils.setText(R.id.tv_voice_tips, getString(R.string.message_clip_finish_record_voice));
            recordTimer.setVisibility(View.VISIBLE);
            recordTimer.setBase(SystemClock.elapsedRealtime());
            recordTimer.start();
            // 开始录音
            startService(intent);
            Glide.with(this)
                    .load(R.drawable.voice_record)
                    .into(imageView);
        } else {
            recordTimer.setVisibility(View.INVISIBLE);
            canRecord = true;
            recordTimer.stop();
            // Chronometer text is "MM:SS" here; the same string is later shown on the play timer
            // and sent as the duration.
            duration = recordTimer.getText().toString().trim();
            playTimer.setText(duration);
            String result[] = duration.split(":");
            // A take counts only when it is longer than 4 seconds: "00:07" gives 0*60+7=7 and
            // shows the done panel, while "00:03" gives 3 and leaves the record panel visible.
            if (Integer.parseInt(result[0]) * 60 + Integer.parseInt(result[1]) > 4) {
                viewUtils.setVisible(R.id.rl_voice_done, true);
                viewUtils.setVisible(R.id.ll_voice, false);
                viewUtils.setVisible(R.id.tv_play_hint, true);
            }
            viewUtils.setText(R.id.tv_voice_tips, getString(R.string.message_clip_record_voice));
            //关闭录音
            stopService(intent);
            viewUtils.setImageResource(R.id.iv_voice, R.drawable.audition_icon_recording_n);
        }
    }

    /**
     * Opens a date-only picker. minTimestamp becomes the start of today: today is formatted
     * without a time and parsed back with the same pattern, so a call at 15:42 yields that day's
     * 00:00. English uses yyyy-MM-dd and other languages use the pattern with 年月日.
     */
    private void showDatePicker() {
        long timeStamps = System.currentTimeMillis();
        String date = DateUtils.getDateToString(timeStamps,
                LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                        "yyyy-MM-dd" : "yyyy年MM月dd日");
        minTimestamp = DateHelper.dataToTimestamp(date, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                "yyyy-MM-dd" : "yyyy年MM月dd日");
        DatePickerDialog.DatePickerBuilder builder = new DatePickerDialog.DatePickerBuilder(this, new AddVoiceMessageListener(this, 1));
        builder.setTextColor(Color.BLACK);
        builder.setDividerColor(Color.BLACK);
        builder.setType(DatePickerDialog.TYPE_DATE);
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(builder);
        mDatePickerDialog.show();
    }

    /**
     * Same as showDatePicker but with date and time, so the lower bound is the current minute,
     * with seconds dropped by the "yyyy-MM-dd HH:mm" round trip.
     */
    private void showDateTimePicker() {
        long timeStamps = System.currentTimeMillis();
        String date = DateUtils.getDateToString(timeStamps, "yyyy-MM-dd HH:mm");
        minTimestamp = DateHelper.dataToTimestamp(date,
                "yyyy-MM-dd HH:mm");
        DatePickerDialog.DatePickerBuilder builder = new DatePickerDialog.DatePickerBuilder(this, new AddVoiceMessageListener(this, 0));
        builder.setTextColor(Color.BLACK);
        builder.setDividerColor(Color.BLACK);
        builder.setType(DatePickerDialog.TYPE_DATE_TIME);
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(builder);
        mDatePickerDialog.show();
    }

    /**
     * Shows the hour and minute picker. An existing dialog is dismissed and shown again instead of
     * being rebuilt. The listener turns the fifth and sixth positions into padded "HH:mm", so 9
     * and 5 become "09:05", and writes it to triggerTime and the voice_time row.
     */
    private void showTimePicker() {
        if (timePicker != null) {
            timePicker.dismiss();
        } else {
            timePicker = new DialogLauncher(this, null, getString(R.string.global_cancel), getString(R.string.global_confirm2), new DialogLauncher.DialogListener() {
                @Override
                public void onValuesChanged(int position1, int position2, int position3, int position4, int position5, int position6, int position7, int position8) {
                    String hour, minute;
                    if (position5 < 10) {
                        hour = "0" + position5;
                    } else {
                        hour = "" + position5;
                    }
                    if (position6 < 10) {
                        minute = "0" + position6;
                    } else {
                        minute = "" + position6;
                    }
                    triggerTime = hour + ":" + minute;
                    viewUtils.setText(R.id.voice_time, triggerTime);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {

                }
            });

            timePicker.showForType(2, new DialogLauncher.LabeledValue(":", -1), new DialogLauncher.LabeledValue(null, -1));
        }
        // Seeds the wheels from the text on the row, so "07:30" selects 7 and 30; text without a
        // colon leaves the wheels as they were.
        String[] result = ((EntryView) viewUtils.getView(R.id.voice_time)).getRightText().split(":");
        if (result.length > 1) {
            timePicker.updatePosition(1, Integer.parseInt(result[0]));
            timePicker.updatePosition(2, Integer.parseInt(result[1]));
        }
        timePicker.show();
    }


    private void startPlayback(String url) {
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            String dataSource = url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !StringUtils.isEmpty(dataSource)
                    && dataSource.startsWith("http://")) {
                dataSource = "https://" + dataSource.substring("http://".length());
            }
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (playTimer != null) {
                        playTimer.setBase(SystemClock.elapsedRealtime());
                        playTimer.start();
                    }
                    mediaPlayer.start();
                    isPlaying = true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        //播放完毕的回调接口
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playTimer.stop();
                playTimer.setText(duration);
                viewUtils.setImageDrawable(R.id.iv_voice_done_icon, getResources().getDrawable(R.drawable.voice_play_n, null));
                stopPlayback();
                isPlaying = false;
            }
        });
        // The failed player is released here. The field is cleared only if it still points to that
        // player, so a newer player made by a later startPlayback is kept. Returning true marks
        // the error as handled, so MediaPlayer does not then call the completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playTimer.stop();
                playTimer.setText(duration);
                viewUtils.setImageDrawable(R.id.iv_voice_done_icon, getResources().getDrawable(R.drawable.voice_play_n, null));
                mp.release();
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
                isPlaying = false;
                return true;
            }
        });
    }

    /**
     * Fills the form state. For voice it creates the RecordingItem with any existing URL. In edit
     * mode it restores the time, title, repeat, media panel and weekdays from voiceItem; in add
     * mode it defaults the time to now in the format each device family shows.
     */
    @Override
    protected void initData() {
        if (1 == msgType) {
            mediaPlayer = new MediaPlayer();
            recordingItem = new RecordingItem();
            if (!TextUtils.isEmpty(playUrl)) {
                //如果是修改模式
                recordingItem.setFilePath(playUrl);
            }
        }
        if (voiceItem != null) {
            if (voiceItem.getType() == 0) { // 一次性定时
                triggerTime = voiceItem.getWakeTime();
                // OneKey items keep sDate in seconds; appending "000" makes milliseconds for the
                // display, so "1234" becomes 1234000 ms.
                if (DeviceType.OneKey == device.getDeviceType()) {
                    String sDate = !TextUtils.isEmpty(voiceItem.getsDate()) ?
                            voiceItem.getsDate() : String.valueOf(System.currentTimeMillis());
                    timestamp = Long.parseLong(sDate);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date = simpleDateFormat .format(new Date(Long.parseLong(sDate + "000")));
                    viewUtils.setText(R.id.voice_time, date);
                } else {
                    timestamp = Long.parseLong(!TextUtils.isEmpty(voiceItem.getsDate()) ?
                            voiceItem.getsDate() : String.valueOf(System.currentTimeMillis()));
                    viewUtils.setText(R.id.voice_time, triggerTime);
                }
            } else if (voiceItem.getType() == 2) { // 重复定时
                // Repeating items show their date through DateHelper.timeStamp2Date, and the
                // current time is the fallback when sDate is null.
                String tipDate = (voiceItem.getsDate() != null) ? voiceItem.getsDate() : String.valueOf(System.currentTimeMillis());
                timestamp = Long.parseLong(tipDate);
                String date = DateHelper.timeStamp2Date(tipDate);
                viewUtils.setText(R.id.voice_time, date);
            }
            viewUtils.setText(R.id.et_input_title, voiceItem.getTitleName());

            // 重复
            if (voiceItem.getType() == 2) {
                // Only a replay value of "2" turns the switch on; null or any other number leaves
                // it off.
                if (voiceItem.getReplay() != null &&
                        2 == Integer.parseInt(voiceItem.getReplay())) {
                    viewUtils.setChecked(R.id.repeat_switch, true);
                    viewUtils.setVisible(R.id.tv_repeat_default_3, isRepeatDefaultSupported());
                } else {
                    viewUtils.setChecked(R.id.repeat_switch, false);
                }
            }
            // 语音
            if (1 == msgType) {
                if (TextUtils.isEmpty(playUrl)) {
                    viewUtils.setVisible(R.id.rl_voice_done, false);
                    viewUtils.setVisible(R.id.ll_voice, true);
                    viewUtils.setVisible(R.id.tv_play_hint, false);
                } else {
                    viewUtils.setVisible(R.id.rl_voice_done, true);
                    viewUtils.setVisible(R.id.ll_voice, false);
                    viewUtils.setVisible(R.id.tv_play_hint, true);
                    playTimer.setText(duration);
                }
            } else if (2 == msgType) { // 视频
                if (TextUtils.isEmpty(playUrl)) {
                    viewUtils.setVisible(R.id.rl_video_done, false);
                    viewUtils.setVisible(R.id.ll_voice, true);
                    viewUtils.setVisible(R.id.tv_play_hint, false);
                } else {
                    // A video shows a thumbnail loaded from its URL in place of the record button.
                    ImageLoader.loadUrlImage((ImageView) viewUtils.getView(R.id.iv_video_done), playUrl);
                    viewUtils.setVisible(R.id.rl_video_done, true);
                    viewUtils.setVisible(R.id.ll_voice, false);
                    viewUtils.setVisible(R.id.tv_play_hint, true);
                    playTimer.setText(duration);
                }
            } else {
                viewUtils.setText(R.id.voice_content, voiceItem.getContent());
            }
            // All seven boxes are cleared, and the count drops by one per box, so the default 7
            // reaches 0 before the stored days add back.
            for (int i = 0; i < weekDayCheckIds.length; i++) {
                CheckBox checkBox = (CheckBox) viewUtils.getView(weekDayCheckIds[i]);
                checkBox.setChecked(false);
                checkedDayCount--;
            }
            //设置每日的重复
            if (voiceItem.getType() == 0) {
                // A cycle such as "[0, 6]" loses its brackets and splits into "0" and " 6".
                // Entries longer than one character drop their first character, so " 6" becomes
                // "6" and checks Saturday. The count goes up once per day.
                String cycle = voiceItem.getCycle();
                if (!StringUtils.isEmpty(cycle) && cycle.length() > 2) {
                    //将[,,,,]中间的元素取出来
                    cycle = cycle.substring(1, cycle.length() - 1);
                    String[] weekDaySplits = cycle.split(",");
                    for (int i = 0; i < weekDaySplits.length; i++) {
                        String weekDayIndexStr = weekDaySplits[i];
                        if (TextUtils.isEmpty(weekDayIndexStr)) {
                            continue;
                        }
                        if (weekDayIndexStr.length() == 1) {
                            CheckBox checkBox = (CheckBox) viewUtils.getView(weekDayCheckIds[Integer.parseInt(weekDayIndexStr)]);
                            checkBox.setChecked(true);
                        } else {
                            CheckBox checkBox = (CheckBox) viewUtils.getView(weekDayCheckIds[Integer.parseInt(weekDayIndexStr.substring(1))]);
                            checkBox.setChecked(true);
                        }
                        checkedDayCount++;
                    }
                }
                // All seven days turns the repeat switch on and none turns it off; any other count
                // leaves the switch as set above.
                if (7 == checkedDayCount) {
                    ((Switch) viewUtils.getView(R.id.repeat_switch)).setChecked(true);
                } else if (0 == checkedDayCount) {
                    ((Switch) viewUtils.getView(R.id.repeat_switch)).setChecked(false);
                }
            }
        } else {
            // Add mode: timestamp starts as today's 00:00 by the same format-and-parse round trip
            // as showDatePicker.
            long timeStamps = System.currentTimeMillis();
            String date = DateUtils.getDateToString(timeStamps,
                    LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                            "yyyy-MM-dd" : "yyyy年MM月dd日");
            timestamp = DateHelper.dataToTimestamp(date, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                    "yyyy-MM-dd" : "yyyy年MM月dd日");
            // Door locks show a date, OneKey shows date and time and starts timestamp and
            // triggerTime at the current minute, and other devices show only the current "HH:mm".
            if(DeviceType.isDoorLock(device.getDeviceType())) {
                viewUtils.setText(R.id.voice_time, DateUtils.getDateToString(System.currentTimeMillis(),
                        LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                                "yyyy-MM-dd" : "yyyy年MM月dd日"));
            } else {
                if (DeviceType.OneKey == device.getDeviceType()) {
                    viewUtils.setText(R.id.voice_time, DateUtils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                    triggerTime = DateUtils.getDateToString(System.currentTimeMillis(), "HH:mm");
                    timestamp = DateHelper.dataToTimestamp(DateUtils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                            "yyyy-MM-dd HH:mm");
                } else {
                    viewUtils.setText(R.id.voice_time, DateUtils.getDateToString(System.currentTimeMillis(), "HH:mm"));
                    triggerTime = DateUtils.getDateToString(System.currentTimeMillis(), "HH:mm");
                }
            }
        }
    }

    /**
     * Binds the views and listeners and then shapes the screen. Edit mode takes msgType, playUrl
     * and duration from voiceItem, the message type chooses the text or record panels, and the
     * device type hides or shows the date, member, audition and time rows.
     */
    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        recordTimer = (Chronometer) viewUtils.getView(R.id.record_audio_time);
        playTimer = (Chronometer) viewUtils.getView(R.id.record_voice_time_done);
        viewUtils.setVisible(R.id.tv_repeat_default_3, isRepeatDefaultSupported());
        for (int i = 0; i < weekDayCheckIds.length; i++) {
            viewUtils.getView(weekDayCheckIds[i]).setOnClickListener(new AddVoiceMessageClickListener(this, 0));
        }

        // Offline devices outside the I9MAX and I10M series lose the member row here; the device
        // branches further down set its visibility again.
        if(!(DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) && !device.isOnLine()) {
            viewUtils.setVisible(R.id.member_time_lay, false);
        }

        contentInput = (EditText) viewUtils.getView(R.id.voice_content);

        viewUtils.setOnClickListener(R.id.phone_audition, this);
        viewUtils.setOnClickListener(R.id.camera_audition, this);
        viewUtils.setOnClickListener(R.id.voice_time_lay, this);
        viewUtils.setOnClickListener(R.id.rl_voice_done, this);
        viewUtils.setOnLongClickListener(R.id.rl_voice_done, this);
        viewUtils.setOnClickListener(R.id.rl_video_done, this);
        viewUtils.setOnLongClickListener(R.id.rl_video_done, this);
        if (voiceItem != null) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.global_edit));
            msgType = voiceItem.getMsgType();
            // A non-empty content field is taken as the play URL; otherwise the item's play URL is
            // used.
            playUrl = TextUtils.isEmpty(voiceItem.getContent()) ? voiceItem.getPlayUrl() : voiceItem.getContent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    !StringUtils.isEmpty(playUrl)
                    && playUrl.startsWith("http")
                    && !playUrl.startsWith("https")) {
                playUrl = playUrl.replace("http", "https");
            }
            // When no duration is stored, it is built from the play time in seconds: 75 gives 1
            // and 15, so "01:15", and 5 gives "00:05".
            duration = voiceItem.getDuration() == null ? "00:00" : voiceItem.getDuration();
            if (duration.equals("00:00")) {
                int length = voiceItem.getPlayTime();
                if (length != NO_VALUE) {
                    int min = length / 60;
                    int sec = length % 60;
                    String minStr, secStr;
                    if (min < 10) {
                        minStr = "0" + min;
                    } else {
                        minStr = "" + min;
                    }
                    if (sec < 10) {
                        secStr = "0" + sec;
                    } else {
                        secStr = "" + sec;
                    }
                    duration = minStr + ":" + secStr;

                }
            }
            recordTimer.setText(voiceItem.getDuration() == null ? "00:00" : voiceItem.getDuration());
            playTimer.setText(voiceItem.getDuration() != null ? voiceItem.getDuration() : "00:00");
        } else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.global_add));
            // Add mode: the title starts as the default name for the message type.
            viewUtils.setText(R.id.et_input_title,
                    getString(msgType == 0 ?
                            R.string.message_text_msg : msgType == 1 ?
                            R.string.message_voice_msg : R.string.message_video_msg));
        }
        navBar.setOnNavBarClick(new NavBarClickListener3(this));
        viewUtils.setOnClickListener(R.id.iv_voice, this);
        // Voice and video record with record_voice_time_default. Voice plays with
        // record_voice_time_done and video with record_video_time_done, replacing the timers bound
        // at the top.
        if (1 == msgType) {
            recordTimer = (Chronometer) viewUtils.getView(R.id.record_voice_time_default);
            playTimer = (Chronometer) viewUtils.getView(R.id.record_voice_time_done);
            viewUtils.setVisible(R.id.rl_text, false);
            viewUtils.setVisible(R.id.ll_voice, true);
            viewUtils.setText(R.id.tv_tips_content, getString(R.string.message_voice));
            viewUtils.setText(R.id.tv_tips_time, getString(R.string.message_most_15second_long_press_delete_tip));
        } else if (2 == msgType) {
            recordTimer = (Chronometer) viewUtils.getView(R.id.record_voice_time_default);
            playTimer = (Chronometer) viewUtils.getView(R.id.record_video_time_done);
            viewUtils.setVisible(R.id.rl_text, false);
            viewUtils.setText(R.id.tv_voice_tips, getString(R.string.message_clip_record));
            viewUtils.setText(R.id.tv_tips_content, getString(R.string.message_video));
            viewUtils.setImageResource(R.id.iv_voice, R.drawable.audition_icon_vid_n);
            viewUtils.setText(R.id.tv_tips_time, getString(R.string.message_most_15second_long_press_delete_tip));
        } else {
            viewUtils.setVisible(R.id.rl_text, true);
            viewUtils.setVisible(R.id.ll_voice, false);
            viewUtils.setText(R.id.tv_tips_content, getString(R.string.message_remind_content));
            viewUtils.setVisible(R.id.ll_record_test_old, true);
            if (DeviceType.OneKey == device.getDeviceType()) {
                viewUtils.setVisible(R.id.phone_audition, false);
                viewUtils.setVisible(R.id.voice_text_count, false);
                viewUtils.setVisible(R.id.voice_text_count2, true);
                viewUtils.setText(R.id.tv_tips_time,
                        getResources().getString(R.string.message_50character_most_tip));
            }
        }

        // I9MAX and I10M-series devices need a chosen member instead of a repeat default. The date
        // row is hidden except for B1, and in edit mode the stored member id and name are
        // restored.
        if (DeviceType.isI9MAX(device.getDeviceType())||DeviceType.isI10MSeries(device.getDeviceType())) {
            // I9MAX 没有默认重复选项
            if (DeviceType.B1 != device.getDeviceType()) {
                viewUtils.setVisible(R.id.ll_data, false);
            }
            viewUtils.setChecked(R.id.repeat_switch, false);
            viewUtils.setVisible(R.id.tv_repeat_default_3, false);
            viewUtils.setVisible(R.id.camera_audition, false);
            viewUtils.setVisible(R.id.member_time_lay, true);
            viewUtils.setOnClickListener(R.id.member_time_lay, this);
            if (voiceItem!= null) {
                lockUserId = voiceItem.getLockUserId();
                viewUtils.setText(R.id.tv_user, voiceItem.getLockUserName());
            }
        } else {
            // OneKey hides the date, member, cycle, audition and time rows and forces repeat off,
            // so only the date-time picker flow stays.
            if (DeviceType.OneKey == device.getDeviceType()) { // 一键报警器
                viewUtils.setVisible(R.id.ll_data, false);
                viewUtils.setVisible(R.id.member_time_lay, false);
                viewUtils.setVisible(R.id.rl_cycle_remind, false);
                viewUtils.setChecked(R.id.repeat_switch, false);
                viewUtils.setVisible(R.id.tv_repeat_default_3, false);
                viewUtils.setVisible(R.id.camera_audition, false);
                viewUtils.setVisible(R.id.voice_time_lay, false);
                viewUtils.setVisible(R.id.v_sep, false);
                if (contentInput!= null) {
                    contentInput.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.shape_rectangle_gray_radius10));
                }
            } else {
                viewUtils.setVisible(R.id.camera_audition, true);
                viewUtils.setVisible(R.id.voice_time_lay, true);
                viewUtils.setVisible(R.id.member_time_lay, false);
            }
        }

        contentInput.addTextChangedListener(new VoiceTextWatcher(this));
        // The repeat switch uses a click listener, not a checked-change listener, so programmatic
        // setChecked calls elsewhere do not re-enter the toggle handling.
        viewUtils.setOnClickListener(R.id.repeat_switch, new AddVoiceMessageClickListener(this, 1));
    }

    /**
     * Runs before the layout is set. The device extra must be present, because its camera id is
     * read at once; a missing intent_int means text (0).
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        cycleBuilder = new StringBuilder();
        device = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        cameraId = device.getCameraId();
        msgType = getIntent().getIntExtra("intent_int", 0);
        voiceItem = (ListBeanItem) getIntent().getSerializableExtra("VOICE_ITEM_DATA");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_voice_message;
    }

    /**
     * Handles three results: 100 is the member picker (home and lock ids plus nickname), 200 is
     * the camera (video URL and "recoding_time" duration), and 300 is the video player, which may
     * ask to record again by reopening the camera under 200. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 100 && data != null) {
            homeUserId = data.getIntExtra("HOME_USER_ID", 0);
            lockUserId = data.getIntExtra("USER_ID", 0);
            viewUtils.setText(R.id.tv_user, data.getStringExtra("NICK_NAME"));
        } else if (requestCode == 200 && data != null) {
            //录音回传的是url
            playUrl = data.getStringExtra("intent_string");
            ImageLoader.loadUrlImage((ImageView) viewUtils.getView(R.id.iv_video_done), playUrl);
            duration = data.getStringExtra("recoding_time");
            playTimer.setText(duration);
            viewUtils.setVisible(R.id.tv_play_hint, true);
            viewUtils.setVisible(R.id.rl_video_done, true);
            viewUtils.setVisible(R.id.ll_voice, false);
        } else if (requestCode == 300 && data != null) {
            //视频回传的是url
            if (data.getBooleanExtra("go_record_page", false)) {
                //重新录制
                Intent intent = new Intent(this, CameraActivity.class);
                SessionManager.getInstance().setUser(device.getDeviceType());
                startActivityForResult(intent,
                        200);
            }
        }
    }

    /**
     * Routes taps by view id. The done panels play or open the media, the two audition buttons
     * test the message, the time row opens the picker that fits the device, and the member row
     * opens selection. iv_voice is handled by a separate if after the chain.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_voice_done || vId == R.id.rl_video_done) {
            if (1 == msgType) {
                toggleVoicePlay(isPlaying);
            } else if (2 == msgType) {
                if (TextUtils.isEmpty(playUrl)) {
                    showToast(getString(R.string.hint_record_video_first));
                    return;
                }
                // 跳转至视频播放界面
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("videoTotalTime", duration);
                intent.putExtra("intent_string", playUrl);					//视频播放界面播放所需要的url
                intent.putExtra("videoTitle", viewUtils.getText(R.id.et_input_title).toString().trim());
                startActivityForResult(intent,
                        300);
            }

        } else if (vId == R.id.phone_audition) {
            if (!CacheUtil.isNetworkAvailable(this)) {
                showToast(getString(R.string.global_network_fail));
                return;
            } else if (contentInput.getText().toString().trim().isEmpty()) {
                com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(R.string.message_content_not_null);
                return;
            } else if (containsSpecialChar(contentInput.getText().toString().trim())) {
                showToast(getString(R.string.hint_contain_special_character));
                return;
            } else if (isPlaying) {
                stopPlayback();
                isPlaying = false;
            } else {
                String audition = contentInput.getText().toString();
                if (audition.isEmpty()) {
                    com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(R.string.message_content_not_null);
                    return;
                } else if (containsSpecialChar(audition)) {
                    showToast(getString(R.string.hint_contain_special_character));
                    return;
                }
                DeviceApi deviceApi = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new AddVoiceMessageNetReturnListener(this, 1)};
                HashMap map = new HashMap();
                map.put("content", audition);
                deviceApi.requestPost(TAG, deviceApi.timerVoiceTransUrl, map, listeners);
            }

        } else if (vId == R.id.camera_audition) {
            // Voice audition reuses the save path with auditionMode set, so an unsent recording is
            // uploaded before it is played on the device. Text audition sends the content and
            // current playUrl directly.
            if (1 == msgType) {
                auditionMode = true;
                prepareAndSubmit();
            } else if (0 == msgType) {
                String audition = contentInput.getText().toString();
                if (audition.isEmpty()) {
                    com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(R.string.message_content_not_null);
                    return;
                } else if (containsSpecialChar(audition)) {
                    showToast(getString(R.string.hint_contain_special_character));
                    return;
                }
                DeviceApi.getInstance().sendPlayMessage(TAG,
                        device.getCameraId(), audition, playUrl, "",
                        new AddVoiceMessageNetReturnListener(this, 0));
            }
        } else if (vId == R.id.voice_time_lay) {
            // Both branches choose the same way: door locks get the date picker, OneKey gets the
            // date-time picker, and the rest get the time picker.
            if (voiceItem != null) { // 修改

                if(DeviceType.isDoorLock(device.getDeviceType())) {
                    showDatePicker();
                } else {
                    if(DeviceType.OneKey == device.getDeviceType()) {
                        showDateTimePicker();
                    } else {
                        showTimePicker();
                    }
                }

            } else {
                if(DeviceType.isDoorLock(device.getDeviceType())) {
                    showDatePicker();
                } else {
                    if(DeviceType.OneKey == device.getDeviceType()) {
                        showDateTimePicker();
                    } else {
                        showTimePicker();
                    }
                }
            }
        } else if (vId == R.id.member_time_lay) {
            // Member selection is refused while a recording is running; the current lockUserId is
            // passed so the picker can mark it.
            if (!canRecord) {
                showToastById(R.string.message_hint_recording);
                return;
            }
            Intent intent = new Intent(this, FamilyMemberActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("IS_SELECT", true);
            intent.putExtra("LOCK_USER_ID", lockUserId);
            startActivityForResult(intent, 100);
        }
        if (vId == R.id.iv_voice) {
            if (1 == msgType) { // 录音
                // Recording needs the RECORD_AUDIO permission; each tap starts or stops according
                // to canRecord.
                if (isPermissionGranted(1, "android.permission.RECORD_AUDIO")) {
                    toggleRecording(canRecord);
                }
            } else if (2 == msgType) {
                //跳转到录制音视频的界面
                Intent intent = new Intent(this, CameraActivity.class);
                SessionManager.getInstance().setUser(device.getDeviceType());
                startActivityForResult(intent,
                        200);
            }
        }
    }

    /**
     * "record_success" carries the file path, its cache key and a numeric duration, so the result
     * must be a NumericEntity. playUrl is cleared so that the next save uploads the new file
     * instead of reusing an old URL, and a recording still marked as running is switched to
     * stopped. "record_fail" deletes the partial file it names.
     */
    @Override
    public void onDateReceiver(NetEntity result) {
        super.onDateReceiver(result);
        if (result.getTaskId().equals("record_success")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String date = dateFormat.format(new Date());
            showToast(getString(R.string.message_record_success));
            voiceUrl = result.getResultString();
            voiceCacheKey = result.getCacheKey();
            long duration = ((NumericEntity) result).getValue();
            recordingItem.setFilePath(voiceUrl);
            playUrl = null;
            recordingItem.setDuration((int) duration);
            if (!canRecord) {
                toggleRecording(false);
            }
        } else if (result.getTaskId().equals("record_fail")) {
            String filePath = result.getResultString();
            if (!TextUtils.isEmpty(filePath)) {
                deleteRecording(filePath);
            }
        }
    }

    /**
     * Deletes the file only when it is an existing regular file, then releases playback and clears
     * the recording path, voiceUrl and playUrl, so the next save starts from an empty state.
     */
    public void deleteRecording(String fileUrl) {
        recordFile = new File(fileUrl);
        if (recordFile.isFile() && recordFile.exists()) {
            boolean rs = recordFile.delete();
        }
        stopPlayback();
        if (recordingItem != null) {
            recordingItem.setFilePath("");
        }
        voiceUrl = "";
        playUrl = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除录音文件
        deleteRecording(voiceUrl);
    }

    /**
     * The single delete-confirmation dialog; onButtonClick dismisses it on either button.
     */
    private Dialog dialog;
    @Override
    public boolean onLongClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_voice_done || vId == R.id.rl_video_done) {
            dialog = null;
            dialog = DialogManager.getInstance().createCustomDialog(this,
                    null,
                    getString(R.string.hint_confirm_delete),
                    getString(R.string.global_cancel), null,
                    getString(R.string.global_confirm2),
                    this
            );
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition button) {
        // Cancel only closes the dialog. Confirm drops the current media by clearing its URLs (the
        // local file is kept) and brings back the record panel.
        if (button == DialogManager.ButtonPosition.LEFT) {
            dialog.dismiss();
        } else if (button == DialogManager.ButtonPosition.RIGHT) {
            if (1 == msgType) {
                voiceUrl = "";
                playUrl = "";
                viewUtils.setVisible(R.id.rl_voice_done, false);
            } else if (2 == msgType) {
                playUrl = null;
                viewUtils.setVisible(R.id.rl_video_done, false);
            }
            viewUtils.setVisible(R.id.tv_play_hint, false);
            viewUtils.setVisible(R.id.ll_voice, true);
            dialog.dismiss();
        }
    }

    /**
     * Stops a running recording and pauses playback through the path for the message type, so the
     * timers and icons are reset. The player is then released in every case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!canRecord) {
            toggleRecording(false);
        }
        if (isPlaying) {
            if (msgType == 0) {
                controlPlayback(isPlaying, playUrl);
            } else {
                toggleVoicePlay(isPlaying);
            }
        }
        //播放释放资源
        stopPlayback();
    }

    /**
     * Removes progressRunnable and then frees the player if there is one. Callers can rely on
     * mediaPlayer being null afterwards.
     */
    public void stopPlayback() {
        handler.removeCallbacks(progressRunnable);
        // A player that is currently playing is stopped first. Any existing player is then reset
        // and released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Result of the date-time picker, applied to the given activity. For OneKey devices the picked
     * time also becomes triggerTime, so a pick at 08:30 sets "08:30".
     */
    public static void onDatePicked(AddVoiceMessageActivity target, Date date, View view) {
        // Date.getTime() is in milliseconds and timestamp is kept in seconds, so 90500 ms becomes
        // 90. A pick earlier than minTimestamp (now, set when the picker opens) is refused with a
        // toast, and timestamp is left unchanged.
        long selectTimestamp = date.getTime() / 1000;
        if (target.minTimestamp > selectTimestamp) {
            com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(target.getString(R.string.hint_remind_not_earlier_than_current));
        } else {
            String dateStr = DateUtils.formatTime(date, "yyyy-MM-dd HH:mm");
            target.timestamp = date.getTime() / 1000;
            target.viewUtils.setText(R.id.voice_time, dateStr);

            if(DeviceType.OneKey == target.device.getDeviceType()) {
                target.triggerTime = DateUtils.formatTime(date, "HH:mm");
            }
        }
    }

    /**
     * Result of the date-only picker. It uses the same lower-bound check as onDatePicked, shows
     * the date in the language's pattern, and leaves triggerTime untouched.
     */
    public static void onDateOnlyPicked(AddVoiceMessageActivity target, Date date, View view) {
        long selectTimestamp = date.getTime() / 1000;
        if (target.minTimestamp > selectTimestamp) {
            com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(target.getString(R.string.hint_remind_not_earlier_than_current));
        } else {
            String dateStr = DateUtils.formatTime(date, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ?
                    "yyyy-MM-dd" : "yyyy年MM月dd日");
            target.timestamp = date.getTime() / 1000;
            target.viewUtils.setText(R.id.voice_time, dateStr);
        }
    }

    /**
     * Closes the loading dialog, then on success takes the uploaded URL from the result message.
     * An "https" prefix is turned to "http" before it is saved or auditioned, as in the modify
     * paths. FAIL shows a retry toast; any other result only closes the dialog.
     */
    public static void onSaveResult(AddVoiceMessageActivity target, Cfg.OperationResultType resType) {
        target.dismissLoadingDialog();
        if (resType == Cfg.OperationResultType.SUCCESS) {
            target.playUrl = resType.getMessage();
            if (!StringUtils.isEmpty(target.playUrl) &&
                    target.playUrl.startsWith("https")) {
                target.playUrl = target.playUrl.replace("https", "http");
            }
            if (!target.auditionMode) {
                if (target.voiceItem == null) {
                    if (DeviceType.usNewProxy(target.device.getDeviceType())) {
                        target.submitRemindProxy(false);
                    } else {
                        target.submitRemindLegacy(false);
                    }
                } else {
                    if (DeviceType.usNewProxy(target.device.getDeviceType())) {
                        target.submitRemindProxy(true);
                    } else {
                        target.submitRemindLegacy(true);
                    }
                }
            } else {
                target.sendAudition(target.playUrl);
            }
        } else if (resType == Cfg.OperationResultType.FAIL) {
            com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(R.string.hint_save_fail_retry);
        }
    }

    /**
     * Back finishes the screen. Save is ignored on fast repeated taps; media types clear
     * auditionMode first so that a previous audition does not turn the save into a playback, and
     * text goes straight to the submit for the API generation of the device.
     */
    public static void onNavBarClick(AddVoiceMessageActivity target, CommonNavBar.NavBarItem clickType) {
        if (clickType == CommonNavBar.NavBarItem.LEFT_FIRST) {
            target.finish();
        } else if (clickType == CommonNavBar.NavBarItem.RIGHT_TEXT && !FastClickGuard.isFastClick()) {
            if (1 == target.msgType
                    || 2 == target.msgType) {
                target.auditionMode = false;
                target.prepareAndSubmit();
            } else {
                if (DeviceType.usNewProxy(target.device.getDeviceType())) {
                    target.submitRemindProxy(target.voiceItem != null);
                } else {
                    target.submitRemindLegacy(target.voiceItem != null);
                }
            }
        }
    }

    /**
     * Runs after the box has toggled itself. With repeat on, the count follows the box; reaching 0
     * turns repeat off and forgets the remembered days, so repeat next turns on with every day.
     * With repeat off, the tap is undone and a toast asks the user to enable repeat.
     */
    public static void onWeekDaySelected(AddVoiceMessageActivity target, View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean checked = checkBox.isChecked();
        Switch repeatButton = (Switch) target.viewUtils.getView(R.id.repeat_switch);
        if (repeatButton.isChecked()) {
            if (checked) {
                target.checkedDayCount++;
            } else {
                target.checkedDayCount--;
            }
            if (7 == target.checkedDayCount) {
                repeatButton.setChecked(true);
            } else if (0 == target.checkedDayCount) {
                repeatButton.setChecked(false);
                target.cycleBuilder.setLength(0);
            }
        } else {
            checkBox.setChecked(false);
            String toastMsg = target.getString(R.string.hint_open_repeat_remind_first);
            target.showToast(toastMsg);
        }
    }

    /**
     * Switching off remembers the checked days, for example Monday and Wednesday as "1,3,", then
     * unchecks every box and sets the count to 0. Switching on restores them: split drops the
     * trailing empty entry, so "1,3," rechecks 1 and 3 and the count becomes 2. With nothing
     * remembered, all seven boxes are checked.
     */
    public static void onRepeatToggle(AddVoiceMessageActivity target, View view) {
        Switch repeatButton = (Switch) view;
        boolean isOn = repeatButton.isChecked();
        if (!isOn) {
            target.viewUtils.setVisible(R.id.tv_repeat_default_3, false);
            target.cycleBuilder.setLength(0);
            //记录所有选中的
            for (int i = 0; i < target.weekDayCheckIds.length; i++) {
                CheckBox checkBox = (CheckBox) target.viewUtils.getView(target.weekDayCheckIds[i]);
                if (checkBox.isChecked()) {
                    target.cycleBuilder.append(i).append(",");
                }
            }
            for (int i : target.weekDayCheckIds) {
                CheckBox checkBox = (CheckBox) target.viewUtils.getView(i);
                checkBox.setChecked(false);
            }
            target.checkedDayCount = 0;
        } else {
            target.viewUtils.setVisible(R.id.tv_repeat_default_3, target.isRepeatDefaultSupported());
            String cycle = target.cycleBuilder.toString();
            if (cycle.length() == 0) {
                for (int i : target.weekDayCheckIds) {                                                // 全部
                    CheckBox checkBox = (CheckBox) target.viewUtils.getView(i);
                    checkBox.setChecked(true);
                }
                target.checkedDayCount = 7;
            } else {
                String[] res = target.cycleBuilder.toString().split(",");
                for (int i = 0; i < res.length; i++) {
                    CheckBox checkBox = (CheckBox) target.viewUtils.getView(target.weekDayCheckIds[Integer.parseInt(res[i])]);
                    checkBox.setChecked(true);
                    target.checkedDayCount++;
                }
            }
        }
    }

    /**
     * On success only stores the returned play_url; nothing is submitted from here. Failure shows
     * the result's message.
     */
    public static void onVoiceUploadResult(AddVoiceMessageActivity target, NetEntity result, Cfg.OperationResultType resType) {
        if (resType == Cfg.OperationResultType.SUCCESS) {
            target.playUrl = ResultUtils.getStringFromResult(result.getResultMap(), "play_url");
        } else {
            com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(resType.getMessage());
        }
    }

    public static void onVideoUploadResult(AddVoiceMessageActivity target, NetEntity result, Cfg.OperationResultType resType) {
        if (resType == Cfg.OperationResultType.SUCCESS) {
            target.playUrl = ResultUtils.getStringFromResult(result.getResultMap(), "play_url");
        } else {
            com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(resType.getMessage());
        }
    }


    /**
     * On success stores play_url and starts playing it at once, because controlPlayback(false,
     * url) always builds a new player for a non-null URL.
     */
    public static void onPlayUrlResult(AddVoiceMessageActivity target, NetEntity result, Cfg.OperationResultType resType) {
        if (resType == Cfg.OperationResultType.SUCCESS) {
            target.playUrl = ResultUtils.getStringFromResult(result.getResultMap(),"play_url");
            target.controlPlayback(false, target.playUrl);
        } else {
            com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(resType.getMessage());
        }
    }

    /**
     * Asks the device to play the URL, sending no text content; a toast shows loading until
     * listener index 4 receives the reply.
     */
    private void sendAudition(String url) {
        if (StringUtils.isEmpty(url)) {
            showToast(getString(R.string.hint_record_voice_first));
            return;
        }
        com.norbenia.projectframe.utils.ToastUtils.getInstance().showOneToast(getString(R.string.global_loading));
        DeviceApi.getInstance().sendPlayMessage(TAG,
                cameraId, null, url, "",
                new AddVoiceMessageNetReturnListener(this, 4)
        );
    }

    /**
     * Saves a schedule through the newer updateLeaveMessage call. It sends a yyyyMMdd date built
     * from timestamp, the text for type 0 or playUrl for the other types, and the duration as
     * whole seconds. Add uses listener index 2 with an empty key; modify uses index 3 with the
     * item's key and original type.
     */
    private void submitRemindProxy(boolean isModify) {
        boolean isRepeat = ((Switch) viewUtils.getView(R.id.repeat_switch)).isChecked();
        ArrayList<String> weekDayNos = new ArrayList<>();
        if (isRepeat) {
            for (int i = 0; i < weekDayCheckIds.length; i++) {
                CheckBox checkBox = (CheckBox) viewUtils.getView(weekDayCheckIds[i]);
                if (checkBox.isChecked()) {
                    weekDayNos.add(String.valueOf(i));
                }
            }
        }
        String msgTitle = viewUtils.getText(R.id.et_input_title).toString().trim();
        String msgContent = contentInput.getText().toString();
        String tipDate = String.valueOf(timestamp);
        String duration = "0";
        if (TextUtils.isEmpty(tipDate)) {
            showToast(getString(R.string.remind_hint_select_tip_date));
            return;
        }
        if(1 == msgType || 2 == msgType) {
            if (StringUtils.isEmpty(msgTitle)) {
                showToast(getString(R.string.message_hint_enter_msg_title));
                return;
            }
            if (!TextUtils.isEmpty(this.duration)) {
                // Only the seconds field of "MM:SS" is sent, so "00:12" becomes "12"; recordings
                // are capped at 15 seconds.
                duration = this.duration.split(":")[1];
            }
        } else if (msgType == 0) {
            if (StringUtils.isEmpty(msgTitle)) {
                showToast(getString(R.string.message_hint_enter_msg_title));
                return;
            } else if (StringUtils.isEmpty(msgContent)) {
                showToast(getString(R.string.remind_hint_enter_notify_content));
                return;
            } else if (containsSpecialChar(msgContent)) {
                showToast(getString(R.string.hint_contain_special_character));
                return;
            }
        } else {
            duration = "";
        }

        if ((DeviceType.isI9MAX(device.getDeviceType()) ||DeviceType.isI10MSeries(device.getDeviceType())) && lockUserId == 0) {
            showToast(getString(R.string.message_hint_member_notify));
            return;
        }

        if (!isModify) {
            // 添加任务
            showLoadingDialog();
            DeviceApi.getInstance().updateLeaveMessage(TAG,
                    device.getCameraId(), msgTitle, 1,
                    lockUserId != 0 ? String.valueOf(lockUserId) : "",
                    isRepeat ? 2 : 1,
                    DateUtils.formatTime(timestamp * 1000, "yyyyMMdd"),
                    msgType,
                    msgType == 0
                            ? msgContent
                            : playUrl,
                    Integer.parseInt(duration),
                    "",
                    new AddVoiceMessageNetReturnListener(this, 2));
        } else {
            // 修改任务
            showLoadingDialog();
            // Like the legacy modify path, an https URL is sent as http.
            if (!StringUtils.isEmpty(playUrl) &&
                    playUrl.startsWith("https")) {
                playUrl = playUrl.replace("https", "http");
            }
            DeviceApi.getInstance().updateLeaveMessage(TAG,
                    device.getCameraId(), msgTitle, 1,
                    lockUserId != 0 ? String.valueOf(lockUserId) : "",
                    isRepeat ? 2 : 1,
                    DateUtils.formatTime(timestamp * 1000, "yyyyMMdd"),
                    voiceItem.getMsgType(),
                    0 == msgType
                            ? msgContent
                            : playUrl,
                    Integer.parseInt(duration),
                    voiceItem.getKey(),
                    new AddVoiceMessageNetReturnListener(this, 3));
        }
    }
}
