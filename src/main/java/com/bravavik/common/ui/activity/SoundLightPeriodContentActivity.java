/*
 * Lets the user edit one of two sound-and-light alarm settings of a device, chosen by the
 * page_type extra: page 0 edits the alarm start and end times, and any other value edits the alarm
 * voice (one of two presets or a custom recording). initData loads the current values from the
 * device and, for the voice page, also the list of preset voice URLs. The static on...Result
 * methods take the activity as an argument and write each answer into its fields and views. A
 * custom voice is recorded by starting and stopping PM3RecordingService and comes back through
 * onDateReceiver with the task id record_success; it is then uploaded with CosUploader, and
 * onSaveVoiceResult stores the remote URL. Playback of presets, the local recording or the saved
 * custom voice all goes through preparePlayer, which replaces the single MediaPlayer field, while
 * stopPlayback releases it; the right nav text in onNavBarAction sends the edited fields back to
 * the device.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.RecordingItem;
import com.bravavik.common.service.PM3RecordingService;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.device3.NumericEntity;
import app.net.CommandBuilder;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.util.StringUtils;
import dialog.WheelDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseActivity members such as viewUtils, showLoadingDialog, dismissLoadingDialog and
 * showToast; both page types share one layout and differ only in which section is visible.
 */
public class SoundLightPeriodContentActivity extends BaseActivity {

    /**
     * Besides naming the class, TAG is passed with every DeviceApi request made here.
     */
    private static final String TAG = SoundLightPeriodContentActivity.class.getName();
    /**
     * Value of page_type for the alarm-period page; any other value opens the play-content page.
     */
    public static final int DEFAULT_PAGE_TYPE = 0;

    private DeviceBean deviceInfo;
    private int pageType;
    /*
    * 预警时段
    * */
    private EntryView startTimeView;
    private EntryView endTimeView;
    private WheelDialog startTimePicker;
    private WheelDialog endTimePicker;
    /*
    * 播放内容
    * */
    private ImageView voice1Icon;
    private ImageView voice2Icon;
    private ImageView voiceDiyIcon;
    private ImageView recordBgIcon;
    private TextView reRecordText;
    private LottieAnimationView voicePlayAnimation;
    /**
     * Pulsing animation played on recordBgIcon while recording; resetRecordViews clears it.
     */
    private ScaleAnimation recordAnimation;

    /**
     * Times are kept as four-digit HHMM strings, so 09:05 is stored as "0905"; these are the
     * values sent on save, and "0000" stays if the device reports nothing.
     */
    private String alarmStartTime = "0000";
    private String alarmEndTime = "0000";
    private String voiceUrl1;
    private String voiceUrl2;
    /**
     * Remote URL of the custom voice, set from the device config or after an upload; saving voice
     * type 3 requires it to be non-empty.
     */
    private String diyVoiceUrl;
    /**
     * 1：声音1；2：声音2；3：声音diy
     */
    private int selectedVoiceType = 3;
    /**
     * Local path of the latest recording; deleteRecordFile clears it, and onDestroy calls
     * deleteRecordFile with this path.
     */
    private String recordPath = "";
    /**
     * Key returned with a finished recording; it names the uploaded object under Device/voices/.
     */
    private String cacheKey;
    /**
     * At most one player is held at a time: stopPlayback and the error listener set this to null,
     * and preparePlayer creates a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Its file path is what the play button plays: the local recording after record_success, or
     * the device's custom voice URL after onVoiceConfigResult.
     */
    private RecordingItem recordingItem;
    /**
     * Set by toggleRecordService; it is checked on pause and when a recording result arrives, so
     * the service is stopped only while marked as running.
     */
    boolean isRecording = false;
    private boolean isPlaying = false;

    @Override
    protected int setContentById() {
        return R.layout.activity_sound_light_period_content;
    }

    @Override
    protected void initView() {
        // deviceInfo must be present, because its id is used for every device request and its type
        // is passed to the recording service.
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        pageType = getIntent().getIntExtra("page_type", DEFAULT_PAGE_TYPE);
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_confirm2),
                pageType == 0?getString(R.string.setting_sound_light_alarm_period):getString(R.string.setting_sound_light_play_content));
        commonNavBar.setOnNavBarClick(new NavBarClickListener4(this));
        if (pageType == 0) {
            viewUtils.setVisible(R.id.ll_alarm_period, true);
            viewUtils.setVisible(R.id.ll_alarm_content, false);
        } else {
            viewUtils.setVisible(R.id.ll_alarm_period, false);
            viewUtils.setVisible(R.id.ll_alarm_content, true);
        }

        startTimeView = viewUtils.getView(R.id.ev_alarm_start_time);
        endTimeView = viewUtils.getView(R.id.ev_alarm_end_time);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        voice1Icon = viewUtils.getView(R.id.iv_alarm_voice1);
        voice2Icon = viewUtils.getView(R.id.iv_alarm_voice2);
        voiceDiyIcon = viewUtils.getView(R.id.iv_alarm_voice_diy);
        recordBgIcon = viewUtils.getView(R.id.iv_record_bg);
        voicePlayAnimation = viewUtils.getView(R.id.lav_alarm_voice_play);
        viewUtils.setOnClickListener(R.id.rl_alarm_voice1, this);
        viewUtils.setOnClickListener(R.id.rl_alarm_voice2, this);
        viewUtils.setOnClickListener(R.id.rl_alarm_voice_diy, this);
        viewUtils.setOnClickListener(R.id.ll_alarm_voice_play, this);
        reRecordText = viewUtils.getView(R.id.tv_alarm_sound_re_record);
        reRecordText.setOnClickListener(this);

        // Scales from 1x to 2x about the view centre over one second and then back, repeating
        // forever, so the record background pulses until cleared.
        recordAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f
                , Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        recordAnimation.setDuration(1000);
        recordAnimation.setRepeatCount(Animation.INFINITE);
        recordAnimation.setRepeatMode(Animation.REVERSE);

        // Recording is driven by touches on the bell icon rather than by a click;
        // SoundLightTouchListener receives the activity.
        ImageView bellIcon = viewUtils.getView(R.id.iv_alarm_record);
        bellIcon.setOnTouchListener(new SoundLightTouchListener(this));
    }

    @Override
    protected void initData() {
        // This first player is released and replaced by preparePlayer before any playback.
        mediaPlayer = new MediaPlayer();
        recordingItem = new RecordingItem();
        updateVoiceIcons();
        // Both pickers use two wheels and the same listener logic, differing only in their title
        // and the field they fill.
        startTimePicker = new WheelDialog(this, new WheelDialog.WheelData(getString(R.string.global_start_time), null, null,
                -1, -1, new ArrayList<>(), new ArrayList<>(), -1, -1, ":", -1), 1, 2,
                new WheelDialog.WheelListener() {
                    @Override
                    public void onWheelsConfirmed(int first, int second, int third, int fourth, Object fifth, Object sixth, Object seventh, Object eighth) {
                        // Zero-pads hour and minute into HHMM: first 9 and second 5 give "0905".
                        // The field keeps that form, and only the label gets the colon, "09:05".
                        StringBuilder builder = new StringBuilder();
                        if (first < 10) builder.append("0");
                        builder.append(first);
                        if (second < 10) builder.append("0");
                        builder.append(second);
                        alarmStartTime = builder.toString();
                        // Inserting after two characters works because the padding above makes a
                        // one-digit hour two digits.
                        builder.insert(2, ":");
                        startTimeView.setRightMoreText(builder.toString());
                    }

                    @Override
                    public void onDismissed() {

                    }
                    @Override
                    public void onCancelled() {

                    }
                });
        endTimePicker = new WheelDialog(this, new WheelDialog.WheelData(getString(R.string.global_end_time), null, null,
                -1, -1, new ArrayList<>(), new ArrayList<>(), -1, -1, ":", -1), 1, 2,
                new WheelDialog.WheelListener() {
                    @Override
                    public void onWheelsConfirmed(int first, int second, int third, int fourth, Object fifth, Object sixth, Object seventh, Object eighth) {
                        StringBuilder builder = new StringBuilder();
                        if (first < 10) builder.append("0");
                        builder.append(first);
                        if (second < 10) builder.append("0");
                        builder.append(second);
                        alarmEndTime = builder.toString();
                        builder.insert(2, ":");
                        endTimeView.setRightMoreText(builder.toString());
                    }

                    @Override
                    public void onDismissed() {

                    }
                    @Override
                    public void onCancelled() {

                    }
                });
        // The period page asks only for the two time keys. The content page asks for the chosen
        // voice and the custom URL and separately fetches the preset voice list; each answer goes
        // to a listener tagged with its own number.
        if (pageType == 0) {
            String paramsMap = CommandBuilder.buildSubdevIdList("", new String[]{"acousto_alarm_start", "acousto_alarm_end"});
            showLoadingDialog();
            DeviceApi.getInstance().syncDeviceData(TAG, deviceInfo.getDeviceOrChildId(), paramsMap, new SoundLightPeriodNetListener(this, 0));
        } else {
            String paramsMap = CommandBuilder.buildSubdevIdList("", new String[]{"acousto_alarm_voice", "acousto_voice_url"});
            showLoadingDialog();
            DeviceApi.getInstance().syncDeviceData(TAG, deviceInfo.getDeviceOrChildId(), paramsMap, new SoundLightPeriodNetListener(this, 1));
            DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().musicAcoustoUrl, new HashMap<String, Object>(), new SoundLightPeriodNetListener(this, 2));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ev_alarm_start_time) {
            // A picker already on screen is dismissed and shown again, so each tap ends with it
            // showing.
            if (startTimePicker.isShowing()) {
                startTimePicker.dismiss();
            }
            startTimePicker.show();
        } else if (id == R.id.ev_alarm_end_time) {
            if (endTimePicker.isShowing()) {
                endTimePicker.dismiss();
            }
            endTimePicker.show();
        } else if (id == R.id.rl_alarm_voice1) {
            // Picking a preset selects it and plays its URL at once; a missing URL only shows a
            // toast.
            selectedVoiceType = 1;
            updateVoiceIcons();
            playVoiceUrl(voiceUrl1);
        } else if (id == R.id.rl_alarm_voice2) {
            selectedVoiceType = 2;
            updateVoiceIcons();
            playVoiceUrl(voiceUrl2);
        } else if (id == R.id.rl_alarm_voice_diy) {
            // The custom voice can be selected only while its icon is visible. resetRecordViews
            // makes it visible when recording stops, when the device reports a custom URL, or when
            // an upload result arrives.
            if (voiceDiyIcon.getVisibility() == View.VISIBLE) {
                selectedVoiceType = 3;
                updateVoiceIcons();
            }
        } else if (id == R.id.ll_alarm_voice_play) {
            // Plays the custom voice held in recordingItem, whichever voice is selected.
            toggleVoicePlay(true);
        } else if (id == R.id.tv_alarm_sound_re_record) {
            // Returns the section to its recording state: the custom option and playback row are
            // hidden, the record button and tips are shown, and the selection moves to voice 1.
            voiceDiyIcon.setVisibility(View.GONE);
            viewUtils.setVisible(R.id.iv_alarm_record, true);
            recordBgIcon.setVisibility(View.VISIBLE);
            viewUtils.setVisible(R.id.tv_alarm_record_tip1, true);
            viewUtils.setVisible(R.id.tv_alarm_record_tip2, true);
            viewUtils.setVisible(R.id.ll_alarm_voice_play, false);
            reRecordText.setVisibility(View.GONE);
            selectedVoiceType = 1;
            updateVoiceIcons();
        }
    }

    @Override
    public void onDateReceiver(NetEntity entity) {
        super.onDateReceiver(entity);
        // record_success carries the cache key, the local file path as the result string and the
        // duration as a NumericEntity value, so the entity must be a NumericEntity here; the
        // duration is narrowed from long to int.
        if (entity.getTaskId().equals("record_success")) {
            showToast(getString(R.string.message_record_success));
            cacheKey = entity.getCacheKey();
            recordPath = entity.getResultString();
            recordingItem.setFilePath(recordPath);
            long elapsed = ((NumericEntity) entity).getValue();
            recordingItem.setDuration((int) elapsed);
            // If the service is still marked as recording, it is stopped and the record views are
            // reset before the upload.
            if (isRecording) {
                toggleRecordService(false);
            }
            // An empty path means nothing was recorded, so no upload starts.
            if (TextUtils.isEmpty(recordPath)) {
                showToast(getString(R.string.hint_record_voice_first));
            } else {
                // The re-record link is disabled and shows an uploading label until
                // onSaveVoiceResult restores it, so it cannot be tapped mid-upload.
                reRecordText.setText(getString(R.string.global_uploading));
                reRecordText.setTextColor(getColor(R.color.color_666666));
                reRecordText.setEnabled(false);
                // The remote name is Device/voices/ followed by the cache key; key abc gives
                // Device/voices/abc.
                StringBuilder remoteName = new StringBuilder("Device/voices/");
                remoteName.append(cacheKey);
                CosUploader.getInstance().uploadFile(remoteName.toString(), recordPath, new SoundLightPeriodResultListener(this, 0));
            }
        } else if (entity.getTaskId().equals("record_fail")) {
            // The partial file of a failed recording is deleted when a path comes back. This local
            // variable shadows the field, though deleteRecordFile clears the field as well.
            String recordPath = entity.getResultString();
            if (!TextUtils.isEmpty(recordPath)) {
                deleteRecordFile(recordPath);
            }
        }
    }

    /**
     * The file is deleted only when the path names an existing regular file, so an empty path
     * touches no file. Playback is then stopped and both stored paths are cleared.
     */
    public void deleteRecordFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        stopPlayback();
        if (recordingItem != null) {
            recordingItem.setFilePath("");
        }
        recordPath = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the local recording on exit; if recordPath is already empty, this only stops
        // playback.
        deleteRecordFile(recordPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops an active recording, which also resets its views, and any
        // playback.
        if (isRecording) {
            toggleRecordService(false);
        }
        if (isPlaying) {
            toggleVoicePlay(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks guard the pickers, which are created only in initData.
        if (startTimePicker != null && startTimePicker.isShowing()) {
            startTimePicker.dismiss();
        }
        if (endTimePicker != null && endTimePicker.isShowing()) {
            endTimePicker.dismiss();
        }
    }

    /**
     * Puts the custom voice section into its post-recording state: the custom option and play row
     * are shown, and the record button, tips and pulsing background are hidden.
     */
    private void resetRecordViews() {
        voiceDiyIcon.setVisibility(View.VISIBLE);
        viewUtils.setVisible(R.id.iv_alarm_record, false);
        viewUtils.setVisible(R.id.tv_alarm_record_tip1, false);
        viewUtils.setVisible(R.id.tv_alarm_record_tip2, false);
        recordBgIcon.setVisibility(View.GONE);
        recordBgIcon.clearAnimation();
        viewUtils.setVisible(R.id.ll_alarm_voice_play, true);
        reRecordText.setVisibility(View.VISIBLE);
    }

    /**
     * Each icon shows the selected drawable only when selectedVoiceType matches its own 1, 2 or 3;
     * any other value leaves all three unselected.
     */
    private void updateVoiceIcons() {
        voice1Icon.setImageDrawable(selectedVoiceType == 1?
                ContextCompat.getDrawable(this, R.drawable.list_icon_sle):ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
        voice2Icon.setImageDrawable(selectedVoiceType == 2?
                ContextCompat.getDrawable(this, R.drawable.list_icon_sle):ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
        voiceDiyIcon.setImageDrawable(selectedVoiceType == 3?
                ContextCompat.getDrawable(this, R.drawable.list_icon_sle):ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
    }

    /**
     * Passing true restarts playback of recordingItem's path; passing false only stops playback.
     */
    private void toggleVoicePlay(boolean toggle) {
        if (toggle) {
            if (isPlaying) {
                stopPlayback();
            }
            if (!TextUtils.isEmpty(recordingItem.getFilePath())) {
                // The new playback is queued 300 ms later on the main looper, and preparePlayer
                // then releases whatever player exists and builds its own.
                new Handler(Looper.getMainLooper()).postDelayed(()-> playRecording(this), 300);
            } else {
                showToast(getString(R.string.hint_record_voice_first));
            }
        } else {
            stopPlayback();
        }
    }

    /**
     * Same flow as toggleVoicePlay but for a preset URL; presets never show the play animation.
     */
    private void playVoiceUrl(String voiceUrl) {
        if (isPlaying) {
            stopPlayback();
        }
        if (!TextUtils.isEmpty(voiceUrl)) {
            new Handler(Looper.getMainLooper()).postDelayed(()-> playUrl(this, voiceUrl), 300);
        } else {
            showToast(getString(R.string.device_sound_no_url));
        }
    }

    /**
     * Clears the playing flag and the animation first, then stops the player if it is playing,
     * resets it and releases it. Afterwards mediaPlayer is null, so any later use must check for
     * null, as preparePlayer does.
     */
    public void stopPlayback() {
        isPlaying = false;
        setVoicePlayAnimating(false);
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
     * Acts only while the playback row is visible, swapping the static play icon for the Lottie
     * animation and back.
     */
    private void setVoicePlayAnimating(boolean animating) {
        if (viewUtils.getVisibility(R.id.ll_alarm_voice_play) == View.VISIBLE) {
            viewUtils.setVisible(R.id.iv_alarm_voice_play, !animating);
            if (animating) {
                voicePlayAnimation.setVisibility(View.VISIBLE);
                voicePlayAnimation.playAnimation();
            } else {
                voicePlayAnimation.setVisibility(View.GONE);
                voicePlayAnimation.cancelAnimation();
            }
        }
    }

    /**
     * Builds the same service intent in both cases: DEVICE_TYPE and a minimum time of 0 go in a
     * bundle, and IS_MAX_TIME is a separate extra. Starting also begins the pulse and hides the
     * tips, and stopping resets the record views; stopService matches by component, so the extras
     * matter only on start.
     */
    final void toggleRecordService(boolean start) {
        Intent recordIntent = new Intent(this, PM3RecordingService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_TYPE", deviceInfo.getDeviceType());
        bundle.putInt("RECORD_MIN_TIME", 0);
        recordIntent.putExtras(bundle);
        recordIntent.putExtra("IS_MAX_TIME", 4000);
        if (start) {
            recordBgIcon.startAnimation(recordAnimation);
            viewUtils.setVisible(R.id.tv_alarm_record_tip1, false);
            viewUtils.setVisible(R.id.tv_alarm_record_tip2, false);
            isRecording = true;
            startService(recordIntent);
        } else {
            resetRecordViews();
            isRecording = false;
            stopService(recordIntent);
        }
    }

    /**
     * The left icon closes the page and the right text saves the current page. On the period page
     * both HHMM strings are sent. On the content page voice 1 or 2 sends only the voice type,
     * while type 3 sends the type with diyVoiceUrl and is refused with a toast while no custom URL
     * exists.
     */
    public static void onNavBarAction(SoundLightPeriodContentActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            if (activity.pageType == 0) {
                String paramsMap = CommandBuilder.buildMap(new String[]{"acousto_alarm_start", "acousto_alarm_end"},
                        activity.alarmStartTime, activity.alarmEndTime);
                activity.showLoadingDialog();
                DeviceApi.getInstance().uploadDeviceData(TAG, activity.deviceInfo.getDeviceOrChildId(), paramsMap,
                        new SoundLightPeriodNetListener(activity, 4));
            } else {
                if (activity.selectedVoiceType == 1 || activity.selectedVoiceType == 2) {
                    String paramsMap = CommandBuilder.buildSingle("acousto_alarm_voice", activity.selectedVoiceType);
                    activity.showLoadingDialog();
                    DeviceApi.getInstance().uploadDeviceData(TAG, activity.deviceInfo.getDeviceOrChildId(), paramsMap,
                            new SoundLightPeriodNetListener(activity, 5));
                } else {
                    if (activity.selectedVoiceType == 3 && !TextUtils.isEmpty(activity.diyVoiceUrl)) {
                        String paramsMap = CommandBuilder.buildMapFromArrays(new String[]{"acousto_alarm_voice", "acousto_voice_url"},
                                activity.selectedVoiceType, activity.diyVoiceUrl);
                        activity.showLoadingDialog();
                        DeviceApi.getInstance().uploadDeviceData(TAG, activity.deviceInfo.getDeviceOrChildId(), paramsMap,
                                new SoundLightPeriodNetListener(activity, 3));
                    } else {
                        activity.showToast(activity.getString(R.string.hint_record_voice_first));
                    }
                }
            }
        }
    }

    /**
     * Handles the reply to the time query: each value is stored raw in its field and shown as
     * HH:MM, so "0905" shows "09:05". A missing key leaves the field unchanged and shows 00:00,
     * and a value shorter than three characters is stored but shown as 00:00.
     */
    public static void onAlarmTimeResult(SoundLightPeriodContentActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> map = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            StringBuilder builder = new StringBuilder();
            if (map.get("acousto_alarm_start") != null) {
                activity.alarmStartTime = ResultUtils.getStringFromResult(map, "acousto_alarm_start");
                if (TextUtils.isEmpty(activity.alarmStartTime) || activity.alarmStartTime.length() < 3) {
                    builder.append("00:00");
                } else {
                    // Splits after the first two characters, so the hour is expected as two
                    // digits.
                    builder.append(activity.alarmStartTime.substring(0, 2));
                    builder.append(":");
                    builder.append(activity.alarmStartTime.substring(2));
                }
            } else {
                builder.append("00:00");
            }
            activity.startTimeView.setRightMoreText(builder.toString());
            builder = new StringBuilder();
            if (map.get("acousto_alarm_end") != null) {
                activity.alarmEndTime = ResultUtils.getStringFromResult(map, "acousto_alarm_end");
                if (TextUtils.isEmpty(activity.alarmEndTime) || activity.alarmEndTime.length() < 3) {
                    builder.append("00:00");
                } else {
                    builder.append(activity.alarmEndTime.substring(0, 2));
                    builder.append(":");
                    builder.append(activity.alarmEndTime.substring(2));
                }
            } else {
                builder.append("00:00");
            }
            activity.endTimeView.setRightMoreText(builder.toString());
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Reads the preset list only when it has two or more entries. It takes url from each entry
     * whose bell_ring_id is 1 or 2, ignores other ids, and stops as soon as both URLs are set.
     */
    public static void onVoiceUrlsResult(SoundLightPeriodContentActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> list = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            if (list.size() >= 2) {
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map = list.get(i);
                    int bellRingId = ResultUtils.getIntFromResult(map, "bell_ring_id");
                    if (!TextUtils.isEmpty(activity.voiceUrl1) && !TextUtils.isEmpty(activity.voiceUrl2)) {
                        break;
                    }
                    if (bellRingId == 1) {
                        activity.voiceUrl1 = ResultUtils.getStringFromResult(map, "url");
                    } else if (bellRingId == 2) {
                        activity.voiceUrl2 = ResultUtils.getStringFromResult(map, "url");
                    }
                }
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Loads the device's voice choice, treating 0 as the custom voice 3. A non-empty custom URL
     * becomes recordingItem's path, so the play button plays it, and it switches the section to
     * its post-recording state.
     */
    public static void onVoiceConfigResult(SoundLightPeriodContentActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> map = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            activity.selectedVoiceType = ResultUtils.getIntFromResult(map, "acousto_alarm_voice");
            if (activity.selectedVoiceType == 0) {
                activity.selectedVoiceType = 3;
            }
            activity.diyVoiceUrl = ResultUtils.getStringFromResult(map, "acousto_voice_url");
            if (!"".equals(activity.diyVoiceUrl)) {
                activity.recordingItem.setFilePath(activity.diyVoiceUrl);
                activity.resetRecordViews();
            }
            activity.updateVoiceIcons();
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * On success the result message holds the remote URL, which is stored as diyVoiceUrl with
     * https turned into http (String.replace changes every occurrence); recordingItem keeps the
     * local path. In every case, including results other than SUCCESS and FAIL, the re-record link
     * is restored and enabled.
     */
    public static void onSaveVoiceResult(SoundLightPeriodContentActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.diyVoiceUrl = type.getMessage();
            if (!StringUtils.isEmpty(activity.diyVoiceUrl)) {
                if (activity.diyVoiceUrl.startsWith("https")) {
                    activity.diyVoiceUrl = activity.diyVoiceUrl.replace("https", "http");
                }
                activity.resetRecordViews();
            }
        } else if (type == Cfg.OperationResultType.FAIL) {
            activity.showToastById(R.string.hint_save_fail_retry);
        }
        activity.reRecordText.setText(activity.getString(R.string.device_sound_re_record));
        activity.reRecordText.setTextColor(activity.getColor(R.color.color_006BFF));
        activity.reRecordText.setEnabled(true);
    }

    /**
     * Entry points called by the delayed runnables: presets pass false so no play animation
     * appears, while the recording passes true.
     */
    public static void playUrl(SoundLightPeriodContentActivity activity, String url) {
        activity.preparePlayer(false, url);
    }

    public static void playRecording(SoundLightPeriodContentActivity activity) {
        activity.preparePlayer(true, activity.recordingItem.getFilePath());
    }

    /**
     * Each call starts from a fresh player, releasing any previous one, then prepares it
     * asynchronously; playback starts only in onPrepared.
     */
    private void preparePlayer(boolean isRecordingReview, String url) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            // Android 8.0 及以上将 https 地址改为 http 播放
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !StringUtils.isEmpty(url)) {
                if (url.startsWith("https")) {
                    url = url.replace("https", "http");
                }
            }
            // setDataSource can throw IOException. The catch then releases the player, clears the
            // field, shows a toast and returns before the completion and error listeners are set.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // isPlaying becomes true only once preparation finishes; stopPlayback called
                    // before then still releases the preparing player.
                    mediaPlayer.start();
                    isPlaying = true;
                    if (isRecordingReview) {
                        setVoicePlayAnimating(true);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            showToast(getString(R.string.device_sound_no_url));
            return;
        }
        // When playback finishes, stopPlayback releases the player and ends the animation.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; the field is nulled only if it still refers to the failed player.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
                return true;
            }
        });
    }
}
