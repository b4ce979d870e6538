/*
 * Shows one camera's alarm recordings for a chosen day in a pull-to-refresh list, and plays the
 * selected entry in an embedded player. initData reads the device, an optional video id and the
 * date from the launching intent. It then either requests records by the day's start timestamp
 * (protocol version 4 or higher) or builds the paged list request directly. Network replies arrive
 * through static methods that take the fragment as their first argument; onPlayUrlLoaded creates
 * or reloads the list, and onVideoListLoaded picks an item to autoplay. playingVideoId and
 * currentIndex tie the player to the highlighted row, and downloads go through a bound file
 * service guarded by isBinding and isDownloading.
 */
package alarm.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.LoadFileService;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.EventMessageActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.AlertMsgAdapter;
import app.ui.adapter.DeferredCallback;
import app.util.StringUtils;
import dialog.ConfirmDialog;
import dialog.DatePickerDialog;
import dialog.FunctionsDialog;
import dialog.OpenCloudStorageDialog;
import device.model.PlaybackProgress;
import device.model.PlaybackType;
import device.model.TransportType;
import video.VideoPlayInfo;
import player.VideoPlayerListener;
import request.ListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmVideoFragment extends BaseAppFragment implements View.OnClickListener, DatePickerDialog.DateSelectListener, AlertMsgAdapter.AlertItemListener, VideoPlayerListener {

    /**
     * Serves as the "no video id requested" marker for videoId and as the fallback list position 0
     * when choosing what to autoplay.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds EventMessageActivity's class name and is passed as the request tag to every DeviceApi
     * call and to the list loader.
     */
    private static final String TAG = EventMessageActivity.class.getName();
    //数据变量
    private Activity activity;
    private DeviceBean camera;
    /**
     * Id from the intent's "VIDEO_ID" extra that the first list load tries to select. It is reset
     * to DEFAULT_VALUE after that first use, so later reloads start at position 0.
     */
    private int videoId;
    /**
     * Kept as year-month-day text separated by "-". onClick splits it on "-", and the time
     * suffixes " 00:00:00" and " 23:59:59" are appended to it to get the day's timestamps.
     */
    private String selectedDate;
    private VideoPlayInfo playInfo;
    private VideoPlayer videoPlayer;
    private AlertMsgAdapter adapter;
    private ListRequest dataLoader;
    private FunctionsDialog messageTypeDialog;
    private DatePickerDialog datePicker;
    private OpenCloudStorageDialog cloudPactDialog;
    private ConfirmDialog deleteDialog;
    /**
     * Cached adapter position of playingVideoId, reused by findPlayingIndex while the row at that
     * position still has the same id.
     */
    private int currentIndex;
    /**
     * Set by onDateSelected so that the next list load autoplays an item even while another video
     * is playing.
     */
    private boolean dateChanged = false;
    /**
     * When true, the next playVideo call starts the item from scratch even if its id equals
     * playingVideoId, instead of toggling pause.
     */
    private boolean manualStop;
    /**
     * True from bindService until the matching unbindService; every unbind path clears it first,
     * so the service is unbound at most once per bind.
     */
    private boolean isBinding;
    private List<FunctionsDialog.FunctionItem> messageTypes;
    /**
     * Tag of the chosen message type. An empty value requests all types; otherwise the value is
     * "MOVE", "CRY" or "LINGER", passed to buildRecordQuery.
     */
    private String messageFilter = "";
    /**
     * Makes the next findPlayingIndex skip the cached index and scan, because a delete shifts row
     * positions.
     */
    private boolean forceReset = false;
    private String playUrl = "";
    /**
     * -1 means nothing has been chosen yet; onVideoListLoaded autoplays in that state when the
     * player is idle.
     */
    private int playingVideoId = -1;
    /**
     * Set when the download service starts and cleared when it reports a result; it blocks a
     * second download meanwhile.
     */
    private boolean isDownloading = false;
    //控件
    protected UniversalRVWithPullToRefresh refreshView;

    @Override
    protected int setLayoutById() {
        return R.layout.fragment_alarm_msg;
    }

    @Override
    protected void initData() {

        // activity is assigned in initView; without it nothing is read or loaded.
        if (null == activity) {
            return;
        }

        camera = (DeviceBean) activity.getIntent().getSerializableExtra("intent_bean");
        if (camera == null) return;

        videoId = activity.getIntent().getIntExtra("VIDEO_ID", DEFAULT_VALUE);
        selectedDate = activity.getIntent().getStringExtra("SEL_DATE");
        // The SEL_DATE extra has three cases. When it is missing, today's date is used. When it is
        // empty, the date comes from EventMessageActivity's selected date if that is the host, and
        // is today otherwise. Any other value is kept.
        if (selectedDate == null) {
            selectedDate = DateUtils.getCurrentData();
        } else if (StringUtils.isEmpty(selectedDate)) {
            if (activity instanceof EventMessageActivity) {
                selectedDate = DateUtils.formatTime(((EventMessageActivity) activity).getSelectedDate(), "yyyy-MM-dd");
            } else {
                selectedDate = DateUtils.getCurrentData();
            }
        }
        // A date without "-" is reformatted to yyyy-MM-dd, because the date picker split and the
        // timestamp building both expect dashes.
        if (!selectedDate.contains("-")) {
            selectedDate = DateUtils.formatTime(selectedDate, "yyyy-MM-dd");
        }

        viewUtils.setText(R.id.tv_select_date, selectedDate);
        videoPlayer.setCamera(camera);

        // Devices at protocol version 4 or above query records by the day's start timestamp; older
        // ones build the paged list at once.
        if (camera.getPactVersion() >= 4) {
            //查询指定时间的录像列表
            loadVideoListByTimestamp(DateUtils.dataToTimestamp(selectedDate + " 00:00:00"));
        } else {
            setupPagedList();
        }
    }

    @Override
    protected void initView() {

        // initData and most callbacks rely on activity, playInfo and videoPlayer being set here.
        activity = getActivity();
        playInfo = new VideoPlayInfo();

        videoPlayer = (VideoPlayer) viewUtils.getView(R.id.video_player);
        videoPlayer.setPlayType(VideoPlayer.PlayerType.CLOUD_ALARM);
        videoPlayer.setMuteStatus(false);
        videoPlayer.setVideoPlayerListener(this);

        refreshView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.rv_alarm_video);

        datePicker = new DatePickerDialog(activity);
        datePicker.setDateSelectListener(this);

        viewUtils.setOnClickListener(R.id.ll_select_date, this);
        viewUtils.setOnClickListener(R.id.ll_message_type, this);
    }

    @Override
    protected void layoutVisible() {
        // Resumes the last chosen url when the fragment becomes visible and the player is idle. An
        // empty url means nothing was chosen yet, so nothing plays.
        if (videoPlayer != null && !videoPlayer.getIsPlaying()) {
            if (playInfo != null && !StringUtils.isEmpty(playInfo.getUrl())) {
                videoPlayer.playRTMP(playInfo, false);
            }
        }
    }

    public void refreshPlayingItem() {
        updatePlayingItem(true);
    }

    @Override
    public void onVideoPaused() {
        updatePlayingItem(false);
    }

    @Override
    public void onMuteChange(boolean isFullScreen) {
    }

    @Override
    public void onScreenChange(boolean isFullScreen) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        // In full screen the 16:9 ratio is dropped and the bottom is pinned to the parent (0 is
        // the ConstraintLayout parent id, -1 is unset). The host's nav bar is hidden while full
        // screen.
        layoutParams.dimensionRatio = isFullScreen ? null : "16:9";
        layoutParams.bottomToBottom = isFullScreen ? 0 : -1;

        if (activity instanceof EventMessageActivity) {
            ((EventMessageActivity) activity).viewUtils.setVisible(R.id.CommonNavBar, !isFullScreen);
        }
    }

    private void loadDeviceNotice() {
        DeviceApi.getInstance().getDeviceNotice(TAG, camera.getCameraId(), new AlarmVideoNetListener(this, 0));
    }

    /**
     * 根据时间戳动态请求
     */
    private void loadVideoListByTimestamp(long timeStamp) {
        startLoading();
        DeviceApi.getInstance().getDeviceRecordsByTime(TAG, camera.getCameraId(), String.valueOf(timeStamp),
                new AlarmVideoNetListener(this, 2));
    }

    @Override
    public void onDateReceiver(NetEntity result) {
        super.onDateReceiver(result);
        // When the network is lost, a pending download bind is released. isBinding is cleared
        // first, so the service's later result does not unbind again.
        if ("NetWorkStateFail".equals(result.getTaskId())) {
            showToast(getString(R.string.global_network_fail));
            if (isBinding) {
                isBinding = false;
                if (activity != null && !activity.isFinishing()) {
                    activity.unbindService(serviceConnection);
                }
            }
        } else if ("NetWorkStateSucc".equals(result.getTaskId())) {
            // When the network returns, the notice is requested again and the list is refreshed.
            loadDeviceNotice();
            startLoading();
            refreshView.setRefresh();
        } else if ("pay_succ".equals(result.getTaskId())) {
            loadDeviceNotice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onVideoStop();
        }
        // Unbinds only while a bind is pending; otherwise there is nothing to release.
        if (isBinding && activity != null) {
            isBinding = false;
            activity.unbindService(serviceConnection);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After 100 ms, ActionRunnable mode 1 pauses the player and clears the playing mark on the
        // row through stopAndRefresh.
        videoPlayer.postDelayed(new ActionRunnable(this), 100);
    }

    @Override
    public void onPlayComplete() {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (adapter != null && adapter.getAllData().size() > 0) {
            // manualStop makes a tap on the finished item restart it instead of toggling pause.
            // The row is unmarked, and its thumbnail is shown in the player.
            manualStop = true;
            updatePlayingItem(false);
            int index = findPlayingIndex();
            if (index != -1) {
                currentIndex = index;
                String videoImage = ResultUtils.getStringFromResult((Map<String, Object>) adapter.getItem(index), "video_image");
                videoPlayer.setAndShowDefaultImage(videoImage);
            }
        }
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onCloudCtrl(int currentTime) {
    }

    @Override
    public void onProgress(PlaybackProgress playbackEvents) {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onRetryLink(String sMessage) {

    }

    @Override
    public void onUploadImage(String streamType, String Url) {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onRecordStatus(int what, String message) {

    }

    @Override
    public void onVideoError(int playState) {

    }

    @Override
    public void onFpsChange(int currentTime, int bufferTime) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer == null) return;
        // Continues playback and marks the current row as playing again.
        videoPlayer.onVideoContinuePlay();
        updatePlayingItem(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device notice is requested on every start; its reply goes to listener mode 0.
        loadDeviceNotice();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != cloudPactDialog && cloudPactDialog.isShowing()) {
            cloudPactDialog.dismiss();
        }
        if (null != deleteDialog && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_message_type) {
            // Items and the dialog are built once; later opens reuse the same list, so the checked
            // item persists.
            if (messageTypeDialog == null || messageTypes == null) {
                messageTypes = new ArrayList<>();
                messageTypes.add(new FunctionsDialog.FunctionItem(activity.getString(R.string.message_all_msg), "", true, R.color.color_1ea3ff, R.color.color_333333));
                messageTypes.add(new FunctionsDialog.FunctionItem(activity.getString(R.string.message_move_detect), "MOVE", false, R.color.color_1ea3ff, R.color.color_333333));
                messageTypes.add(new FunctionsDialog.FunctionItem(activity.getString(R.string.message_cry_detect), "CRY", false, R.color.color_1ea3ff, R.color.color_333333));
                messageTypes.add(new FunctionsDialog.FunctionItem(activity.getString(R.string.message_people_detect), "LINGER", false, R.color.color_1ea3ff, R.color.color_333333));
                messageTypeDialog = new FunctionsDialog(activity, null, messageTypes, new FunctionsDialog.FunctionsListener() {
                    @Override
                    public void onItemSelected(int position) {
                        viewUtils.setText(R.id.tv_message_type, messageTypes.get(position).getTitle());
                        messageFilter = (String) messageTypes.get(position).getTag();
                        // Only the chosen item stays checked, then the list is fetched again with
                        // the new filter.
                        for (int i = 0; i < messageTypes.size(); i++) {
                            messageTypes.get(i).setChecked(i == position);
                        }
                        reloadPlaybackList();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                messageTypeDialog.setSelectedColor(R.color.color_1ea3ff);
            } else {
                messageTypeDialog.dismissIfShowing();
                messageTypeDialog.setItems(messageTypes);
            }
            messageTypeDialog.show();
        } else if (i == R.id.ll_select_date) {
            datePicker.show();
            // For year-month-day text, split gives three parts that are parsed as ints for the
            // picker; a part that is not a number would make parseInt throw.
            String[] split = selectedDate.split("-");
            datePicker.setDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            if (camera != null) {
                datePicker.setDeviceId(camera.getCameraId());
            }
        }
    }

    private void updatePlayingItem(boolean isPlaying) {

        // adapter stays null until setupPagedList runs, so earlier calls do nothing.
        if (adapter == null) {
            return;
        }

        int index = findPlayingIndex();
        if (index != -1) {
            currentIndex = index;
            // The adapter change is posted through runOnUiThread, so it happens on the UI thread
            // whatever thread calls this. An index of -1 skips the update.
            activity.runOnUiThread(() -> {
                adapter.setPlayingVideo(playingVideoId, isPlaying);
                adapter.notifyItemChanged(index);
            });
        }
    }

    public static void stopAndRefresh(AlarmVideoFragment fragment) {
        fragment.videoPlayer.onVideoPause();
        fragment.updatePlayingItem(false);
    }

    /**
     * Example: with ids [7, 9, 12], playingVideoId 9 and currentIndex 1, the fast path returns 1.
     * After a delete sets forceReset, the list is scanned and the new position of 9 is returned.
     * If 9 is gone, the result is -1.
     */
    private synchronized int findPlayingIndex() {
        int index = -1;
        List<Map<String, Object>> data = adapter.getAllData();
        if (data == null) {
            return index;
        }
        // Fast path. The cached index is used only while its id still matches.
        if (data.size() > currentIndex && !forceReset
                && ResultUtils.getIntFromResult(data.get(currentIndex), "video_id") == playingVideoId) {
            index = currentIndex;
        } else {
            // forceReset is consumed by this single scan.
            forceReset = false;
            String key = "video_id";
            for (int i = 0; i < data.size(); i++) {
                int videoId = ResultUtils.getIntFromResult(data.get(i), key);
                if (videoId == playingVideoId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void setupPagedList() {
        dataLoader = new ListRequest();
        dataLoader.setEmptyType(EmptyLayout.EmptyType.NO_ALARM);
        dataLoader.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().videoListUrl));
        // The query covers the selected day from 00:00:00 to 23:59:59 as timestamps, filtered by
        // messageFilter. Rows are read from "videos" and paged through "page".
        dataLoader.setParams(DeviceApi.getInstance().buildRecordQuery(camera.getCameraId(), messageFilter,
                String.valueOf(DateUtils.dataToTimestamp(selectedDate + " 00:00:00")),
                String.valueOf(DateUtils.dataToTimestamp(selectedDate + " 23:59:59"))));
        dataLoader.setDataKey("videos");
        dataLoader.setTag(TAG);
        dataLoader.setPageable(true);
        dataLoader.setPageKey("page");
        dataLoader.setCallback(new AlarmVideoNetListener(this, 1));
        // Each call creates a new adapter, keyed by the current playUrl.
        adapter = new AlertMsgAdapter(activity);
        adapter.setListener(this);
        adapter.setKeyword(playUrl);

        refreshView.setISFirstDeal(false);
        refreshView.setRefreshAnimClose();
        startLoading();
        // The first page loads into refreshView; its reply goes to listener mode 1.
        refreshView.loadData(dataLoader, adapter);
    }

    public static void onCloudStatusLoaded(AlarmVideoFragment fragment, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {

            if (fragment.activity == null || fragment.activity.isFinishing()) {
                return;
            }

            // On success the empty layout is hidden. A ts_status other than 1 shows the cloud
            // storage dialog unless the device type is excluded. The dialog is created once, and
            // its confirm action opens openCloudPage.
            fragment.viewUtils.setVisible(R.id.emptyLayout, false);
            int tsStatus = ResultUtils.getIntFromResult(netEntity.getResultMap(), "ts_status");
            if (tsStatus != 1 && !DeviceType.isNotShowCloud(fragment.camera.getDeviceType())) {
                if (fragment.cloudPactDialog == null) {
                    fragment.cloudPactDialog = new OpenCloudStorageDialog(fragment.activity, () -> openCloudPage(fragment));
                    fragment.cloudPactDialog.updateTipText(fragment.camera.getPactVersion());
                }
                fragment.cloudPactDialog.show();
            }
        } else {
            // On failure the empty layout is shown in the request-failed style.
            fragment.viewUtils.setVisible(R.id.emptyLayout, true);
            ((EmptyLayout) fragment.viewUtils.getView(R.id.emptyLayout)).setType(EmptyLayout.EmptyType.REQ_FAIL);
        }
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // The date is rebuilt from the picker's strings. dateChanged makes the coming list load
        // autoplay the first item.
        selectedDate = year + "-" + month + "-" + day;
        viewUtils.setText(R.id.tv_select_date, selectedDate);
        dateChanged = true;
        if (camera.getPactVersion() >= 4) {
            loadVideoListByTimestamp(DateUtils.dataToTimestamp(selectedDate + " 00:00:00"));
        } else {
            reloadPlaybackList();
        }
    }

    public static void onPlayUrlLoaded(AlarmVideoFragment fragment, NetEntity netEntity, Cfg.OperationResultType operationResultType) {

        // Replies that arrive after the fragment has left its activity are ignored.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        fragment.stopLoading();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            fragment.playUrl = ResultUtils.getStringFromResult(netEntity.getResultMap(), "play_url");
        } else {
            // A failed request leaves playUrl empty, and the list is still built or reloaded.
            fragment.playUrl = "";
        }
        // The first reply builds the list; later replies only update the adapter keyword and fetch
        // again.
        if (fragment.dataLoader == null || fragment.adapter == null) {
            fragment.setupPagedList();
        } else {
            fragment.adapter.setKeyword(fragment.playUrl);
            fragment.reloadPlaybackList();
        }
    }

    public static void onDeleteResult(AlarmVideoFragment fragment, int videoId, int position, Cfg.OperationResultType result) {
        if (result == Cfg.OperationResultType.SUCCESS) {
            // Row positions shift after a removal, so the cached currentIndex must not be trusted.
            fragment.forceReset = true;
            // If the deleted item is the one playing, the player stops and its video info is
            // cleared.
            if (fragment.playingVideoId == videoId) {
                if (fragment.videoPlayer.getIsPlaying()) {
                    fragment.videoPlayer.onVideoStop();
                    fragment.videoPlayer.showDefaultImage();
                }
                fragment.videoPlayer.setVideoInfo(null);
            }
            List<Map<String, Object>> data = fragment.adapter.getAllData();
            if (data != null) {
                // The row is removed by the position captured when the dialog opened, and the
                // count label is updated.
                data.remove(position);
                fragment.viewUtils.setText(R.id.tv_total_video, data.size() + " " + fragment.getString(R.string.global_unit_tiao));
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // A toast with the result message is shown for success and failure alike.
        fragment.showToast(result.getMessage());
    }

    public static void onVideoListLoaded(AlarmVideoFragment fragment, NetEntity netEntity) {
        fragment.stopLoading();
        // With no adapter there is no list to show, so the player is stopped and cleared.
        if (fragment.adapter == null) {
            if (fragment.videoPlayer.getIsPlaying()) {
                fragment.videoPlayer.onVideoStop();
                fragment.videoPlayer.showDefaultImage();
            }
            fragment.videoPlayer.setVideoInfo(null);
            return;
        }
        List<Map<String, Object>> data = fragment.adapter.getAllData();
        // An empty list leaves the player unchanged and selects nothing.
        if (data == null || data.size() == 0) {
            return;
        }

        //过滤重复视频
        String key = "video_id";
        // The first row with each id string is kept, and later rows with the same id are recorded.
        // Example: ids "5", "8", "5" give repeatIndex [2].
        List<String> tempAlarmIds = new ArrayList<>();
        List<Integer> repeatIndex = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String s = ResultUtils.getStringFromResult(data.get(i), key);
            if (tempAlarmIds.contains(s)) {
                repeatIndex.add(i);
            } else {
                tempAlarmIds.add(s);
            }
        }

        // The count is taken before the repeated rows are removed below.
        fragment.viewUtils.setText(R.id.tv_total_video, data.size() + " " + fragment.getString(R.string.global_unit_tiao));
        // Autoplay happens when the date changed, or when the player is idle and nothing has been
        // chosen yet.
        if (fragment.dateChanged ||
                !fragment.videoPlayer.getIsPlaying() && fragment.playingVideoId == -1) {
            int defaultPosition = DEFAULT_VALUE;
            // The intent's video id is looked up once; if it is not in the list, position 0 is
            // used.
            if (fragment.videoId != DEFAULT_VALUE) {
                for (int i = 0; i < data.size(); i++) {
                    if (fragment.videoId == ResultUtils.getIntFromResult(data.get(i), "video_id")) {
                        defaultPosition = i;
                        break;
                    }
                }
                fragment.videoId = DEFAULT_VALUE;
            }
            fragment.dateChanged = false;
            // defaultPosition indexes this list before the repeated rows are removed.
            fragment.playVideo(defaultPosition, data.get(defaultPosition));
        }

        if (repeatIndex.size() > 0) {
            fragment.adapter.remove(repeatIndex);
        }
    }

    /**
     * 重新拉取数据
     */
    public void reloadPlaybackList() {
        // manualStop makes the next playVideo start fresh even for the same id. The player is
        // reset to an empty image with no video info.
        manualStop = true;
        if (videoPlayer.getIsPlaying()) {
            videoPlayer.onVideoStop();
        }
        videoPlayer.setAndShowDefaultImage("");
        videoPlayer.setVideoInfo(null);

        // dataLoader is set only by setupPagedList, which must have run first. The params are
        // rebuilt from the current filter and date, then changeData fetches again.
        dataLoader.setParams(DeviceApi.getInstance().buildRecordQuery(camera.getCameraId(), messageFilter,
                String.valueOf(DateUtils.dataToTimestamp(selectedDate + " 00:00:00")),
                String.valueOf(DateUtils.dataToTimestamp(selectedDate + " 23:59:59"))));
        startLoading();
        refreshView.changeData(dataLoader);
    }

    /**
     * 播放指定项视频
     */
    public void playVideo(int position, Map<String, Object> data) {

        LogAppUtils.logD(TAG, "url: " + data.get("video_url"));

        if (playInfo == null || videoPlayer == null) {
            return;
        }
        // A visible value of 1 marks a video row; any other value is a picture-only row.
        int visible = ResultUtils.getIntFromResult(data, "visible");
        videoPlayer.setIsVideoOrPicture(visible == 1);

        int anInt = ResultUtils.getIntFromResult(data, "video_id");
        // A new id, or a pending manualStop, starts this row. The same id otherwise toggles play
        // and pause.
        if (manualStop || playingVideoId != anInt) {
            manualStop = false;
            playingVideoId = ResultUtils.getIntFromResult(data, "video_id");
            currentIndex = position;
            updatePlayingItem(true);
            playInfo.setPlayType(PlaybackType.REPLAY_TYPE);
            // currentTimeMillis is wall-clock time in milliseconds. The value becomes the
            // download file name.
            playInfo.setVideoName(String.valueOf(System.currentTimeMillis()));
            playInfo.setCameraId(camera.getCameraId());
            playInfo.setVideoID(0);

            videoPlayer.showCtrl(false);
            // For a picture row the image url becomes playInfo's url, so a download of it saves
            // the image with a jpg type.
            if (visible != 1) {
                playInfo.setUrl(ResultUtils.getStringFromResult(data, "video_image"));
                videoPlayer.onVideoStop();
                videoPlayer.setAndShowDefaultImage(ResultUtils.getStringFromResult(data, "video_image"));
            } else {
                playInfo.setUrl(ResultUtils.getStringFromResult(data, "video_url"));
                videoPlayer.playRTMP(playInfo, false);
                videoPlayer.onVideoContinuePlay();
                videoPlayer.setReplayMute(videoPlayer.getIsVideoMute(), TransportType.RTMP);
            }
        } else {
            videoPlayer.clickAlarmPlayPause();
        }
    }

    @Override
    public void onVideoPlayerClick(View view) {

        int id = view.getId();
        if (id == R.id.VideoPlayer_download) {
            // Only one download runs at a time. The player's video-or-picture flag picks mp4 or
            // jpg for the file type.
            if (isDownloading) {
                showToast(getString(R.string.global_downloading));
                return;
            }

            if (videoPlayer.getIsVideoOrPicture()) {
                startDownloadService(playInfo.getUrl(), playInfo.getVideoName(), "mp4");
            } else {
                startDownloadService(playInfo.getUrl(), playInfo.getVideoName(), "jpg");
            }
        }
    }

    /**
     * 删除确认弹窗
     */
    public void showDeleteDialog(int position, Map<String, Object> data) {
        final int videoId = ResultUtils.getIntFromResult(data, "video_id");
        if (activity == null) {
            return;
        }
        // The item that is playing cannot be deleted while it plays; no dialog is shown.
        if (playingVideoId == videoId && videoPlayer.getIsPlaying()) {
            return;
        }

        // The callback carries the row's position and data so the chosen button can be handled
        // later.
        deleteDialog = new ConfirmDialog(activity, null, getString(R.string.hint_delete_alarm), getString(R.string.global_cancel), null,
                getString(R.string.global_confirm2), new DeferredCallback(this, position, data));
        deleteDialog.show();
    }

    public static void onVideoMenuClick(AlarmVideoFragment fragment, int position, Map<String, Object> data, ConfirmDialog.DialogButton whichButton) {
        // Only the RIGHT (confirm) button sends the delete. The reply goes to IndexedNetListener
        // with the video id and position.
        if (whichButton == ConfirmDialog.DialogButton.RIGHT) {
            int videoId = ResultUtils.getIntFromResult(data, "video_id");
            DeviceApi.getInstance().deleteVideo(TAG, fragment.camera.getCameraId(), videoId, 0, new IndexedNetListener(fragment, videoId, position));
        }
    }

    public static void openCloudPage(AlarmVideoFragment fragment) {
        // Opens the cloud purchase page in BrowserActivity, passing the device and its id.
        Intent intent = new Intent(fragment.activity, BrowserActivity.class);
        intent.putExtra("intent_bean", fragment.camera);
        intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudBuyPayPageUrl));
        intent.putExtra("intent_device_Id", fragment.camera.getCameraId());
        fragment.startActivity(intent);
    }

    /**
     * 云下载
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LoadFileService loadFileService = ((LoadFileService.LocalBinder) service).getService();
            // A new listener is set on each connect. onStart marks the download as running and
            // shows a start toast on the UI thread.
            loadFileService.setListener(new LoadFileService.FileLoadListener() {
                @Override
                public void onStart() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    isDownloading = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.about_start_download));
                        }
                    });
                }

                @Override
                public void onSuccess(String message) {
                    handleResult(message);
                }

                @Override
                public void onFailure(String error) {
                    handleResult(error);
                }

                // Success and failure both end here. It clears isDownloading, unbinds once, and
                // shows the message as a toast. If the bind was already released, for example on
                // network loss, it returns before the toast.
                private void handleResult(String result) {

                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    isDownloading = false;
                    if (!isBinding) {
                        return;
                    }

                    isBinding = false;
                    if (serviceConnection != null) {
                        activity.unbindService(serviceConnection);
                    }
                    activity.runOnUiThread(new ToastRunnable(AlarmVideoFragment.this, result));
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void startDownloadService(String url, String fileName, String fileType) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, LoadFileService.class);
            intent.putExtra("intent_string", url);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_type", fileType);
            // isBinding is set only after bindService is called, and only while the activity is
            // alive.
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            isBinding = true;
        }
    }
}
