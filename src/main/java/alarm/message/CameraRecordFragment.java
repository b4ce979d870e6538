/*
 * Shows one camera's cloud playback for a single day. Picking a date tab or a calendar date sends
 * two parallel requests for that day's range in the camera's time zone: one for recorded segments
 * and one for alarm events. Once both answer, the segments become seconds-of-day parts on a time
 * ruler and playback starts at the first part. Dragging the ruler stops the player, then seeks by
 * finding the recorded segment that holds the chosen second and playing the shared play URL with
 * start and end query parameters. The static handlers take the fragment as an argument and update
 * its fields from network results and player messages.
 */
package alarm.message;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.RecordActivity;
import com.bravavik.common.widget.CustomWebView;
import com.bravavik.common.widget.TimeRuleView;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.prideria.yuankeshi.R;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.ui.adapter.MapBuilder;
import app.ui.adapter.MapFactory;
import app.util.DialogManager;
import app.util.FragmentBackHelper;
import app.util.StringUtils;
import app.device3.DeviceBean;
import app.web.FragmentCallback;
import dialog.DatePickerDialog;
import video.VideoPlayInfo;
import player.VideoPlayerListener;
import event.DeviceStatusManager;
import event.EventCallbacks;
import device.model.ApiResult;
import device.model.PlaybackProgress;
import device.model.PlaybackType;
import device.model.TransportType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as its own listener for the date picker, ruler, tab clicks, player, web view and back
 * handling, so every listener registered in initView, initData and the status handler points back
 * at this instance.
 */
public class CameraRecordFragment extends BaseAppFragment implements DatePickerDialog.DateSelectListener, TimeRuleView.OnTimeChangedListener, View.OnClickListener, VideoPlayerListener, CustomWebView.WebViewListener, FragmentCallback {

    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = RecordActivity.class.getName();
    private TimeRuleView timeRuleView;
    private TextView tvTimeBeforeYesterday, tvTimeYesterday, tvTimeToday, tvTimeCalendar;
    private VideoPlayer videoPlayer;
    /**
     * Set by onPause and cleared by playReplay; onPlaying pauses again while it is still set, so a
     * stream that becomes ready while the fragment is paused does not keep running.
     */
    private boolean isPaused;
    /**
     * Stays false until the record-status handler sees a non-zero "video" or "alarm" value; while
     * false, each onStart asks for the status again.
     */
    private boolean hasRecord = false;
    private DeviceBean cameraBean;
    /**
     * Entries carry "start_time" and "end_time" in epoch seconds (they are multiplied by 1000
     * before DateUtils.getSeconds); the list is replaced whole on each successful load, and
     * buildCloudParts clips entries in place.
     */
    private List<HashMap<String, Object>> cloudTimes = new ArrayList<>();
    private List<HashMap<String, Object>> eventList = new ArrayList<>();
    /**
     * Filled by buildCloudParts in the same order as cloudTimes, as seconds of day in timeZone;
     * buildEventParts walks it with a resume index.
     */
    private final List<TimeRuleView.TimePart> cloudTimeParts = new ArrayList<>();  //回放视频零时片段集合
    private final List<TimeRuleView.TimePart> eventTimeParts = new ArrayList<>(); //事件视频零时片段集合
    /**
     * Holds seconds of day; code-330 progress messages advance it by playback deltas.
     */
    private int scrollTime; //时间轴滚动位置
    /**
     * Base URL from "play_url"; seekToTime does nothing while it is empty, and every replay
     * appends start_time and end_time to it.
     */
    private String playUrl = "";
    // 用于记录回放时间
    private long lastPlayTime = 0;

    // 是否主动停止了播放
    private boolean isVideoStopped = true;

    /**
     * Both flags are set back to -1 by their query method before each request, and updateTimeline
     * draws only after neither is -1.
     */
    private int cloudResult = -1; //cloudResult: 0 回放列表接口失败  1:成功;-1:未完成
    private int eventResult = -1; //eventResult: 0 事件列表接口失败  1:成功; -1:未完成
    /**
     * 时间段选择
     */
    private int filterType = 1; //0:其他日期  1:今天 2:昨天 3:前天
    /**
     * Used by initView to build the first date tabs, and replaced by the selected entry's
     * "time_zone" in onTimeZoneLoaded; every date string and epoch conversion here goes through
     * it.
     */
    private String timeZone = "GMT+08:00";

    /**
     * Index into cloudTimes, set by seekToTime to the segment that was hit; code 13 increments it
     * to chain the next segment.
     */
    private int currentIndex; //播放的索引
    /**
     * When true, seekToTime pulls a start that lies within 12 seconds of its segment's end back to
     * 12 seconds before that end.
     */
    private boolean isPactVersion4;

    @Override
    protected int setLayoutById() {
        return R.layout.activity_camera_record;
    }

    @Override
    public void onCloseRequested() {

    }

    /**
     * Reads the device from the "intent_bean" argument and finishes the host activity when there
     * is none, then wires the player and ruler. It uses the tab TextViews, timeRuleView and
     * DateParts assigned in initView, so those must exist first.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cameraBean = (DeviceBean) bundle.getSerializable("intent_bean");
            isPactVersion4 = cameraBean.getPactVersion() >= 4;
        }
        if (cameraBean == null && getActivity() != null) {
            getActivity().finish();
        }
        if (videoPlayer != null) {
            videoPlayer.setCamera(cameraBean);
            videoPlayer.setDeviceTypeStr(cameraBean.getDeviceType());
            if (!TextUtils.isEmpty(cameraBean.getCameraImg()))
                videoPlayer.setBgImage(cameraBean.getCameraImg());
            videoPlayer.setVideoPlayerListener(this);
        }
        tvTimeBeforeYesterday.setText(beforeYesterdayDate.getMonthDay());
        tvTimeYesterday.setText(yesterdayDate.getMonthDay());
        // filterType starts at 1, so the today tab is highlighted first.
        updateDateTabs();
        timeRuleView.setOnTimeChangedListener(this);
        // A single VideoPlayInfo, refilled by each playReplay call.
        playInfo = new VideoPlayInfo();
        // Paired with removeListener in onDestroy.
        DeviceStatusManager.getInstance().addListener(videoListener);
    }

    private VideoPlayInfo playInfo;
    /**
     * Registered in initData and removed in onDestroy.
     */
    private final EventCallbacks.DeviceSwitchListener videoListener = new EventMessageListener(CameraRecordFragment.this);

    /**
     * Builds the four DateParts from the default timeZone before any request; onTimeZoneLoaded
     * rebuilds them once the device's zone is known.
     */
    @Override
    protected void initView() {
        beforeYesterdayDate = new DateParts(getDateBefore(2, timeZone));
        yesterdayDate = new DateParts(getDateBefore(1, timeZone));
        todayDate = new DateParts(getDateBefore(0, timeZone));
        selectedDate = new DateParts(getDateBefore(0, timeZone));
        timeRuleView = (TimeRuleView) viewUtils.getView(R.id.video_time_scroll);
        videoPlayer = (VideoPlayer) viewUtils.getView(R.id.record_player);
        videoPlayer.setPlayType(VideoPlayer.PlayerType.CLOUD_PLAYBACK);
        videoPlayer.setLoadingText(getString(R.string.video_generate_replay));

        tvTimeBeforeYesterday = (TextView) viewUtils.getView(R.id.tv_time_before_yesterday);
        tvTimeYesterday = (TextView) viewUtils.getView(R.id.tv_time_yesterday);
        tvTimeToday = (TextView) viewUtils.getView(R.id.tv_time_today);
        tvTimeCalendar = (TextView) viewUtils.getView(R.id.tv_time_calendar);

        tvTimeBeforeYesterday.setOnClickListener(this);
        tvTimeYesterday.setOnClickListener(this);
        tvTimeToday.setOnClickListener(this);
        tvTimeCalendar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The calendar opens with no marked dates and is preset to the current selection; the
        // three fixed tabs go through onDateSelected, like a calendar pick.
        if (viewId == R.id.tv_time_calendar) {
            DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity());
            mDatePickerDialog.setMarkDates(new ArrayList<>());
            mDatePickerDialog.setDateSelectListener(this);
            mDatePickerDialog.show();
            if (selectedDate != null) {
                mDatePickerDialog.setDate(Integer.parseInt(selectedDate.getYear()), Integer.parseInt(selectedDate.getMonth()), Integer.parseInt(selectedDate.getDay()));
            }
        } else if (viewId == R.id.tv_time_before_yesterday) {
            onDateSelected(beforeYesterdayDate.getYear(), beforeYesterdayDate.getMonth(), beforeYesterdayDate.getDay());
        } else if (viewId == R.id.tv_time_yesterday) {
            onDateSelected(yesterdayDate.getYear(), yesterdayDate.getMonth(), yesterdayDate.getDay());
        } else if (viewId == R.id.tv_time_today) {
            onDateSelected(todayDate.getYear(), todayDate.getMonth(), todayDate.getDay());
        }
    }

    /**
     * While dragging, only the HH:mm label changes; no seek happens until onTimeSelected.
     */
    @Override
    public void onTimeChanged(int currentTime) {
        viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(currentTime));
    }

    @Override
    public void onTimeSelected(int showTime) {
        // The chosen second is kept as scrollTime and sent as HH:mm:ss, which seekToTime appends
        // to the selected date string.
        scrollTime = showTime;
        seekToTime(TimeRuleView.formatTimeHHmmss(scrollTime));
    }

    @Override
    public void onScrollStart() {
        // Stops a running playback as soon as dragging starts; seekToTime restarts it when the
        // drag ends on a time.
        if (!isVideoStopped && videoPlayer != null && videoPlayer.getIsPlaying()) {
            videoPlayer.onVideoStop();
        }
    }

    @Override
    public void onDateReceiver(NetEntity data) {
        super.onDateReceiver(data);
    }

    @Override
    public void onRecordStatus(int resultCode, String resultMsg) {
        // Only result codes 0 and 2 produce a toast; other codes are ignored.
        if (resultCode == 2 || resultCode == 0) {
            ToastUtils.getInstance().showOneToast(resultMsg);
        }
    }

    @Override
    public void onDateSelected(String selectYear, String selectMonth, String selectDay) {
        // Rebuilds selectedDate from the three strings, sets filterType by comparing normalized
        // dates with the three tabs, clears the ruler and fires both queries for 00:00:00 to
        // 23:59:59 of that day in timeZone. For example, tapping the yesterday tab matches
        // yesterdayDate and gives filterType 2; any other day gives 0 and lights the calendar tab.
        LogAppUtils.logD(TAG, selectYear + "-" + selectMonth + "-" + selectDay);
        viewUtils.setText(R.id.record_video_time, "");
        String selectDate = selectYear + "-" + selectMonth + "-" + selectDay;
        selectedDate = new DateParts(selectDate);
        String searchDate = selectedDate.getDate();

        if (searchDate.equals(beforeYesterdayDate.getDate())) {
            filterType = 3;
        } else if (searchDate.equals(yesterdayDate.getDate()))
            filterType = 2;
        else if (searchDate.equals(todayDate.getDate()))
            filterType = 1;
        else filterType = 0;
        updateDateTabs();
        // Stops the current replay before the ruler parts are cleared.
        if (!isVideoStopped)
            videoPlayer.onVideoStop();
        // The bounds are in the same unit as the server's start_time and end_time values, because
        // buildCloudParts and seekToTime compare them directly.
        long startTime = DateUtils.dataToTimestampForZone(selectedDate.getDate() + "00:00:00", timeZone);
        long endTime = DateUtils.dataToTimestampForZone(selectedDate.getDate() + "23:59:59", timeZone);
        // Reset so the first progress message of the next replay only sets a baseline.
        lastPlayTime = 0;
        timeRuleView.clearSecondaryTimePartList();
        timeRuleView.clearTimePartList();
        startLoading();
        // Both requests run at the same time; each listener carries the same bounds, so
        // updateTimeline clips against the range that was asked for.
        queryCloudVideo(startTime, endTime);
        queryEventList(startTime, endTime);
    }

    // 查询回放视频
    private void queryCloudVideo(long startTime, long endTime) {
        // Marks the cloud answer as pending so updateTimeline waits for it; the request sends only
        // the day's start.
        cloudResult = -1;
        DeviceApi.getInstance().getDeviceRecordsByTime(TAG, cameraBean.getCameraId(), String.valueOf(startTime), new TimedNetReturnListener(CameraRecordFragment.this, startTime, endTime, 1));
    }

    // 查询报警事件
    private void queryEventList(long startTime, long endTime) {
        // Marks the event answer as pending; the request sends device_id with the day's start and
        // end bounds.
        eventResult = -1;
        DeviceApi deviceApi = DeviceApi.getInstance();
        HashMap params = MapFactory.newSingleEntryMap(deviceApi, "device_id", cameraBean.getCameraId());
        if (!TextUtils.isEmpty(null)) {
            params.put("type", null);
        }
        params.put("start", String.valueOf(startTime));
        params.put("end", String.valueOf(endTime));
        deviceApi.requestGet(TAG, deviceApi.videoAlarmPlayListUrl, params, new TimedNetReturnListener(CameraRecordFragment.this, startTime, endTime, 0));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once hasRecord is true, later starts skip the status request.
        if (!hasRecord) {
            startLoading();
            ApiClient apiClient = DeviceApi.getInstance();
            HashMap params = MapBuilder.of("device_id", cameraBean.getCameraId());
            apiClient.requestGet(TAG, apiClient.deviceCorsDetailUrl, params, new NetReturnListener(CameraRecordFragment.this, 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        // Only a fragment that has started a replay (shouldResume set in playReplay) resumes, and
        // it reapplies the player's current mute state over RTMP.
        if (shouldResume) {
            if (videoPlayer != null) {
                videoPlayer.onVideoContinuePlay();
                videoPlayer.setReplayMute(videoPlayer.getIsVideoMute(), TransportType.RTMP);
            }
        }
    }

    /**
     * Set by playReplay and cleared in onDestroy.
     */
    private boolean shouldResume;

    @Override
    public void onPause() {
        super.onPause();
        // Marking the pause lets onPlaying pause a stream that becomes ready afterwards.
        isPaused = true;
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
            DialogManager.getInstance().dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the player is dropped, onPlayerMessage returns early on its null check.
        if (videoPlayer != null) {
            videoPlayer.onVideoStop();
            videoPlayer = null;
            shouldResume = false;
        }
        DeviceStatusManager.getInstance().removeListener(videoListener);
    }

    @Override
    public void onRetryLink(String durationDate) {
    }

    @Override
    public void onUploadImage(String date, String month) {
    }

    @Override
    public void onPlayComplete() {
    }

    private void playReplay(String url) {
        // An empty URL is ignored and leaves all playback flags untouched.
        if (TextUtils.isEmpty(url)) return;
        PushLog.log("playUrl: ", url, TAG);
        // isVideoStopped becomes false, so the next seek or date change stops this replay before
        // starting another.
        isVideoStopped = false;
        shouldResume = true;
        isPaused = false;
        playInfo.setPlayType(PlaybackType.REPLAY_TYPE);
        playInfo.setUrl(url);
        playInfo.setCameraId(cameraBean.getCameraId());
        playInfo.setVideoID(0);
        videoPlayer.playRTMPCloud(playInfo, cameraBean.getDeviceType(), false);
        // Mute state is reapplied after the new stream starts.
        videoPlayer.setReplayMute(videoPlayer.getIsVideoMute(), TransportType.RTMP);
    }

    private void seekToTime(String clickTime) {
        // Turns the selected date plus HH:mm:ss into an epoch value in timeZone, stops playback
        // and scans cloudTimes for the first segment whose bounds include it. For example, with
        // isPactVersion4 set and a segment ending at 7200 seconds, a time of 7195 is only 5
        // seconds from the end, so it moves to 7188; the ruler jumps there and the replay URL gets
        // start_time=7188 and end_time=7200.
        if (getActivity() == null || getActivity().isFinishing()) return;
        LogAppUtils.info("zone : " + timeZone);
        LogAppUtils.info("ctime: " + selectedDate.getDate() + clickTime);
        long time = DateUtils.dataToTimestampForZone(selectedDate.getDate() + clickTime, timeZone);
        LogAppUtils.info("time : " + time);
        if (!isVideoStopped && videoPlayer != null)
            videoPlayer.onVideoStop();
        lastPlayTime = 0;
        if (cameraBean != null && !StringUtils.isEmpty(playUrl)) {
            // With no segments it returns quietly, with no toast or overlay.
            if (cloudTimes == null || cloudTimes.isEmpty()) {
                return;
            }
            // The no-video overlay is hidden before the scan and shown again only if no segment
            // matches.
            viewUtils.setVisible(R.id.rl_no_video, false);
            {
                for (int i = 0; i < cloudTimes.size(); i++) {
                    Map<String, Object> thisTime = cloudTimes.get(i);
                    long startTime = Long.parseLong(ResultUtils.getStringFromResult(thisTime, "start_time"));
                    long endTime = Long.parseLong(ResultUtils.getStringFromResult(thisTime, "end_time"));
                    LogAppUtils.info("startTime : " + startTime + " endTime: " + endTime);
                    if (time >= startTime && time <= endTime) {
                        currentIndex = i;
                        if (isPactVersion4 && (endTime - time) < 12) {
                            time = endTime - 12;
                            // The adjusted epoch value goes back to seconds of day so the ruler
                            // and label follow the shifted start.
                            scrollTime = DateUtils.getSeconds(time * 1000, timeZone);
                            timeRuleView.setCurrentTime(scrollTime);
                            viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(timeRuleView.getCurrentTime()));
                        }
                        playReplay(playUrl + "&start_time=" + time + "&end_time=" + endTime);
                        return;
                    }
                }
                // The time falls in a gap between segments.
                showToast(getString(R.string.device_hint_no_playblack));
                showNoVideo();
            }
        }
    }

    private void showNoVideo() {
        viewUtils.setVisible(R.id.rl_no_video, true);
        viewUtils.setText(R.id.record_video_time, "");
    }

    @Override
    public void onProgress(PlaybackProgress playProgress) {
        // Only logs; the ruler is moved by code-330 player messages instead.
        LogAppUtils.logD(TAG, "progress： " + playProgress.getPlayTime() + "  duration: " + playProgress.getDuration());
    }


    @Override
    public void onVideoPlayerClick(View view) {

    }

    @Override
    public void onScreenChange(boolean ifFullScream) {
        if (getActivity() == null) {
            return;
        }
        // Full screen drops the 16:9 ratio and pins the bottom to the parent; leaving it restores
        // 16:9 and sets the bottom constraint to -1. The host must be a RecordActivity because of
        // the cast below.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.dimensionRatio = ifFullScream ? null : "16:9";
        layoutParams.bottomToBottom = ifFullScream ? ConstraintLayout.LayoutParams.PARENT_ID : -1;
        videoPlayer.setLayoutParams(layoutParams);
        ((RecordActivity) getActivity()).viewUtils.setVisible(R.id.CommonNavBar, !ifFullScream);
    }

    @Override
    public void onCloudCtrl(int width) {
    }


    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onFpsChange(int total, int loading) {
    }

    @Override
    public void onLoading() {
    }


    @Override
    public void onMuteChange(boolean isRecovery) {
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves full screen; otherwise child fragments may consume it through
        // FragmentBackHelper.
        if (videoPlayer != null) {
            if (videoPlayer.isFullScream()) {
                videoPlayer.changeScreen();
                return true;
            }
        }
        return FragmentBackHelper.consumeBack(getChildFragmentManager());
    }

    /**
     * Both result handlers call it, one per answer, in either order. Example: cloud answers 1
     * while events are still -1, so it returns with loading still shown; when events answer, both
     * flags are set, the overlay is hidden and, if cloudTimes has entries, parts are built and
     * drawn. If cloud is 0, the no-playback toast waits until the event answer is in.
     */
    private synchronized void updateTimeline(long startTime, long endTime) {
        if (cloudResult != -1 && eventResult != -1) {
            stopLoading();
        }
        if (cloudResult == 0 && eventResult != -1) {
            showToast(getString(R.string.device_hint_no_playblack));
            showNoVideo();
            return;
        }
        if (cloudResult == 1 && eventResult != -1) {
            viewUtils.setVisible(R.id.rl_no_video, false);
        }

        // 回放视频与事件视频都返回后才更新，避免多次更新
        if (cloudResult == -1 || eventResult == -1) {
            return;
        }

        // A successful answer with an empty "times" list also counts as no playback.
        if (cloudTimes.size() == 0) {
            showToast(getString(R.string.device_hint_no_playblack));
            showNoVideo();
            return;
        }

        buildCloudParts(startTime, endTime);
        // Event parts need the cloud parts just built, so this step comes after buildCloudParts.
        if (eventList.size() != 0) {
            buildEventParts();
        }
        drawCloudVideo();
    }


    /**
     * 绘制回放视频
     */
    private void drawCloudVideo() {
        // The first part's start becomes scrollTime. Playback starts there only while the activity
        // exists and the fragment is visible to the user; otherwise the parts are drawn with no
        // playback.
        if (cloudTimeParts.size() > 0) {
            timeRuleView.setTimePartList(cloudTimeParts);
            scrollTime = cloudTimeParts.get(0).startTime;
            LogAppUtils.logD(TAG + " drawOnlyCloudVideo ", "scrollTime: " + TimeRuleView.formatTimeHHmmss(scrollTime));
            if (getActivity() != null && getUserVisibleHint()) {
                seekToTime(TimeRuleView.formatTimeHHmmss(scrollTime));
                timeRuleView.setCurrentTime(scrollTime);
                viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(timeRuleView.getCurrentTime()));
            }
        }
    }

    /**
     * 取回放视频的零时片断
     */
    private void buildCloudParts(long startTime, long endTime) {
        // Each entry is clipped to the requested range and the clipped value is written back into
        // the map, so seekToTime and code 13 later use the clipped bounds. Example: a day starting
        // at 1000 and a segment of 940 to 1300 becomes 1000 to 1300 and is kept; a segment of 1290
        // to 1300 lasts 10 seconds and is dropped from the ruler.
        cloudTimeParts.clear();
        for (HashMap<String, Object> videoObject : cloudTimes) {
            String startTimeString = ResultUtils.getStringFromResult(videoObject, "start_time");
            String endTimeString = ResultUtils.getStringFromResult(videoObject, "end_time");
            // Entries missing either bound are skipped.
            if (TextUtils.isEmpty(startTimeString) || TextUtils.isEmpty(endTimeString)) {
                continue;
            }
            long videoStartTime = Long.parseLong(startTimeString);
            long videoEndTime = Long.parseLong(endTimeString);
            if (startTime > videoStartTime) {
                videoObject.put("start_time", startTime);
                videoStartTime = startTime;
            }
            if (endTime < videoEndTime) {
                videoObject.put("end_time", endTime);
                videoEndTime = endTime;
            }
            if ((videoEndTime - videoStartTime) < 12) continue;

            // Cloud parts are built with false as the last argument; event parts use true.
            TimeRuleView.TimePart timePart = new TimeRuleView.TimePart(DateUtils.getSeconds(videoStartTime * 1000, timeZone),
                    DateUtils.getSeconds(videoEndTime * 1000, timeZone), false);
            LogAppUtils.logD(TAG + " calculateCloudVideo ", "startTime: " +
                    TimeRuleView.formatTimeHHmmss(timePart.startTime) + "  endTime: " +
                    TimeRuleView.formatTimeHHmmss(timePart.endTime));
            cloudTimeParts.add(timePart);
        }
    }

    /**
     * 取事件视频的零时片断
     */
    private void buildEventParts() {
        // For each event of at least 12 seconds, converts its bounds to seconds of day and walks
        // the cloud parts from irregular, adding one true-flagged part for each overlap. Scanning
        // resumes where the previous event stopped, which presumes both lists run in ascending
        // time order.
        eventTimeParts.clear();
        // Index of the cloud part where the previous event's scan stopped.
        int irregular = 0;
        for (int i = 0; i < eventList.size(); i++) {
            String eventStartString = ResultUtils.getStringFromResult(eventList.get(i), "event_start");
            String eventEndString = ResultUtils.getStringFromResult(eventList.get(i), "event_end");
            if (TextUtils.isEmpty(eventStartString) || TextUtils.isEmpty(eventEndString))
                continue;
            long startSecond = Long.parseLong(eventStartString);
            long endSecond = Long.parseLong(eventEndString);
            // Events shorter than 12 seconds are skipped, the same minimum buildCloudParts
            // applies.
            if ((endSecond - startSecond) < 12) continue;
            int sTime = DateUtils.getSeconds(startSecond * 1000, timeZone);
            int eTime = DateUtils.getSeconds(endSecond * 1000, timeZone);

            for (int y = irregular; y < cloudTimeParts.size(); y++) {
                TimeRuleView.TimePart timePart = cloudTimeParts.get(y);
                // An event that starts at or after this part's end moves on to the next part; one
                // that ends at or before this part's start overlaps nothing more, so the next
                // event resumes here.
                if (eTime > timePart.startTime) {
                    if (sTime >= timePart.endTime) {
                        continue;
                    }
                } else {
                    irregular = y;
                    break;
                }

                // Example with parts 100 to 200 and 300 to 400 and an event from 150 to 350: part
                // 0 takes the last branch and adds 150 to 200, then continues; part 1 takes the
                // first branch and adds 300 to 350, then stops with irregular set to 1. A span
                // that covers a whole part continues to the next part, while one that ends inside
                // a part stops there.
                if (sTime <= timePart.startTime && eTime <= timePart.endTime) {
                    eventTimeParts.add(new TimeRuleView.TimePart(timePart.startTime, eTime, true));
                } else if (sTime <= timePart.startTime && eTime >= timePart.endTime) {
                    eventTimeParts.add(new TimeRuleView.TimePart(timePart.startTime, timePart.endTime, true));
                    continue;
                } else if (sTime >= timePart.startTime && eTime <= timePart.endTime) {
                    eventTimeParts.add(new TimeRuleView.TimePart(sTime, eTime, true));
                } else {
                    if (sTime >= timePart.startTime && eTime >= timePart.endTime) {
                        eventTimeParts.add(new TimeRuleView.TimePart(sTime, timePart.endTime, true));
                    }
                    continue;
                }
                irregular = y;
                break;
            }
        }
    }
/* ======================================  网络相关 ================================= */

    public static void onTimeZoneLoaded(CameraRecordFragment cameraRecordFragment, NetEntity netEntity, Cfg.OperationResultType tag) {
        // Ignored once the activity is gone. Each "data" entry whose "selected" is "1" becomes the
        // zone: the ruler moves to the current time of day there, the four dates and both tab
        // labels are rebuilt, and both queries run for today in that zone.
        if (cameraRecordFragment.getActivity() == null || cameraRecordFragment.getActivity().isFinishing()) {
            return;
        }
        List<HashMap<String, Object>> timeList = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
        for (final Map<String, Object> object : timeList) {
            if ("1".equals(ResultUtils.getStringFromResult(object, "selected"))) {
                cameraRecordFragment.timeZone = ResultUtils.getStringFromResult(object, "time_zone");
                LogAppUtils.info("zone : " + cameraRecordFragment.timeZone);
                // Current wall-clock time as seconds of day in the new zone, the unit the ruler
                // uses.
                int seconds = DateUtils.getSeconds(System.currentTimeMillis(), cameraRecordFragment.timeZone);
                cameraRecordFragment.timeRuleView.setCurrentTime(seconds);
                cameraRecordFragment.beforeYesterdayDate = new DateParts(cameraRecordFragment.getDateBefore(2, cameraRecordFragment.timeZone));
                cameraRecordFragment.yesterdayDate = new DateParts(cameraRecordFragment.getDateBefore(1, cameraRecordFragment.timeZone));
                cameraRecordFragment.todayDate = new DateParts(cameraRecordFragment.getDateBefore(0, cameraRecordFragment.timeZone));
                cameraRecordFragment.selectedDate = new DateParts(cameraRecordFragment.getDateBefore(0, cameraRecordFragment.timeZone));
                cameraRecordFragment.tvTimeBeforeYesterday.setText(cameraRecordFragment.beforeYesterdayDate.getMonthDay());
                cameraRecordFragment.tvTimeYesterday.setText(cameraRecordFragment.yesterdayDate.getMonthDay());
                long startTime = DateUtils.dataToTimestampForZone(cameraRecordFragment.selectedDate.getDate() + "00:00:00", cameraRecordFragment.timeZone);
                long endTime = DateUtils.dataToTimestampForZone(cameraRecordFragment.selectedDate.getDate() + "23:59:59", cameraRecordFragment.timeZone);
                cameraRecordFragment.lastPlayTime = 0;
                cameraRecordFragment.timeRuleView.clearSecondaryTimePartList();
                cameraRecordFragment.timeRuleView.clearTimePartList();
                cameraRecordFragment.startLoading();
                cameraRecordFragment.queryCloudVideo(startTime, endTime);
                cameraRecordFragment.queryEventList(startTime, endTime);
            }
        }
    }

    /**
     * 获取云存储状态
     */
    public static void onRecordStatusLoaded(CameraRecordFragment cameraRecordFragment, NetEntity netEntity, Cfg.OperationResultType tag) {
        // Loading stops whatever the result. On failure nothing else changes, and hasRecord stays
        // false so the next onStart asks again. On success, non-zero "video" or "alarm" shows the
        // record views and requests the device's time zone; otherwise a web page replaces them,
        // loading either the share page or the service detail page depending on getIsShare.
        cameraRecordFragment.stopLoading();
        if (tag == Cfg.OperationResultType.SUCCESS) {
            if (cameraRecordFragment.getActivity() == null || cameraRecordFragment.getActivity().isFinishing()) {
                return;
            }
            int select = ResultUtils.getIntFromResult(netEntity.getResultMap(), "video");
            int alarm = ResultUtils.getIntFromResult(netEntity.getResultMap(), "alarm");
            cameraRecordFragment.hasRecord = select != 0 || alarm != 0;
            int type = ResultUtils.getIntFromResult(netEntity.getResultMap(), "tried");
            // A "tried" value of 1 is passed to the web view via setInfoMsg.
            boolean isTried = type == 1;
            cameraRecordFragment.viewUtils.setVisible(R.id.cameraRecord, cameraRecordFragment.hasRecord);
            cameraRecordFragment.viewUtils.setVisible(R.id.cameraRecordWV, !cameraRecordFragment.hasRecord);
            cameraRecordFragment.viewUtils.setVisible(R.id.Browser_PB, !cameraRecordFragment.hasRecord);
            if (!cameraRecordFragment.hasRecord) {
                CustomWebView webView = new CustomWebView(cameraRecordFragment.getActivity());
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setOnWebViewListener((RecordActivity) cameraRecordFragment.getActivity(), cameraRecordFragment);
                webView.setInfoMsg(isTried);
                if (cameraRecordFragment.cameraBean.getIsShare()) {
                    webView.loadUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudSharePageUrl));
                } else {
                    webView.loadUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudServiceDetailPageUrl));
                }
                webView.setPageType(Integer.parseInt("1"));
                webView.setDeviceId(cameraRecordFragment.cameraBean.getCameraId());
                webView.setCamera(cameraRecordFragment.cameraBean);

                RelativeLayout recordWV = (RelativeLayout) cameraRecordFragment.viewUtils.getView(R.id.cameraRecordWV);
                // Clearing the container first keeps repeated status answers from stacking web
                // views.
                recordWV.removeAllViews();
                recordWV.addView(webView);
            } else {
                DeviceApi deviceApi = DeviceApi.getInstance();
                // The device type picks which of the two time-zone URLs is used.
                boolean ifUsNewProxy = DeviceType.usNewProxy(DeviceType.getDeviceType(cameraRecordFragment.cameraBean.getTypeId()));
                HashMap params = MapFactory.newSingleEntryMap(deviceApi, "device_id", cameraRecordFragment.cameraBean.getCameraId());
                deviceApi.requestPost(TAG, ifUsNewProxy ? deviceApi.deviceNewTimezoneUrl : deviceApi.deviceTimezoneUrl, params, new NetReturnListener(cameraRecordFragment, 1));
            }
        }
    }

    /**
     * 显示回放视频列表
     */
    public static void onCloudVideoLoaded(CameraRecordFragment cameraRecordFragment, NetEntity netEntity, long startTime, long endTime, Cfg.OperationResultType tag) {
        // Returns early once the activity is gone, leaving cloudResult at -1. On failure playUrl
        // and cloudTimes keep their previous values, and only cloudResult records the outcome.
        if (cameraRecordFragment.getActivity() == null || cameraRecordFragment.getActivity().isFinishing()) {
            return;
        }
        // Loading stops as soon as this answer arrives, even while the event answer is pending.
        cameraRecordFragment.stopLoading();
        if (tag == Cfg.OperationResultType.SUCCESS) {
            cameraRecordFragment.playUrl = ResultUtils.getStringFromResult(netEntity.getResultMap(), "play_url");
            cameraRecordFragment.cloudTimes = ResultUtils.getListFromResult(netEntity.getResultMap(), "times");
        }
        cameraRecordFragment.cloudResult = tag == Cfg.OperationResultType.SUCCESS ? 1 : 0;
        cameraRecordFragment.updateTimeline(startTime, endTime);
    }


    /**
     * 显示事件列表
     */
    public static void onEventListLoaded(CameraRecordFragment cameraRecordFragment, NetEntity netEntity, long startTime, long endTime, Cfg.OperationResultType tag) {
        // Same pattern as the cloud handler, except that it dismisses the shared dialog rather
        // than calling stopLoading, and on failure it keeps the previous eventList.
        if (cameraRecordFragment.getActivity() == null || cameraRecordFragment.getActivity().isFinishing()) {
            return;
        }
        DialogManager.getInstance().dismissDialog();
        if (tag == Cfg.OperationResultType.SUCCESS) {
            cameraRecordFragment.eventList = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
        }
        cameraRecordFragment.eventResult = tag == Cfg.OperationResultType.SUCCESS ? 1 : 0;
        cameraRecordFragment.updateTimeline(startTime, endTime);
    }

    /**
     * Only codes 13 and 330 are handled; any other code is logged and ignored.
     */
    public static void onPlayerMessage(CameraRecordFragment cameraRecordFragment, ApiResult apiResult) {
        if (cameraRecordFragment.getActivity() == null || cameraRecordFragment.getActivity().isFinishing()) {
            return;
        }
        if (cameraRecordFragment.videoPlayer == null) return;
        LogAppUtils.logI(TAG, "getMessageCode   " + apiResult.getCode());
        switch (apiResult.getCode()) {
            case 13://监听文件结束状态
                cameraRecordFragment.videoPlayer.showDefaultImage();
                // Example with three segments: at index 2 the increment gives 3, the index check
                // fails and nothing plays; the next end message finds 3 >= 3 and resets to 0,
                // again without playing. Otherwise the next segment plays over its stored range,
                // and the ruler and label jump to its start.
                if (cameraRecordFragment.currentIndex >= cameraRecordFragment.cloudTimes.size()) {
                    cameraRecordFragment.currentIndex = 0;
                } else {
                    cameraRecordFragment.currentIndex++;
                    if (cameraRecordFragment.getActivity() == null || cameraRecordFragment.getActivity().isFinishing())
                        return;
                    if (cameraRecordFragment.cloudTimes != null && cameraRecordFragment.cloudTimes.size() > 0 && cameraRecordFragment.currentIndex <= cameraRecordFragment.cloudTimes.size() - 1) {
                        if (!cameraRecordFragment.isVideoStopped && cameraRecordFragment.videoPlayer != null)
                            cameraRecordFragment.videoPlayer.onVideoStop();
                        Map<String, Object> thisTime = cameraRecordFragment.cloudTimes.get(cameraRecordFragment.currentIndex);
                        long startTime = Long.parseLong(ResultUtils.getStringFromResult(thisTime, "start_time"));
                        long endTime = Long.parseLong(ResultUtils.getStringFromResult(thisTime, "end_time"));
                        cameraRecordFragment.playReplay(cameraRecordFragment.playUrl + "&start_time=" + startTime + "&end_time=" + endTime);
                        cameraRecordFragment.scrollTime = DateUtils.getSeconds(startTime * 1000, cameraRecordFragment.timeZone);
                        cameraRecordFragment.timeRuleView.setCurrentTime(cameraRecordFragment.scrollTime);
                        cameraRecordFragment.viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(cameraRecordFragment.timeRuleView.getCurrentTime()));
                    }
                }
                break;
            case 330:
                PlaybackProgress playProgress = (PlaybackProgress) apiResult.getExtra();
                // Only RTMP progress moves the ruler. Play time arrives in milliseconds and is
                // divided by 1000. Example: with lastPlayTime 0, a time of 5000 only sets the
                // baseline; a later 5003 adds 3 to scrollTime.
                if (TransportType.RTMP == playProgress.getAgreementType()) {
                    LogAppUtils.logI(TAG, "播放文件时间戳=" + playProgress.getPlayTime());
                    long time = playProgress.getPlayTime() / 1000;
                    if (time != 0) {
                        if (cameraRecordFragment.lastPlayTime != 0)
                            cameraRecordFragment.scrollTime += time - cameraRecordFragment.lastPlayTime;
                        cameraRecordFragment.lastPlayTime = time;
                        cameraRecordFragment.timeRuleView.scrollView(cameraRecordFragment.scrollTime);
                        cameraRecordFragment.viewUtils.setText(R.id.record_video_time, TimeRuleView.formatTimeHHmm(cameraRecordFragment.timeRuleView.getCurrentTime()));
                    }
                }
                break;
        }
    }

    @Override
    public void onPlaying() {
        // Runs when the stream is actually playing: mute is reapplied and the ruler moves to
        // scrollTime, and if the fragment was paused meanwhile the stream is paused again.
        videoPlayer.setReplayMute(videoPlayer.getIsVideoMute(), TransportType.RTMP);
        timeRuleView.scrollView(scrollTime);
        if (getActivity() == null) {
            return;
        }
        if (isPaused) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onReceivedTitle2(WebView webView, String title) {

    }

    @Override
    public void onProgressChanged2(WebView webView, int progress) {
        // The page-load progress bar runs from 0 to 100.
        viewUtils.setProgress(R.id.Browser_PB, progress, 100);
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {
        // The bar is shown and reset at each page start, then hidden when the page finishes or
        // fails.
        viewUtils.setVisible(R.id.Browser_PB, true);
        viewUtils.setProgress(R.id.Browser_PB, 0);
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        viewUtils.setVisible(R.id.Browser_PB, false);
    }

    @Override
    public void onPageError(WebView view, String description) {
        viewUtils.setVisible(R.id.Browser_PB, false);
    }

    @Override
    public void onShowFileChooser2() {

    }

    @Override
    public void onVideoError(int accountWithIndDays) {
    }

    /* ===================================================================================================================== */


    /**
     * 前天、昨天、今天及选中的日期
     */
    private DateParts beforeYesterdayDate, yesterdayDate, todayDate, selectedDate;

    /**
     * Holds a date split on '-' into year, month and day strings, used for tab labels, the date
     * picker preset and DateUtils.getDate when building request bounds.
     */
    private static class DateParts {
        private final String year;
        private final String month;
        private final String day;

        public DateParts(String date) {
            // Missing parts fall back to defaults: a string with no '-' becomes the year whole,
            // with month and day "00".
            String[] parts = date.split("-");
            year = parts.length > 0 ? parts[0] : "0000";
            month = parts.length > 1 ? parts[1] : "00";
            day = parts.length > 2 ? parts[2] : "00";
        }

        public String getMonthDay() {
            // Label text for the tabs, joined exactly as split, with no reformatting.
            return month + "-" + day;
        }

        public String getDate() {
            // The normalized form that onDateSelected compares, so picker values and tab values
            // match only after DateUtils.getDate.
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
     * Subtracts whole 24-hour spans from now and formats the result as yyyy-MM-dd in the given
     * zone. The long cast keeps the product from overflowing int: 25 days is 2,160,000,000 ms,
     * above the int maximum of 2,147,483,647.
     */
    private String getDateBefore(int day, String timeZone) {
        long currentTimeMillis = System.currentTimeMillis();
        long dateLongDay = currentTimeMillis - day * (long) 86400000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        Date d = new Date(dateLongDay);
        LogAppUtils.info("getCalendarBeforeToday: " + sdf.format(d));
        return sdf.format(d);
    }

    private void updateDateTabs() {
        // Drawables and colors need the activity, so nothing changes without one. filterType 3, 2,
        // 1 and 0 highlight before-yesterday, yesterday, today and calendar respectively; the
        // calendar tab shows the selected month-day only when it is the active tab, and the
        // generic filter label otherwise.
        if (getActivity() == null) return;
        tvTimeBeforeYesterday.setBackground(filterType == 3 ? ContextCompat.getDrawable(getActivity(), R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(getActivity(), R.drawable.shape_dddddd_stroke_radius20));
        tvTimeBeforeYesterday.setTextColor(filterType == 3 ? getActivity().getColor(R.color.color_1ea3ff) : getActivity().getColor(R.color.color_999999));

        tvTimeYesterday.setBackground(filterType == 2 ? ContextCompat.getDrawable(getActivity(), R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(getActivity(), R.drawable.shape_dddddd_stroke_radius20));
        tvTimeYesterday.setTextColor(filterType == 2 ? getActivity().getColor(R.color.color_1ea3ff) : getActivity().getColor(R.color.color_999999));

        tvTimeToday.setBackground(filterType == 1 ? ContextCompat.getDrawable(getActivity(), R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(getActivity(), R.drawable.shape_dddddd_stroke_radius20));
        tvTimeToday.setTextColor(filterType == 1 ? getActivity().getColor(R.color.color_1ea3ff) : getActivity().getColor(R.color.color_999999));

        tvTimeCalendar.setBackground(filterType == 0 ? ContextCompat.getDrawable(getActivity(), R.drawable.shape_appcolor_stroke_radius20) : ContextCompat.getDrawable(getActivity(), R.drawable.shape_dddddd_stroke_radius20));
        tvTimeCalendar.setText(filterType == 0 ? selectedDate.getMonthDay() : getActivity().getString(R.string.global_filter));
        tvTimeCalendar.setTextColor(filterType == 0 ? getActivity().getColor(R.color.color_1ea3ff) : getActivity().getColor(R.color.color_999999));
    }
}
