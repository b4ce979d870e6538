/*
 * Browses and plays the recordings on a device's TF card for one chosen day, with a time ruler
 * that shows the recorded spans and a player for the chosen file. Setup runs onCreate, then
 * initView, then initData: a device record read on CountdownTimer reaches the Handler as message
 * 1, which either asks for a password or stores it and requests card info, while LinkController
 * opens a link whose outcome returns through success or fail. Device replies arrive in handleEvent
 * by code: card info starts paged file queries, each page extends remoteFiles and the ruler, and
 * an empty page starts playback through seekToTime and startPlayback. Playback state is shared
 * through playIndex, seekOffsetMs, fileStartSeconds, isSeekPending and the static
 * NetWorkStateReceiver.networkChanged flag, which several paths set and clear to choose between
 * continuing playback and seeking to the ruler time.
 */
package alarm.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectActivity;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.broadcast.NetWorkStateReceiver;
import com.bravavik.common.ui.activity.DelayedActionRunnable;
import com.bravavik.common.ui.activity.RecordActivity;
import com.bravavik.common.widget.TimeRuleView;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.prideria.yuankeshi.R;
import com.galsania.avlib.basemedia.MediaControl;

import db.CameraDbHelper;
import app.device3.DeviceBean;
import event.DeviceStatusManager;
import event.EventCallbacks;
import app.json.AvLogger;
import player.VideoPlayerListener;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.LinkController;
import timer.CountdownTimer;
import app.ui.adapter.NetReturnDispatcher;
import app.util.CacheUtil;
import app.util.DialogManager;
import app.util.FragmentBackHelper;
import video.DeviceVideo;
import app.web.BackPressHandler;
import dialog.ConfirmDialog;
import dialog.DatePickerDialog;
import dialog.EditDialog;
import device.model.ApiResult;
import device.model.LinkInfo;
import device.model.PlaybackProgress;
import device.model.RecordFile;
import device.model.TfCardInfo;
import device.model.TransportType;
import player.FetchCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TfRecordFragment extends BaseAppFragment implements DatePickerDialog.DateSelectListener, TimeRuleView.OnTimeChangedListener, View.OnClickListener, VideoPlayerListener, FetchCallback, BackPressHandler {
    /**
     * Uses RecordActivity's class name, so this fragment's log lines appear under that activity's
     * tag.
     */
    private static final String TAG = RecordActivity.class.getName();

    private VideoPlayer videoPlayer;
    private Activity activity;
    private TimeRuleView timeRuleView;
    private Handler handler;
    /**
     * Read from the "intent_bean" argument in onCreate, which dereferences it at once, so the
     * arguments must carry it.
     */
    DeviceBean camera;
    /**
     * Created in onCreate and read only by postDeviceInfo to load the stored device map.
     */
    CameraDbHelper deviceService;
    /**
     * Starts as the "tf" argument and is replaced by the first entry of each card-info event
     * (770); the format command is sent to its device id.
     */
    private TfCardInfo tfInfo;

    /**
     * Every page of record files for selectedDate, in arrival order; it is cleared only when a
     * query starts at step 1, and playIndex indexes into it.
     */
    private final List<RecordFile> remoteFiles = new ArrayList<>();
    /**
     * Dates with recordings, reported by event 12309 as yyyy-MM-dd and passed to the date picker
     * as marks; the shown code only appends to it.
     */
    private final List<String> fileDates = new ArrayList<>();
    /**
     * Ruler segments built from remoteFiles page by page and cleared together with it.
     */
    private final List<TimeRuleView.TimePart> timePartList = new ArrayList<>();

    /**
     * The day that every file query and seek is built from; the other three dates are fixed in
     * onCreate for the quick tabs.
     */
    private DateParts selectedDate;
    private DateParts todayDate;
    private DateParts yesterdayDate;
    private DateParts dayBeforeYesterday;

    private TextView tvBeforeYesterday;
    private TextView tvYesterday;
    private TextView tvToday;
    private TextView tvCalendar;

    /**
     * Created on the first tap of the format button and reused afterwards.
     */
    private ConfirmDialog formatDialog;

    /**
     * Last successful link for this camera; startPlayback passes its start time to the play
     * request.
     */
    private LinkInfo linkInfo;
    private DeviceVideo playRequest;//TF卡视频播放实体

    /**
     * Milliseconds from the start of the matched file to the target time, applied once in
     * startPlayback and again when event 12290 reports the file duration.
     */
    private long seekOffsetMs; // 用于seekToTime中的进度跳转
    /**
     * Set by seekToTime; the next progress event (330) is dropped and clears it, and the duration
     * event (12290) also clears it.
     */
    private boolean isSeekPending; // 是否正在seek到目标时间

    private long fileDuration;
    /**
     * Second of the day at which the playing file starts; progress seconds are added to it to
     * place the ruler.
     */
    private int fileStartSeconds;
    /**
     * True from onPause until onResume or startPlayback; while set, link successes, delayed
     * relinks and the NetWorkState events are ignored.
     */
    private boolean isPaused;//是否暂停
    /**
     * Set by startPlayback and cleared on player error or destroy; onResume only continues
     * playback while it is true.
     */
    private boolean isPlaying;//是否正在播放
    private EditDialog passwordDialog;

    /**
     * Default password, replaced by the stored device password in message 1 or by what the user
     * enters in the password dialog.
     */
    String devicePassword = "123456";
    
    /**
     * Set on a link change or on a retry tap, so the next success seeks to the ruler's current
     * time instead of continuing; success clears it.
     */
    private boolean needReload; //是否需要重新播放

    /**
     * Position in remoteFiles of the file being played; seekToTime sets it to the matched file and
     * the end-of-file event moves it forward by one.
     */
    private int playIndex = 0; // 播放索引

    /**
     * Once the user has dragged the ruler, refreshPlayer no longer shows the loading image and
     * leaves networkChanged set.
     */
    private boolean timeAdjusted = false; //是否拖动过时间尺

    /**
     * Page number passed to p2pGetTFRemoteFile; 1 starts a fresh query that clears the old lists,
     * and each non-empty page raises it by one.
     */
    private int queryStep = 1;  //分页查询步骤
    public static final int NONE = 0;
    private int dateFilter = 1;//0 其他日期 1 今天 2 昨天 3 前天

    /**
     * Forwards device events to handleEvent; added in onCreate and removed in onDestroy and in
     * onBackPressed.
     */
    private final EventCallbacks.DeviceSwitchListener playerListener = result -> handleEvent(this, result);

    /**
     * Splits a dash-separated date into its parts, defaulting missing ones; a string with no dash
     * keeps the whole string as the year, with month and day "00".
     */
    private static class DateParts {
        private final String year;
        private final String month;
        private final String day;

        public DateParts(String date) {
            String[] parts = date.split("-");
            this.year = parts.length > 0 ? parts[0] : "0000";
            this.month = parts.length > 1 ? parts[1] : "00";
            this.day = parts.length > 2 ? parts[2] : "00";
        }

        /**
         * Label shown on the quick tabs and on the calendar button once a custom date is chosen.
         */
        public String getMonthDay() {
            return month + "-" + day;
        }

        /**
         * Formatted by DateUtils.getDate; onDateSelected compares these strings, and queries
         * append a time string straight onto them.
         */
        public String getDate() {
            return DateUtils.getDate(year, month, day);
        }

        public String getDay() {
            return day;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }
    }

    /**
     * Subtracts whole 24-hour spans from now and formats in the default time zone; 2 days is 2 *
     * 86,400,000 = 172,800,000 ms, and the 24L keeps the product in long arithmetic.
     */
    private String dateDaysAgo(int daysFromToday) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long currentTime = System.currentTimeMillis();
        long targetTime = currentTime - daysFromToday * 24L * 60 * 60 * 1000;
        return sdf.format(new Date(targetTime));
    }

    /**
     * Shared by the calendar dialog and the three quick tabs, which pass their own date parts.
     */
    @Override
    public void onDateSelected(String year, String month, String day) {
        LogAppUtils.logD(TAG, year + "-" + month + "-" + day);
        viewUtils.setText(R.id.record_video_time, "");
        selectedDate = new DateParts(year + "-" + month + "-" + day);
        String selectedDateVal = selectedDate.getDate();
        // Picks which tab to highlight by comparing the formatted dates; any other day selects the
        // calendar button (0).
        if (selectedDateVal.equals(dayBeforeYesterday.getDate())) {
            dateFilter = 3;
        } else if (selectedDateVal.equals(yesterdayDate.getDate())) {
            dateFilter = 2;
        } else if (selectedDateVal.equals(todayDate.getDate())) {
            dateFilter = 1;
        } else {
            dateFilter = 0;
        }
        refreshDateTabs();
        // Going back to step 1 makes queryRemoteFiles clear the previous day's files and ruler
        // before the first page arrives.
        queryStep = 1;
        queryRemoteFiles(queryStep);
    }

    @Override
    protected int setLayoutById() {
        return R.layout.activity_tf_record;
    }

    /**
     * Called while the ruler moves: recording and playback are stopped and only the time label
     * follows; playback restarts in onTimeSelected.
     */
    @Override
    public void onTimeChanged(int seconds) {
        if (videoPlayer != null) {
            if (videoPlayer.getIsRecording())
                videoPlayer.stopRecord();
            videoPlayer.onVideoStop();
        }
        LogAppUtils.logD(TAG, "onTimeChanged");
        viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(seconds));
    }

    /**
     * Setting the static networkChanged flag routes refreshPlayer into its relink branch, and the
     * resulting success seeks to the ruler time because the flag is still set.
     */
    @Override
    public void onTimeSelected(int o) {
        LogAppUtils.logD(TAG, "onTimeChangedFinish");
        timeAdjusted = true;
        NetWorkStateReceiver.networkChanged = true;
        refreshPlayer(false);
    }

    /**
     * Runs before initView and initData, so the dates and camera they read are ready; videoPlayer
     * is still null here, so the background image is set again in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        dayBeforeYesterday = new DateParts(dateDaysAgo(2));
        yesterdayDate = new DateParts(dateDaysAgo(1));
        todayDate = new DateParts(dateDaysAgo(0));
        selectedDate = new DateParts(dateDaysAgo(0));

        Bundle bundle = getArguments();
        if (null != bundle) {
            camera = (DeviceBean) bundle.getSerializable("intent_bean");
            tfInfo = (TfCardInfo) bundle.getSerializable("tf");
        }
        if (!TextUtils.isEmpty(camera.getCameraImg())) {
            if (videoPlayer != null)
                videoPlayer.setBgImage(camera.getCameraImg());
        }
        // The timer is started here and stopped in onDestroy or onBackPressed; postDeviceInfo is
        // posted to it from initData.
        CountdownTimer.start();
        DeviceStatusManager.getInstance().addListener(playerListener);
        deviceService = new CameraDbHelper(BaseContext.instance);
    }

    /**
     * Reads the tab views, so it must run after initView has looked them up.
     */
    @Override
    protected void initData() {
        tvBeforeYesterday.setText(dayBeforeYesterday.getMonthDay());
        tvYesterday.setText(yesterdayDate.getMonthDay());
        refreshDateTabs();
        // Handles only message 1 from postDeviceInfo: if the stored record asks for a password
        // change, the user is prompted, otherwise the stored password, or "123456" when it is
        // empty, is kept and card info is requested.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        if (map != null && "1".equals(ResultUtils.getStringFromResult(map, "isChangePwd"))) {
                            showPasswordDialog(false);
                        } else {
                            String password = "".equals(ResultUtils.getStringFromResult(map, "devicePwd")) ?
                                    "123456" : ResultUtils.getStringFromResult(map, "devicePwd");
                            devicePassword = password;
                            LogAppUtils.debug("设备密码：：：" + devicePassword);
                            queryTfCardInfo();
                        }
                        break;
                }
            }
        };
        videoPlayer.showDefaultImage();
        // The stored-password lookup, and with it the card-info request, only starts for a device
        // marked online as "1"; the link below starts either way.
        if ("1".equals(camera.getOnline())) {
            CountdownTimer.post(()->postDeviceInfo(TfRecordFragment.this));
        }
        // This fragment is the FetchCallback, so the outcome arrives in success or fail.
        LinkController.getInstance().startLink(camera.getCameraId(), false, this);
    }

    /**
     * Configures the player for TF playback with this fragment as its listener, then wires the
     * date tabs, the screenshot button and the format button.
     */
    @Override
    protected void initView() {
        timeRuleView = viewUtils.getView(R.id.video_time_scroll);
        timeRuleView.setOnTimeChangedListener(this);
        videoPlayer = (VideoPlayer) viewUtils.getView(R.id.tf_player);
        videoPlayer.setPlayType(VideoPlayer.PlayerType.TF_VIDEO);
        videoPlayer.setVideoPlayerListener(this);
        videoPlayer.setLoadingText(getString(R.string.video_generate_replay));
        videoPlayer.setDeviceTypeStr(camera.getDeviceType());
        videoPlayer.setMuteStatus(false);
        videoPlayer.setCamera(camera);
        if (!TextUtils.isEmpty(camera.getCameraImg())) {
            videoPlayer.setBgImage(camera.getCameraImg());
        }
        playRequest = new DeviceVideo();
        tvBeforeYesterday = viewUtils.getView(R.id.tv_time_before_yesterday);
        tvYesterday = viewUtils.getView(R.id.tv_time_yesterday);
        tvToday = viewUtils.getView(R.id.tv_time_today);
        tvCalendar = viewUtils.getView(R.id.tv_time_calendar);
        tvBeforeYesterday.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvToday.setOnClickListener(this);
        tvCalendar.setOnClickListener(this);
        viewUtils.setOnClickListener(R.id.iv_screen, this);
        viewUtils.setOnClickListener(R.id.tv_format_btn, this);
        // Until card info arrives, the online flag stands in for card presence in choosing which
        // panels to show.
        updateTfState("1".equals(camera.getOnline()),false);
    }

    /**
     * The calendar opens a date picker marked with the known recording dates; the three tabs go
     * through onDateSelected with their fixed dates.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_calendar) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
            datePickerDialog.setMarkDates(fileDates);
            datePickerDialog.setDateSelectListener(this);
            datePickerDialog.show();
            if (selectedDate != null) {
                // Set after show(); the parts are parsed as ints, so a non-numeric part would
                // throw here.
                datePickerDialog.setDate(Integer.parseInt(selectedDate.getYear()),
                        Integer.parseInt(selectedDate.getMonth()), Integer.parseInt(selectedDate.getDay()));
            }
        } else if (v.getId() == R.id.iv_screen) {
            videoPlayer.screenshot(false);
        } else if (v.getId() == R.id.tv_format_btn) {
            if (getContext() == null) {
                return;
            }
            if (formatDialog == null) {
                formatDialog = new ConfirmDialog(getContext(), null,getString(R.string.device_tf_card_format_tip),
                        getString(R.string.global_cancel), null ,getString(R.string.global_confirm),
                        result -> onFormatDialogAction(TfRecordFragment.this, result));
            }
            formatDialog.show();
        } else if (v.getId() == R.id.tv_time_before_yesterday) {
            onDateSelected(dayBeforeYesterday.getYear(), dayBeforeYesterday.getMonth(),dayBeforeYesterday.getDay());
        }else if (v.getId() == R.id.tv_time_yesterday) {
            onDateSelected(yesterdayDate.getYear(), yesterdayDate.getMonth(),yesterdayDate.getDay());
        }else if (v.getId() == R.id.tv_time_today) {
            onDateSelected(todayDate.getYear(), todayDate.getMonth(),todayDate.getDay());
        }
    }

    /**
     * Stops the player, moves the ruler to the file's start (start time in seconds, times 1000 for
     * milliseconds), then seeks to that start time, which plays the file from offset zero when
     * seekToTime matches it.
     */
    private void playRemoteFile(int index) {
        NetWorkStateReceiver.networkChanged = false;
        // An index past the end, as after the last file's end-of-file event, just returns and
        // leaves the player stopped.
        if (remoteFiles.isEmpty() || index >= remoteFiles.size()) {
            LogAppUtils.logD(TAG, "playIndex >= mRemoteFiles.size()");
            return;
        }
        if (videoPlayer.getIsRecording())
            videoPlayer.stopRecord();
        videoPlayer.onVideoStop();
        fileStartSeconds = DateUtils.getSeconds(remoteFiles.get(index).getStartTime() * 1000);
        timeRuleView.setCurrentTime(fileStartSeconds);
        viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(timeRuleView.getCurrentTime()));
        LogAppUtils.logD(TAG, "fileStartTime11:" + fileStartSeconds);
        seekToTime(DateUtils.timestampToTime(remoteFiles.get(index).getStartTime()));
    }

    /**
     * Nulling handler makes postDeviceInfo drop its message; the timer and the event listener are
     * released so no more events reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
        CountdownTimer.stop();
        DeviceStatusManager.getInstance().removeListener(playerListener);
        if (videoPlayer != null) {
            videoPlayer.onVideoStop();
            videoPlayer = null;
            isPlaying = false;
        }
    }

    /**
     * Link changes are ignored while playing; otherwise the player shows loading and relinks after
     * 300 ms unless paused by then.
     */
    @Override
    public void onDateReceiver(NetEntity QEntity) {
        super.onDateReceiver(QEntity);
        if ("UPDATA_DEVICE_LINK2".equals(QEntity.getTaskId())) {//设备连接方式变化
            if (videoPlayer.getIsPlaying()){
                return;
            }
            AvLogger.info("TF UPDATA_DEVICE_LINK2");
            needReload = true;
            videoPlayer.onLoading();
            handler.postDelayed(() -> requestIfNotPaused(TfRecordFragment.this), 300);
        } else if ("APP_IS_BACKGROUND".equals(QEntity.getTaskId())) {
            videoPlayer.onVideoStop();
        }
        if (isPaused)
            return;
        if ("NetWorkStateSucc".equals(QEntity.getTaskId())) {
            refreshPlayer(true);
        } else if ("NetWorkStateFail".equals(QEntity.getTaskId())) {
            onPause();
            // The screen is still visible, so a later network success must still be handled.
            isPaused = false;
        }
    }

    /**
     * Does nothing without files or with playIndex past the end; with networkChanged clear it just
     * resumes through onResume.
     */
    public void refreshPlayer(boolean hasVideo) {
        if (videoPlayer == null)
            return;
        if (remoteFiles.isEmpty() || playIndex >= remoteFiles.size()) {
            return;
        }
        if (NetWorkStateReceiver.networkChanged) {
            if (timeAdjusted == false) {
                videoPlayer.onLoading();
                videoPlayer.showDefaultImage();
            }
            // While the network is unusable it returns with networkChanged still set, so a later
            // call retries the relink.
            if (NetWorkStateReceiver.handlingWifi || NetWorkStateReceiver.disconnected ||
                    !CacheUtil.isNetworkAvailable(activity))
                return;
            if (timeAdjusted == false)
                NetWorkStateReceiver.networkChanged = false;
            if (videoPlayer.getIsRecording())
                videoPlayer.stopRecord();
            videoPlayer.onVideoStop();
            // A network success replays the current file after 3000 ms through startPlayback;
            // otherwise a new link is started, whose success seeks to the ruler time.
            if (hasVideo) {
                handler.postDelayed(() -> startPlayback(TfRecordFragment.this),3000);
            } else {
                if (isPaused)
                    return;
                LinkController.getInstance().startLink(camera.getCameraId(), false, this);
            }
        } else {
            onResume();
        }
    }

    /**
     * Removing every pending handler callback drops delayed playbacks, relinks, queued next-file
     * posts and message 1, so none runs while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        isPaused = true;
        if (videoPlayer != null) {
            if (videoPlayer.getIsRecording())
                videoPlayer.stopRecord();
            videoPlayer.onVideoPause();
        }
        DialogManager.getInstance().dismissDialog();
    }

    /**
     * Only a playback already started is touched; if the app is in the background the player is
     * stopped and shows loading instead of continuing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPlaying && videoPlayer != null) {
            if (BaseContext.instance.isInBackground) {
                videoPlayer.onVideoStop();
                videoPlayer.onLoading();
            } else {
                videoPlayer.onVideoContinuePlay();
                resetMute(TfRecordFragment.this);
            }
        }
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(formatDialog != null && formatDialog.isShowing()){
            formatDialog.dismiss();
        }
    }

    /**
     * Clearing isPlaying keeps onResume from continuing a failed stream; the retry button is
     * handled in onVideoPlayerClick.
     */
    @Override
    public void onVideoError(int code) {
        LogAppUtils.error("videoError ："+code);
        isPlaying = false;
        if (videoPlayer != null){
            videoPlayer.showErrorLayout(getString(R.string.global_load_fail_retry),true);
        }
    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onProgress(PlaybackProgress info) {

    }

    /**
     * Full screen drops the 16:9 ratio and pins the bottom to the parent (0 is PARENT_ID, -1 is
     * UNSET); the host activity must be a RecordActivity for the cast below.
     */
    @Override
    public void onScreenChange(boolean scream) {
        if (activity == null)
            return;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        if (scream) {
            params.dimensionRatio = null;
            params.bottomToBottom = 0;
        } else {
            params.dimensionRatio = "16:9";
            params.bottomToBottom = -1;
        }
        videoPlayer.setLayoutParams(params);
        ProjectActivity recordActivity = (RecordActivity) activity;
        recordActivity.viewUtils.setVisible(R.id.CommonNavBar, !scream);
        viewUtils.setVisible(R.id.iv_screen, !scream);
    }

    /**
     * Retry sets needReload so the next success seeks back to the ruler's current time, and
     * refreshes the link with updateLink.
     */
    @Override
    public void onVideoPlayerClick(View view) {
        int id = view.getId();
        if (id == R.id.VideoPlayer_Error_Retry) {
            needReload = true;
            videoPlayer.hideErrorLayout();
            videoPlayer.setLoadViewVis(true);
            LinkController.getInstance().updateLink(camera.getCameraId(), this);
        }
    }

    /**
     * The time string is appended to the selected date and turned into a timestamp in seconds,
     * then matched against each file's start and end; for a file from 1000 to 1600 and a target of
     * 1300, seekOffsetMs is (1300 - 1000) * 1000 = 300,000.
     */
    private void seekToTime(String ctime) {
        if (TextUtils.isEmpty(ctime)) {
            return;
        }
        isSeekPending = true; // 标记正在执行seek操作
        seekOffsetMs = 0; // 重置偏移量
        LogAppUtils.logD(TAG, "ctime: " + ctime);
        long time = DateUtils.dataToTimestamp(DateUtils.getDate(selectedDate.getYear(),
                selectedDate.getMonth(), selectedDate.getDay()) + ctime);
        LogAppUtils.logD(TAG, "time: " + time);
        boolean found = false;
        // playIndex follows the loop, so when nothing matches it is left on the last file, or
        // unchanged when the list is empty.
        for (int i = 0, size = remoteFiles.size(); i < size; i++) {
            playIndex = i;
            RecordFile remoteFile = remoteFiles.get(i);
            long startTime = remoteFile.getStartTime();
            long endTime = remoteFile.getEndTime();
            // 判断是否命中
            if (time >= startTime && time < endTime) {
                found = true;
                fileStartSeconds = DateUtils.getSeconds(startTime * 1000);
                LogAppUtils.logD(TAG, "fileStartTime22:" + fileStartSeconds);
                LogAppUtils.logD(TAG, "startTime: " + startTime);
                LogAppUtils.logD(TAG, "endTime: " + endTime);
                // 计算时间戳偏移量
                seekOffsetMs = (time - startTime) * 1000;
                LogAppUtils.logD(TAG, "progress: " + seekOffsetMs);
                if(activity!=null){
                    // Playback is started on the UI thread because startPlayback drives the player
                    // views.
                    activity.runOnUiThread(()-> startPlayback(TfRecordFragment.this));
                }
                break;
            }
            // 匹配首尾
            if (time == startTime && time == endTime) {
                playIndex++;
                playRemoteFile(this.playIndex);
                return;
            }
        }
        if (!found) {
            showToast(getString(R.string.device_hint_no_playblack));
            showNoVideo();
        } else {
            viewUtils.setVisible(R.id.rl_no_video, false);
        }
    }

    /**
     * Step 1 shows the loading dialog and resets the player, the file list and the ruler; every
     * step asks for the whole selected day, 00:00:00 to "24:00:00", with the page number and a
     * page size of 20, and the reply comes back as event 12308.
     */
    private void queryRemoteFiles(int step) {
        if(step == 1){
            LogAppUtils.logD(TAG,"showLoading");
            DialogManager.getInstance().showLoadingDialog(activity);
            if (videoPlayer.getIsRecording()) {
                videoPlayer.stopRecord();
            }
            videoPlayer.onVideoStop();
            videoPlayer.showDefaultImage();
            remoteFiles.clear();
            timePartList.clear();
            timeRuleView.clearTimePartList();
            timeRuleView.setCurrentTime(0);
        }

        long startTime = DateUtils.dataToTimestamp(DateUtils.getDate(selectedDate.getYear(),
                selectedDate.getMonth(), selectedDate.getDay()) + "00:00:00");
        long endTime = DateUtils.dataToTimestamp(DateUtils.getDate(selectedDate.getYear(),
                selectedDate.getMonth(), selectedDate.getDay()) + "24:00:00");
        LogAppUtils.logD(TAG, "查询TF的时间段  start time: " + startTime + "  end time: " + endTime);
        MediaControl.getInstance().p2pGetTFRemoteFile(camera.getCameraId(), 0, 0, startTime, endTime, devicePassword, step, 20);
    }

    /**
     * The reply is event 770, which stops this loading indicator.
     */
    private void queryTfCardInfo() {
        LogAppUtils.logD(TAG, "start get tf card info");
        startLoading();
        MediaControl.getInstance().p2pGetTFInfo(camera.getCameraId(), devicePassword);
    }

    /**
     * Results for another device, or that arrive while paused or after the activity is finishing,
     * are dropped.
     */
    @Override
    public void success(Object result) {
        LinkInfo linkInfo = (LinkInfo) result;
        if (isPaused || activity == null || activity.isFinishing() || !linkInfo.getDeviceId().equals(camera.getCameraId())) {
            return;
        }
        this.linkInfo = linkInfo;

        if (videoPlayer != null) {
            // After a network change or a reload request the ruler time is the target; otherwise
            // the player continues and the current playIndex and seekOffsetMs are replayed.
            if (NetWorkStateReceiver.networkChanged ||needReload) {
                seekToTime(TimeRuleView.formatTimeHHmmss(timeRuleView.getCurrentTime()));
            }else{
                if (activity != null) {
                    videoPlayer.onVideoContinuePlay();
                    activity.runOnUiThread(() -> startPlayback(TfRecordFragment.this));
                }
            }
        } else {
            queryTfCardInfo();
        }
        // Both flags are cleared after either branch, so one link success answers one change.
        NetWorkStateReceiver.networkChanged = false;
        needReload = false;
    }

    /**
     * Reads remoteFiles at playIndex, so callers set playIndex within range first; the seek offset
     * is applied at once and again when the duration event arrives.
     */
    public static void startPlayback(TfRecordFragment fragment) {
        NetWorkStateReceiver.networkChanged = false;
        if (fragment.remoteFiles.size() > 0) {
            RecordFile recordFile = fragment.remoteFiles.get(fragment.playIndex);
            fragment.playRequest.setDeviceUUID(fragment.camera.getCameraId());
            fragment.playRequest.setDevicePwd(fragment.devicePassword);
            fragment.playRequest.setFileName(recordFile.getFileName());
            if (fragment.linkInfo != null) {
                fragment.playRequest.setLinkHandler(fragment.linkInfo.getStartTime());
            }
            fragment.playRequest.setDeviceType(fragment.camera.getDeviceType());
            fragment.videoPlayer.playByTF(fragment.playRequest, false);
            fragment.videoPlayer.changePlayPosition((int) fragment.seekOffsetMs);
            fragment.videoPlayer.setReplayMute(fragment.videoPlayer.getIsVideoMute(), TransportType.P2P);
            fragment.isPaused = false;
            fragment.isPlaying = true;
            LogAppUtils.logD(TAG, "deviceVideo: " + fragment.playRequest.toString());
        }
    }

    /**
     * The dialog is built once and reused; isTip shows the wrong-password warning, as passed from
     * the password-error event.
     */
    public void showPasswordDialog(boolean isTip) {
        if (activity == null)
            return;
        if (passwordDialog == null) {
            passwordDialog = new EditDialog(StringMatchUtils.EditType.NONE,
                    activity,
                    activity.getString(R.string.connect_hint_enter_device_pwd),
                    "",
                    activity.getString(R.string.connect_hint_enter_device_pwd),
                    activity.getString(R.string.global_cancel),
                    activity.getString(R.string.global_confirm2), -1, -1,
                    new EditDialog.EditListener() {
                        @Override
                        public void onRightConfirmed(String content) {
                            // A non-empty entry replaces the password and asks for card info
                            // again; an empty one only shows a toast.
                            if (!TextUtils.isEmpty(content)) {
                                devicePassword = content;
                                queryTfCardInfo();
                            } else {
                                showToast(activity.getString(R.string.hint_password_not_null));
                            }
                        }

                        @Override
                        public void onLeftConfirmed(String content) {

                        }

                        @Override
                        public void wrongLengthTrigger(boolean needCallBack) {

                        }
                    });
        }
        passwordDialog.setWarning(isTip, activity.getString(R.string.connect_device_password_error_retry));
        passwordDialog.show();
    }

    private void showNoVideo() {
        viewUtils.setVisible(R.id.rl_no_video, true);
        viewUtils.setText(R.id.record_video_time, "");
    }

    /**
     * Highlights exactly one of the four buttons for dateFilter 3, 2, 1 or 0; the calendar button
     * shows the chosen month-day only for 0, otherwise the filter label.
     */
    private void refreshDateTabs() {
        if (activity == null) return;
        tvBeforeYesterday.setBackground(dateFilter == 3 ? ContextCompat.getDrawable(activity, R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(activity, R.drawable.shape_dddddd_stroke_radius20));
        tvBeforeYesterday.setTextColor(dateFilter == 3 ? activity.getColor(R.color.color_1ea3ff) : activity.getColor(R.color.color_999999));

        tvYesterday.setBackground(dateFilter == 2 ? ContextCompat.getDrawable(activity, R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(activity, R.drawable.shape_dddddd_stroke_radius20));
        tvYesterday.setTextColor(dateFilter == 2 ? activity.getColor(R.color.color_1ea3ff) : activity.getColor(R.color.color_999999));

        tvToday.setBackground(dateFilter == 1 ? ContextCompat.getDrawable(activity, R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(activity, R.drawable.shape_dddddd_stroke_radius20));
        tvToday.setTextColor(dateFilter == 1 ? activity.getColor(R.color.color_1ea3ff) : activity.getColor(R.color.color_999999));

        tvCalendar.setBackground(dateFilter == 0 ? ContextCompat.getDrawable(activity, R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(activity, R.drawable.shape_dddddd_stroke_radius20));
        tvCalendar.setText(dateFilter == 0 ? selectedDate.getMonthDay() : activity.getString(R.string.global_filter));
        tvCalendar.setTextColor(dateFilter == 0 ? activity.getColor(R.color.color_1ea3ff) : activity.getColor(R.color.color_999999));
    }

    /**
     * Runs through CountdownTimer; the stored device map is passed to the Handler as message 1 and
     * dropped if the handler was cleared in onDestroy.
     */
    public static void postDeviceInfo(TfRecordFragment tfRecordFragment){
        Map<String, Object> info = tfRecordFragment.deviceService.queryDeviceMap(tfRecordFragment.camera.getCameraId());
        Message message = new Message();
        message.what = 1;
        message.obj = info;
        Handler handler = tfRecordFragment.handler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * A formattable card shows only the format panel; otherwise the record panel shows, with the
     * ruler and screenshot button or the no-card hint chosen by hasSdcard.
     */
    public void updateTfState(boolean hasSdcard, boolean formattable){
        if (formattable) {
            viewUtils.setVisible(R.id.tfRecord, false);
            viewUtils.setVisible(R.id.cl_format, true);
        } else {
            viewUtils.setVisible(R.id.tfRecord, true);
            viewUtils.setVisible(R.id.cl_format, false);
            viewUtils.setVisible(R.id.rl_time_ruler, hasSdcard);
            viewUtils.setVisible(R.id.iv_screen, hasSdcard);
            viewUtils.setVisible(R.id.ll_no_card, !hasSdcard);
        }
    }

    public static void requestDeviceInfo(TfRecordFragment tfRecordFragment){
        LinkController.getInstance().startLink(tfRecordFragment.camera.getCameraId(), false, tfRecordFragment);
    }

    /**
     * Applies the player's current mute state again to replay over P2P.
     */
    public static void resetMute(TfRecordFragment tfRecordFragment){
        tfRecordFragment.videoPlayer.setReplayMute(tfRecordFragment.videoPlayer.getIsVideoMute(), TransportType.P2P);
    }

    /**
     * Codes 12297 and 12304 show the no-permission message and every other code the generic retry
     * message; networkChanged is cleared either way.
     */
    public static void showLinkError(TfRecordFragment tfRecordFragment, long code) {
        NetWorkStateReceiver.networkChanged = false;
        if (code != 12297L && code != 12304L) {
            tfRecordFragment.videoPlayer.showErrorLayout(tfRecordFragment.getString(R.string.global_load_fail_retry), true);
        } else {
            tfRecordFragment.videoPlayer.showErrorLayout(tfRecordFragment.getString(R.string.hint_no_permission_access_device), true);
        }
    }

    /**
     * Only the confirm button acts; devices that pass camNewProxy get a map command with
     * "set_format_tf" and 0, the others a "SET_FORMAT_TF" action, sent to the card's device id.
     */
    public static void onFormatDialogAction(TfRecordFragment tfRecordFragment,ConfirmDialog.DialogButton action){
        if ( action == ConfirmDialog.DialogButton.RIGHT) {
            tfRecordFragment.startLoading();
            String commandJson;
            if (DeviceType.camNewProxy(tfRecordFragment.camera.getDeviceOrChildType())) {
                commandJson = CommandBuilder.buildMapFromArrays(new String[]{"set_format_tf"},0);
            } else {
                commandJson = CommandBuilder.buildAction("SET_FORMAT_TF");
            }
            DeviceApi.getInstance().uploadDeviceData(TAG, tfRecordFragment.tfInfo.getDeviceId(), commandJson, new NetReturnDispatcher(tfRecordFragment));
        }
    }
    
    /**
     * On success the card info is queried again, so the panels reflect the card's new state.
     */
    public static void onOperationResult(TfRecordFragment tfRecordFragment,Cfg.OperationResultType result){
        if (result == Cfg.OperationResultType.SUCCESS) {
            tfRecordFragment.queryTfCardInfo();
        } else {
            tfRecordFragment.showToast(result.getMessage());
        }
    }
    
    /**
     * Events arriving after the activity is gone or finishing are ignored.
     */
    public static void handleEvent(TfRecordFragment tfRecordFragment,ApiResult result){

        if (null == tfRecordFragment.activity || tfRecordFragment.activity.isFinishing()) {
            return;
        }
        LogAppUtils.logD(TAG, "getMessageCode   " + result.getCode());
        int code = result.getCode();
        switch (code) {
            // playTime is in milliseconds and is cut to whole seconds; with fileStartSeconds 3600
            // and playTime 125,400 the seconds are 125 and the ruler moves to 3725, shown as
            // 01:02.
            case 330 -> {
                // 播放进度
                if (tfRecordFragment.videoPlayer == null) return;
                if (tfRecordFragment.isSeekPending) {
                    tfRecordFragment.isSeekPending = false;
                    return;
                }
                tfRecordFragment.isSeekPending = false;
                PlaybackProgress progress = (PlaybackProgress) result.getExtra();
                if (TransportType.P2P == progress.getAgreementType()) {
                    long time = progress.getPlayTime() / 1000;
                    if (tfRecordFragment.videoPlayer != null && !tfRecordFragment.videoPlayer.getIsSeekBarTracking()) {
                        tfRecordFragment.videoPlayer.setTfProgress((int) time * 1000);
                        tfRecordFragment.videoPlayer.setTextViewTxt(R.id.VideoPlayer_TFCtrlBar_PlayTime, DateUtils.getTime((int) time));
                    }
                    //实时 滚动显示时间
                    int viewTime = (int) (tfRecordFragment.fileStartSeconds + time);
                    tfRecordFragment.timeRuleView.scrollView(viewTime);
                    tfRecordFragment.viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(tfRecordFragment.timeRuleView.getCurrentTime()));
                }
            }
            // Status "0" or no entry means no card and "2" a card to format; any other status
            // shows the ruler, requests the dates that have recordings and starts the file query
            // at page 1.
            case 770 -> {
                // 获取卡的状态信息
                tfRecordFragment.stopLoading();
                LogAppUtils.logD(TAG, "TF_INFO: EventTypeCode.TF_INFO");
                if (tfRecordFragment.activity == null)
                    return;
                List<TfCardInfo> tfInfoList = (List<TfCardInfo>) result.getExtra();
                if (tfInfoList == null || tfInfoList.isEmpty())
                    return;
                tfRecordFragment.tfInfo = tfInfoList.get(0);
                if (tfRecordFragment.tfInfo == null || "0".equals(tfRecordFragment.tfInfo.getTfStatus())) {
                    tfRecordFragment.updateTfState(false,false);
                    return;
                }
                if ("2".equals(tfRecordFragment.tfInfo.getTfStatus())) {
                    tfRecordFragment.updateTfState(true,true);
                    return;
                }
                tfRecordFragment.updateTfState(true,false);
                tfRecordFragment.queryStep = 1;
                // 获取存在录像文件的日期列表
                long startTime = DateUtils.dataToTimestamp(DateUtils.getDate(tfRecordFragment.selectedDate.getYear(),
                        String.valueOf(Integer.parseInt(tfRecordFragment.selectedDate.getMonth()) - 1), tfRecordFragment.selectedDate.getDay()) + "00:00:00");
                long endTime = DateUtils.dataToTimestamp(DateUtils.getDate(tfRecordFragment.selectedDate.getYear(),
                        tfRecordFragment.selectedDate.getMonth(), tfRecordFragment.selectedDate.getDay()) + "24:00:00");
                MediaControl.getInstance().p2pGetHaveFileList(tfRecordFragment.camera.getCameraId(), 0, startTime, endTime, tfRecordFragment.devicePassword);

                tfRecordFragment.queryRemoteFiles(tfRecordFragment.queryStep);
            }
            // Playback moves on through the list one file at a time; past the last file
            // playRemoteFile returns without playing.
            case 12293 -> {
                // 文件播放结束
                LogAppUtils.logD(TAG, "E_EVENT_CODE_MSG_REMOTE_FILE_CTRL_PLAY_EOF --  file play finish  playIndex: " + tfRecordFragment.playIndex);
                //用于连续播放
                tfRecordFragment.playIndex++;
                // The next file starts once this end has also reached the player, which stops its
                // stream on it (it takes a P2P event by device, so it would stop the next file too).
                tfRecordFragment.handler.post(() -> tfRecordFragment.playRemoteFile(tfRecordFragment.playIndex));
            }
            // 设备密码错误
            case 12306 -> tfRecordFragment.showPasswordDialog(true);
            // Clears the ruler, shows the no-recording panel and dismisses the loading dialog.
            case 12289 -> {
                // 清空时间尺并显示无录像
                DialogManager.getInstance().dismissDialog();
                tfRecordFragment.timeRuleView.clearTimePartList();
                tfRecordFragment.showNoVideo();
            }
            // The reported duration becomes the progress maximum; the seek offset is applied again
            // only when it lies inside the file, for example 300,000 against a duration of
            // 600,000.
            case 12290 -> {
                // 播放文件时长
                if (tfRecordFragment.videoPlayer == null)
                    return;
                tfRecordFragment.isSeekPending = false; // 收到回复即清除标志
                tfRecordFragment.viewUtils.setVisible(R.id.rl_no_video, false);
                LogAppUtils.logD(TAG, "播放文件时长：" + result.getExtra() + "---时间戳偏移量progress："+tfRecordFragment.seekOffsetMs);
                tfRecordFragment.fileDuration = (long) result.getExtra();
                tfRecordFragment.videoPlayer.setTfProgress(0);
                tfRecordFragment.videoPlayer.setTfProgressMax((int) tfRecordFragment.fileDuration);
                if (tfRecordFragment.seekOffsetMs < tfRecordFragment.fileDuration) {
                    tfRecordFragment.videoPlayer.changePlayPosition((int) tfRecordFragment.seekOffsetMs);
                }
            }
            // An empty page ends paging: on page 1 it means no recordings that day, on a later
            // page all pages are in and playback starts at the first file.
            case 12308 -> {
                // 录像文件列表
                List<RecordFile> files = (List<RecordFile>) result.getExtra();
                if (files == null || files.size() == 0) {
                    DialogManager.getInstance().dismissDialog();
                    LogAppUtils.logD(TAG, "dismissDialog");
                    if (tfRecordFragment.queryStep == 1) {
                        ToastUtils.getInstance().showOneToast(tfRecordFragment.getString(R.string.device_tf_no_file));
                        tfRecordFragment.showNoVideo();
                    } else {
                        if (tfRecordFragment.remoteFiles.size() > 0) {
                            LogAppUtils.logD(TAG, "开始播放");
                            tfRecordFragment.videoPlayer.onVideoStop();
                            // seekToTime starts playback on the UI thread, and the ruler is then
                            // placed at the first file's start.
                            tfRecordFragment.seekToTime(DateUtils.timestampToTime(tfRecordFragment.remoteFiles.get(0).getStartTime()));
                            tfRecordFragment.fileStartSeconds = DateUtils.getSeconds(tfRecordFragment.remoteFiles.get(0).getStartTime() * 1000);

                            tfRecordFragment.timeRuleView.setCurrentTime(tfRecordFragment.fileStartSeconds);
                            tfRecordFragment.viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(tfRecordFragment.timeRuleView.getCurrentTime()));
                        }
                    }
                    return;
                }

                tfRecordFragment.viewUtils.setVisible(R.id.rl_no_video, false);
                tfRecordFragment.remoteFiles.addAll(files);
                LogAppUtils.logD(TAG, "回调返回条数" + files.size());
                LogAppUtils.logD(TAG, "总条数" + tfRecordFragment.remoteFiles.size());
                long currentTime = DateUtils.dataToTimestamp(DateUtils.getDate(tfRecordFragment.selectedDate.getYear(),
                        tfRecordFragment.selectedDate.getMonth(), tfRecordFragment.selectedDate.getDay()) + "23:59:59");
                // Files starting at or after 23:59:59 of the selected day are skipped, and an end
                // past that moment is cut to it, so a span running past midnight stops at the
                // ruler's end.
                for (RecordFile file : files) {
                    if (file.getStartTime() >= currentTime) continue;
                    TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                    timePart.startTime = DateUtils.getSeconds(file.getStartTime() * 1000);
                    if (file.getEndTime() > currentTime) {
                        timePart.endTime = DateUtils.getSeconds(currentTime * 1000);
                    } else {
                        timePart.endTime = DateUtils.getSeconds(file.getEndTime() * 1000);
                    }
                    LogAppUtils.logD(TAG, "FileName: " + file.getFileName());

                    LogAppUtils.logD(TAG, "时间戳： StartTime=" + file.getStartTime() +
                            ";EndTime=" + file.getEndTime());
                    LogAppUtils.logD(TAG, "时间尺(时分秒)： StartTime=" + TimeRuleView.formatTimeHHmmss(timePart.startTime) +
                            ";EndTime=" + TimeRuleView.formatTimeHHmmss(timePart.endTime));
                    LogAppUtils.logD(TAG, "时间尺(转换为秒)： StartTime=" + file.getStartTime() +
                            ";EndTime=" + file.getEndTime());

                    tfRecordFragment.timePartList.add(timePart);
                }
                tfRecordFragment.timeRuleView.setTimePartList(tfRecordFragment.timePartList);
                // Each non-empty page asks for the next one, so paging continues until an empty
                // page arrives.
                tfRecordFragment.queryStep++;
                tfRecordFragment.queryRemoteFiles(tfRecordFragment.queryStep);
            }
            // Each reported time is formatted as yyyy-MM-dd and appended to the calendar marks.
            case 12309 -> {
                // 有录像的日期列表
                List<String> times = (List<String>) result.getExtra();
                LogAppUtils.logD(TAG, "times size " + times.size());
                for (String time : times) {
                    String date = DateUtils.formatTime(time, "yyyy-MM-dd");
                    tfRecordFragment.fileDates.add(date);
                }
            }
        }
    }

    /**
     * Failures for another device, or after the activity is gone, are ignored; otherwise a
     * DelayedActionRunnable with the timeout runs on the UI thread.
     */
    @Override
    public void fail(long timeout, String deviceId) {
        LogAppUtils.error(timeout + "打洞失败 ："+ deviceId);
        if (null == activity || activity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(deviceId) || !deviceId.equals(camera.getCameraId())){
            return;
        }

        activity.runOnUiThread(new DelayedActionRunnable(TfRecordFragment.this, timeout));
    }

    @Override
    public void onCloudCtrl(int value){}

    @Override
    public void onRecordStatus(int errCode, String message) {

    }

    /**
     * In full screen, back only leaves full screen; otherwise the timer and the event listener are
     * released before child fragments get the back press.
     */
    @Override
    public boolean onBackPressed() {
        if (videoPlayer != null && videoPlayer.isFullScream()) {
            videoPlayer.changeScreen();
            return true;
        }
        CountdownTimer.stop();
        DeviceStatusManager.getInstance().removeListener(playerListener);
        return FragmentBackHelper.consumeBack(getChildFragmentManager());
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onDateCancel() {

    }

    @Override
    public void onLoading() {

    }

    /**
     * If the stream starts while the fragment is paused, it is paused again at once.
     */
    @Override
    public void onPlaying() {
        viewUtils.setImageResource(R.id.iv_screen, R.drawable.video_icon_shot_h);
        if (activity == null)
            return;
        if (isPaused)
            if (videoPlayer != null)
                videoPlayer.onVideoPause();
    }

    @Override
    public void onRetryLink(String fileName){

    }

    @Override
    public void onUploadImage(String start, String end){

    }

    @Override
    public void onFpsChange(int current, int total){

    }

    @Override
    public void onMuteChange(boolean recording){

    }

    @Override
    public void onAllDateSelected(){

    }

    /**
     * Target of the 300 ms delayed relink after a link change; a fragment paused meanwhile skips
     * it.
     */
    public static void requestIfNotPaused(TfRecordFragment fragment) {
        if (!fragment.isPaused)
            LinkController.getInstance().startLink(fragment.camera.getCameraId(), false, fragment);
    }
}
