/*
 * Live-view screen for one camera, doorbell, lock or hanger device, covering playback, talk,
 * recording, music, preset positions and 4G plan prompts. The device bean comes from the launching
 * intent, and initData lays out the top and bottom button bars according to its DeviceType family.
 * onResume either wakes lock-family devices or calls reconnectIfOnline, which leads to startLink;
 * startLink runs an ActionRunnable on the worker pool, and the link result comes back through
 * success or fail. A successful link is handed to the UI thread, where onLinkSuccess starts P2P
 * playback and a once-per-second speed monitor that reports through messageHandler. The flags
 * needRelink, isPaused and isFirstRetry are shared by these callbacks and decide whether a result
 * is still wanted and how the next link is made.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.norbenia.projectframe.widget.CustomPopupWindow;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.ui.adapter.DispatchResultListener;
import app.ui.adapter.MapBuilder;
import app.ui.adapter.MapFactory;
import app.ui.adapter.PresetAdapter;
import player.FetchCallback;
import db.CameraDbHelper;
import app.device3.DeviceBean;
import app.devicecontrol.DeviceInfoController;
import app.devicecontrol.DeviceInfoPresenter;
import app.devicecontrol.DeviceTaskRunner;
import app.devicecontrol.MusicListController;
import app.json.AvLogger;
import video.DeviceVideo;
import device.model.LinkInfo;
import device.model.PlaybackProgress;
import app.net.ApiClient;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.LinkController;
import player.VideoPlayerListener;
import request.ListRequest;
import app.device2.ActionRunnable;
import task.StatusPoller;
import timer.CountdownTimer;
import app.util.CacheUtil;
import app.util.ClickThrottle;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.util.FastClickGuard;
import app.util.FileHelper;
import app.util.ImageLoader;
import app.util.NetSpeedCalculator;
import app.util.NetSpeedMonitor;
import app.util.PrefsStore;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Besides the player and link callbacks, the activity is the bottom bar's checked listener
 * (onCheckedChanged) and a click listener for several views, so a tap on a view id resolves in
 * onClick or onVideoPlayerClick depending on who registered it.
 */
public class DeviceInfoActivity extends BaseActivity
        implements VideoPlayerListener, FetchCallback, VideoPlayer.CheckDevicePwdListener, PresetAdapter.OnPresetListener,
        NavView.OnCheckedChangeListener {
    public static final int DEFAULT_CHANNEL = 0;
    private static final String TAG = DeviceInfoActivity.class.getName();
    public MusicListController musicPlayer;
    /**
     * Speed monitor, created lazily by whichever of onLinkSuccess or onPlaying runs first, with a
     * 1 s delay and period. It posts readings to messageHandler. It is stopped in onPause,
     * onDestroy and before a non-lock reconnect, and restarted on each successful link or play.
     */
    public NetSpeedMonitor heartbeatTimer;
    /**
     * recordMode, eventMode and recordSource are public and are not assigned in this class.
     * onTopNavChecked reads them at index 2 to choose between the record list and the event
     * message page.
     */
    public int recordMode;
    public int eventMode;
    public int presetMode;
    public String recordSource;
    /**
     * Copied from the device in setContentViewAfter. In initData, values 0, 2 and 6 show the "plan
     * unavailable" banner on a 4G device and any other value hides it. The value 3 together with
     * fourGTipStatus 1 shows the near-expiry tip.
     */
    public int fourGStatus;
    public int fourGTipStatus;
    DeviceInfoController devicePresenter;
    public DeviceBean device;
    public NavView topNavView;
    public NavView bottomNavView;
    public NavView moreNavView;
    public VideoPlayer videoPlayer;
    /**
     * Separates the first onResume from later ones. It is cleared at the end of onResume, but the
     * early return taken while the app is in the background leaves it true, so the next resume is
     * still treated as the first.
     */
    private boolean isFirstPlay = true;
    public boolean isP2PPlaying = false;
    public boolean isMusicPlaying = false;
    /**
     * Starts muted. The value is passed to playVideoByP2P and setMuteStatus and is kept in sync by
     * onMuteChange. toggleRecording asks for confirmation before recording a muted device that has
     * voices.
     */
    public boolean isMute = true;
    public boolean isBusy = false;
    /**
     * Set once the 4G near-expiry banner has been shown, so that initData shows it at most once
     * per activity instance.
     */
    public boolean hasShownFlowTip = false;
    private DeviceInfoPresenter chStatusPresenter;
    private CustomPopupWindow popupWindow;
    /**
     * Passed to ActionRunnable through startLink. It is set true after a heartbeat-type video
     * error, a link failure, a UPDATA_DEVICE_LINK2 event or lock-family setup. It is set false
     * after a successful link and before reconnecting on return from settings or the lock record
     * page.
     */
    private boolean needRelink;
    /**
     * True between onPause and the next startLink. While it is set, the success, fail and most
     * onDateReceiver paths drop their work, so a late link result cannot start playback on a
     * paused screen.
     */
    private boolean isPaused;
    /**
     * Consecutive-sample counters fed by onFpsChange. Each one saturates at 5, and a sample of the
     * opposite kind resets the other counter.
     */
    private int lowBandwidthCount;
    private int goodBandwidthCount;
    private CommonNavBar navBar;
    /**
     * Five worker threads run ActionRunnable from startLink and the DeviceInfoTask from
     * connectCamera. Link work therefore stays off the UI thread, and its results return through
     * runOnUiThread.
     */
    final ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Allows a single silent retry through LinkController.updateLink on the first failure for this
     * device. The retry button in onVideoPlayerClick re-arms it before calling connectCamera.
     */
    private boolean isFirstRetry = true;
    /**
     * Assigned in initData. ensureDeviceRegistered dereferences it, so that method expects
     * initData to have run first.
     */
    private CameraDbHelper deviceLinkManager;
    private TextView networkPoorText;
    private UniversalRVWithPullToRefresh presetRecyclerView;
    private PresetAdapter presetAdapter;
    /**
     * Backing list for the preset grid. It is recreated each time the preset panel opens and is
     * refilled by onPresetListLoaded with the server entries plus an optional trailing "add" tile.
     */
    private ArrayList locationList;
    private PopupWindow addLocationPopup;
    private ImageView locationPhotoView;
    /**
     * URL of the snapshot uploaded for a new preset. onUploadImage sets it, and the add-preset
     * request in onClick sends it.
     */
    private String presetImageUrl;
    private EditText locationNameInput;
    /**
     * Id of the preset being edited. applyPreset sets it, and the update branch of the save button
     * reads it.
     */
    private int presetId;

    /**
     * Pool of preset ids 0–5 used to choose the lowest free slot when a preset is added. The save
     * handler shrinks it for a single pick and then refills it to all six ids.
     */
    private final List<Integer> availablePresetIds = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5));
    /**
     * True while the popup edits an existing preset (set by applyPreset). When false, the save
     * button creates a new preset instead. Dismissing the popup and saving both clear it.
     */
    private boolean isSavingPreset = false;
    /**
     * Marks the 500 ms talk-start countdown as running. startTalk refuses a new press while it is
     * set, and stopTalk only toggles talk off when it is clear.
     */
    boolean isTalkStarted = false;
    /**
     * Receives the speed monitor's readings on the thread that created the activity. Only message
     * code 101010 is handled, and its String payload is shown as the net speed together with the
     * current playing state. Messages that arrive while the activity is finishing are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (DeviceInfoActivity.this.isFinishing()) {
                return;
            }
            if (message.what == 101010) {
                String speed = (String) message.obj;
                VideoPlayer player = DeviceInfoActivity.this.videoPlayer;
                player.setNetSpeed(speed, player.getIsPlaying());
            }
        }
    };
    /**
     * Listener for the 4G top banner. Its confirm path repeats the three device-type branches of
     * the tv_4g_btn case in onClick. Its close path records flow_tip_close = 1 for this camera on
     * the server.
     */
    private final VideoPlayer.MentionShowListener flowTipListener = new VideoPlayer.MentionShowListener() {

        @Override
        public void onMentionConfirm() {
            // MS2M04DY asks the server for a proxy password with a loading dialog shown.
            // DispatchResultListener receives the reply together with the activity and bean.
            if (DeviceType.MS2M04DY == device.getDeviceType()) {
                String tag = TAG;
                DeviceInfoActivity activity = DeviceInfoActivity.this;
                DeviceBean bean = activity.device;
                if (activity instanceof BaseActivity) {
                    activity.showLoadingDialog();
                }
                DeviceApi api = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new DispatchResultListener(activity, bean)};
                HashMap params = MapFactory.newSingleEntryMap(api, "partner_mobile", "");
                api.requestGet(tag, api.proxyPasswordUrl, params, listeners);
            } else if (DeviceType.MS2M04BDW == device.getDeviceType()) {
                DeviceInfoActivity activity = DeviceInfoActivity.this;
                DeviceBean bean = activity.device;
                // The link path is built from segments: the H5 index base, an empty company_uuid
                // segment, the SIM ICCID from the bean, then a contact_phone segment. The result
                // is opened in the in-app browser with its title shown.
                StringBuilder builder = new StringBuilder();
                builder.append(DeviceApi.getInstance().openH5IndexUrl).append("/company_uuid/")
                        .append("").append("/iccid/");
                String url = builder.append(bean.getFourGICCID()).append("/contact_phone/15550000000")
                        .toString();
                LogAppUtils.debug("" + url);
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("intent_string", url);
                intent.putExtra("SHOW_TITLE", true);
                activity.startActivity(intent);
            } else {
                // Every other 4G model opens the resolved purchase page and passes the bean and
                // camera id so that the page knows which device to top up.
                DeviceInfoActivity activity = DeviceInfoActivity.this;
                DeviceBean bean = activity.device;
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().fourGBuyPageUrl));
                intent.putExtra("intent_bean", bean);
                intent.putExtra("intent_device_Id", bean.getCameraId());
                activity.startActivity(intent);
            }
        }

        @Override
        public void onMentionClose() {
            DeviceApi.getInstance().updateDeviceField(TAG, getCameraId(), "flow_tip_close", 1, NetReturnDispatcher.INSTANCE_2);
        }
    };

    /**
     * Runs its database work on CountdownTimer's posted runnable. If the camera id already exists,
     * the row's password and fields are overwritten with fixed values. Otherwise a new row is
     * inserted, using the station id only when the type id equals the empty string.
     */
    public void ensureDeviceRegistered() {
        if (isFinishing()) { // 在界面销毁时不再处理
            return;
        }
        CountdownTimer.post(new Runnable() {
            @Override
            public void run() {
                boolean isExist = deviceLinkManager.containsDevice(device.getCameraId());
                if (isExist) {
                    int num = deviceLinkManager.updateDevice(device.getCameraId(), "123456", "",
                            "0");
                    LogAppUtils.debug("" + num + "123456");
                } else {
                    deviceLinkManager.insertDevice("".equals(device.getTypeId()) ? device.getStationId() : "", device.getCameraId(), "123456", 0);
                }
            }
        });
    }

    /**
     * Static bridges such as this take the activity as their first argument, so listener objects
     * built with `this` can reach its fields and private methods.
     */
    public static void onFullTalkClick(DeviceInfoActivity activity, View view) {
        activity.startCall();
    }

    /**
     * Only the right-hand (confirm) button deletes. It posts device_id and the preset_id taken
     * from the tapped item's map to presetDelUrl, with listener code 4 handling the reply.
     */
    public static void onDeletePresetConfirm(DeviceInfoActivity activity, Map map, DialogManager.ButtonPosition type) {
        if (type == DialogManager.ButtonPosition.RIGHT) {
            String deviceId = activity.device.getCameraId();
            String presetIdValue = ResultUtils.getStringFromResult(map, "preset_id");
            activity.showLoadingDialog();
            ApiClient api = DeviceApi.getInstance();
            DeviceInfoNetListener listener = new DeviceInfoNetListener(activity, 4);
            HashMap params = MapBuilder.of("device_id", deviceId, "preset_id", presetIdValue);
            api.requestPost(TAG, api.presetDelUrl, params, listener);
        }
    }

    /**
     * On success it closes the add-location popup and triggers a pull-to-refresh, which reloads
     * the preset grid through onPresetListLoaded. On failure it only logs the result message.
     * reloadPresetsOnSuccess and updatePresetsOnSuccess have the same body.
     */
    public static void refreshPresetsOnSuccess(DeviceInfoActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.addLocationPopup.dismiss();
            activity.presetRecyclerView.setRefresh();
        } else {
            LogAppUtils.info(type.getMessage());
        }
    }

    /**
     * Besides dismissing, it forces the soft keyboard hidden, because the popup's name field may
     * have left it open.
     */
    public static void onClosePopupClick(DeviceInfoActivity activity, View view) {
        activity.addLocationPopup.dismiss();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Shows presetImageUrl in the popup photo view and passes the same grey color for all three
     * placeholder arguments.
     */
    public static void loadPresetImage(DeviceInfoActivity activity) {
        ImageLoader.loadImageWithPlaceholder(activity.locationPhotoView, activity.presetImageUrl,
                R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
    }

    /**
     * Handles the expanded "more" bar of smart locks. Index 0 sets the LED switch and index 1 the
     * inside-lock switch, sending "0" when unchecked and an empty string when checked. Index 2
     * opens voice messages and index 3 opens gateway binding. Index 4 folds the bar back to the
     * normal bottom bar, reversing onCheckedChanged type 4.
     */
    public static void onMoreNavChecked(DeviceInfoActivity activity, int index, boolean isCheck) {
        if (index == 0) {
            activity.devicePresenter.setDeviceParam(0, activity.device.getCameraId(), "lock_led_switch", !isCheck ? "0" : "");
        } else if (1 == index) {
            activity.devicePresenter.setDeviceParam(1, activity.device.getCameraId(), "c_inside_locked_switch", !isCheck ? "0" : "");
        } else if (2 == index) {
            Intent intent = new Intent(activity, VoiceMessageActivity.class);
            intent.putExtra("intent_string", activity.device);
            activity.startActivity(intent);
        } else if (3 == index) {
            Intent intent = new Intent(activity, BindSmartGatewayActivity.class);
            intent.putExtra("intent_bean", activity.device);
            intent.putExtra("intent_string", activity.device.getGatewayId());
            activity.startActivity(intent);
        } else if (4 == index) {
            activity.moreNavView.setVisibility(View.GONE);
            activity.bottomNavView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The local record is deleted before the server call. shareDevice is then sent with an empty
     * value, and listener code 5 handles the reply.
     */
    public static void onDeleteSharedDeviceConfirm(DeviceInfoActivity activity, DialogManager.ButtonPosition type) {
        if (type == DialogManager.ButtonPosition.RIGHT) {
            activity.showLoadingDialog();
            new CameraDbHelper(activity).deleteDevice(activity.device.getCameraId());
            DeviceApi.getInstance().shareDevice(TAG, activity.device.getCameraId(), "", new DeviceInfoNetListener(activity, 5));
        }
    }

    /**
     * Clicks closer together than 300 ms are dropped. Index 2 sends a camera on/off command on
     * ME1M02, whose layout from initData puts the flip button in that slot. On other devices it
     * picks the target page: with recordMode 0, eventMode 1 and pact version 3 it opens
     * EventMessageActivity; with pact version 4 it opens RecordActivity with type 1.
     */
    public static void onTopNavChecked(DeviceInfoActivity activity, int index, boolean isCheck) {
        if (!ClickThrottle.getInstance().isRapid(300)) {
            if (index == 0) {
                activity.videoPlayer.screenshot(false);
            } else if (1 == index) {
                activity.toggleRecording();
            } else if (2 == index) {
                if (DeviceType.ME1M02 == activity.device.getDeviceType()) {
                    activity.showLoadingDialog();
                    String command = CommandBuilder.buildMapFromArrays(new String[]{"camera"}, isCheck ? 1 : 0);
                    DeviceApi.getInstance().uploadDeviceData(TAG, activity.device.getCameraId(), command, new SettingsNetReturnListener(activity, isCheck));
                } else {
                    Intent intent;
                    if (activity.recordMode == 1) {
                        intent = new Intent(activity, RecordActivity.class);
                        intent.putExtra("intent_type", 1);
                        intent.putExtra("intent_string", activity.recordSource);
                    } else if (activity.eventMode == 1) {
                        if (activity.device.getPactVersion() < 4) {
                            intent = new Intent(activity, EventMessageActivity.class);
                            intent.putExtra("PAGE_TYPE", 1);
                        } else {
                            intent = new Intent(activity, RecordActivity.class);
                            intent.putExtra("intent_type", 1);
                            intent.putExtra("intent_string", activity.recordSource);
                        }
                    } else {
                        intent = new Intent(activity, RecordActivity.class);
                        intent.putExtra("intent_type", 1);
                        intent.putExtra("intent_string", activity.recordSource);
                    }
                    intent.putExtra("intent_bean", activity.device);
                    activity.startActivity(intent);
                }
            } else if (3 == index) {
                Intent intent = new Intent(activity, RecordActivity.class);
                intent.putExtra("intent_bean", activity.device);
                intent.putExtra("intent_string", activity.recordSource);
                // Index 3 is the playback slot on ME1M02 (type 1) but the news slot elsewhere
                // (type 2), because initData shifts the icons when ME1M02 shows its fifth button.
                if (DeviceType.ME1M02 == activity.device.getDeviceType()) {
                    intent.putExtra("intent_type", 1);
                } else {
                    intent.putExtra("intent_type", 2);
                }
                activity.startActivity(intent);
            } else if (4 == index) {
                Intent intent = new Intent(activity, RecordActivity.class);
                intent.putExtra("intent_bean", activity.device);
                intent.putExtra("intent_type", 2);
                intent.putExtra("intent_string", activity.recordSource);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * On success it rebuilds the grid from the server's data list. An "add" tile is appended while
     * fewer than 6 presets exist, so 4 presets give 5 tiles and 6 presets give 6. The header count
     * shows only the real presets. The add tile has no created_at, and onPresetItemClick relies on
     * that to recognise it.
     */
    public static void onPresetListLoaded(DeviceInfoActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.locationList.clear();
            ArrayList listFromResult = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            activity.locationList.addAll(0, listFromResult);
            // 未满 6 个预置位时追加“添加”项
            if (listFromResult.size() < 6) {
                HashMap map = new HashMap<>();
                map.put("name", activity.getString(R.string.device_add_location_tips));
                map.put("", R.drawable.video_icon_add);
                activity.locationList.add(map);
            }
            activity.presetAdapter.replaceAll(activity.locationList);
            activity.viewUtils.setText(R.id.tv_default_location,
                    activity.getString(R.string.device_default_location_x, String.valueOf(listFromResult.size())));
        }
    }

    public static void reloadPresetsOnSuccess(DeviceInfoActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.addLocationPopup.dismiss();
            activity.presetRecyclerView.setRefresh();
        } else {
            LogAppUtils.info(type.getMessage());
        }
    }

    /**
     * Results for a device other than the one shown, or arriving while finishing, are dropped. The
     * DeviceVideo uses channel 0, the link's start time as its handler, isReady as the direct flag
     * and the password the player already holds. The last playVideoByP2P argument is true when the
     * device has no cover image.
     */
    public static void onLinkSuccess(DeviceInfoActivity activity, LinkInfo linkBean) {
        if (!activity.isFinishing() && linkBean.getDeviceId().equals(activity.device.getCameraId())) {
            activity.needRelink = false;
            AvLogger.info("");
            VideoPlayer player = activity.videoPlayer;
            DeviceBean bean = activity.device;
            String devicePwd = player.getDevicePwd();
            DeviceVideo video = new DeviceVideo();
            video.setChannel(0);
            video.setLinkHandler(linkBean.getStartTime());
            video.setDirect(linkBean.isReady());
            video.setDeviceUUID(bean.getCameraId());
            video.setDeviceType(bean.getDeviceType());
            video.setShare("1".equals(bean.getShare()));
            video.setDevicePwd(devicePwd);
            player.playVideoByP2P(video, activity.isMute, TextUtils.isEmpty(activity.device.getCameraImg()));
            activity.videoPlayer.setPlayType(VideoPlayer.PlayerType.LIVE);
            activity.isP2PPlaying = true;
            // The monitor is created only once and reused, but start runs on every successful link
            // so the speed readout resumes after a relink.
            if (activity.heartbeatTimer == null) {
                NetSpeedMonitor monitor = new NetSpeedMonitor(activity, new NetSpeedCalculator(), activity.messageHandler);
                monitor.setDelay(1000L);
                monitor.setPeriod(1000L);
                activity.heartbeatTimer = monitor;
            }
            activity.heartbeatTimer.start();
        }
    }

    public static void onMusicRefresh(DeviceInfoActivity activity) {
        activity.devicePresenter.queryVoiceStatus();
    }

    /**
     * Codes 12297 and 12304 show the no-permission message. Any other code shows a retry message
     * when the device is online, or the connect-failed layout when it is not, and then clears the
     * speed display. isP2PPlaying is reset even when the failure belongs to another device id.
     */
    public static void onLinkFailed(DeviceInfoActivity activity, String deviceId, long code) {
        if (!activity.isFinishing() && !TextUtils.isEmpty(deviceId) && deviceId.equals(activity.device.getCameraId())) {
            activity.videoPlayer.clearPlayVideoByP2P();
            activity.devicePresenter.setLoadingVisible(false);
            if (code != 12297L && code != 12304L) {
                if (activity.device.isOnLine()) {
                    activity.videoPlayer.showErrorLayout(activity.getString(R.string.global_load_fail_retry), true);
                } else {
                    activity.showConnectFailed();
                }
                activity.videoPlayer.setNetSpeed("", false);
            } else {
                activity.videoPlayer.showErrorLayout(activity.getString(R.string.hint_no_permission_access_device), true);
            }
        }
        activity.isP2PPlaying = false;
    }

    public static void updatePresetsOnSuccess(DeviceInfoActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.addLocationPopup.dismiss();
            activity.presetRecyclerView.setRefresh();
        } else {
            LogAppUtils.info(type.getMessage());
        }
    }

    /**
     * Clicks within 1 s are ignored. Back stops the shared countdown and returns RESULT_OK. The
     * right icon deletes a shared device after confirmation; for an owned device it stops any talk
     * and opens lock or camera settings with request code 100, which onActivityResult handles. The
     * second right icon opens the family list.
     */
    public static void onNavBarClick(DeviceInfoActivity activity, CommonNavBar.NavBarItem type) {
        if (!ClickThrottle.getInstance().isRapid(1000)) {
            if (type == CommonNavBar.NavBarItem.LEFT_FIRST) {
                CountdownTimer.stop();
                activity.setResult(RESULT_OK);
                activity.finish();
            } else if (type == CommonNavBar.NavBarItem.RIGHT_FIRST) {
                if ("1".equals(activity.device.getShare())) {
                    DialogManager.getInstance()
                            .showTitledDialog(activity, activity.getString(R.string.device_hint_delete_title),
                            activity.getString(R.string.device_hint_delete_content),
                            activity.getString(R.string.global_cancel), activity.getString(R.string.global_confirm2),
                            new DeviceInfoCallback(activity, 4));
                } else {
                    activity.devicePresenter.stopTalking();
                    Intent intent;
                    if (DeviceType.isDoorLock(activity.device.getDeviceType())) {
                        intent = new Intent(activity, LockSettingsActivity.class);
                    } else {
                        intent = new Intent(activity, CameraSettingsActivity.class);
                    }
                    intent.putExtra("intent_bean", activity.device);
                    activity.startActivityForResult(intent, 100);
                }
            } else if (type == CommonNavBar.NavBarItem.RIGHT_SECOND) {
                Intent intent = new Intent(activity, FamilyListActivity.class);
                intent.putExtra("intent_string", activity.device);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Undoes the popup's side effects: edit mode ends, the name field is cleared and the window
     * alpha returns from the 0.5 dim set by showAddLocationPopup to 1.0.
     */
    public static void onPresetPopupDismiss(DeviceInfoActivity activity) {
        activity.isSavingPreset = false;
        activity.locationNameInput.setText("");
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0F;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * In landscape, the player, its stub and its background lose the 16:9 ratio and stretch to the
     * parent's bottom; portrait restores the ratio and unsets the bottom constraint. The control
     * bars stay hidden when the permission string parses to 0, and a non-numeric permission makes
     * Integer.parseInt throw.
     */
    @Override
    public void onScreenChange(boolean landscape) {
        ConstraintLayout.LayoutParams playlayoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        playlayoutParams.dimensionRatio = landscape ? null : "16:9";
        playlayoutParams.bottomToBottom = landscape ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;

        ConstraintLayout.LayoutParams devicePlayerlayoutParams = (ConstraintLayout.LayoutParams) viewUtils.getView(R.id.vs_video_player).getLayoutParams();
        devicePlayerlayoutParams.dimensionRatio = landscape ? null : "16:9";
        devicePlayerlayoutParams.bottomToBottom = landscape ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;

        ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) viewUtils.getView(R.id.video_player_bg).getLayoutParams();
        bgLayoutParams.dimensionRatio = landscape ? null : "16:9";
        bgLayoutParams.bottomToBottom = landscape ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;

        navBar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        viewUtils.setVisible(R.id.device_info_nv_ctrl_bar, !landscape && Integer.parseInt(device.getPermission()) != 0);
        viewUtils.setVisible(R.id.title_bar, !landscape);
        viewUtils.setVisible(R.id.ll_bottom_bar, !landscape && Integer.parseInt(device.getPermission()) != 0);

        //S50隐藏布局
        if (DeviceType.isS50OrF5Series(device.getDeviceType())) {
            viewUtils.setVisible(R.id.ll_bottom_bar_more, landscape ? false:true);
        }
        // The recording button sits in bottom slot 1 for the I9MAX/I10M lock family and in top
        // slot 1 for other families. Its check state is re-synced after rotation.
        if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            bottomNavView.setBtnCheck(1, videoPlayer.getIsRecording());
        } else {
            topNavView.setBtnCheck(1, videoPlayer.getIsRecording());
        }
        if ("1".equals(device.getShare()) && DeviceType.isCHMSeries(device.getDeviceType()) && !landscape) {
            viewUtils.setVisible(R.id.ll_bottom_bar, false);
        }
        //单向对讲
        if (DeviceType.isHalfChannelDevice(device.getDeviceType()) && devicePresenter.isTalking) {
            stopTalk();
        }
    }

    /**
     * Dispatches bottom-bar taps by slot. The meaning of each slot depends on the layout initData
     * chose for the device family. Taps within 300 ms of the previous one are dropped, and slots 0
     * and 3 on locks also pass FastClickGuard.
     */
    @Override
    public void onCheckedChanged(int type, boolean isCheck) {
        if (ClickThrottle.getInstance().isRapid(300)) {
            return;
        }
        if (type == 0) {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // Slot 0 takes a screenshot on locks, opens the PTZ panel on cloud-control devices, or
            // opens the channel panel on CHM devices and rebinds its nav listener to
            // chStatusPresenter.
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                videoPlayer.screenshot(false);
            } else if (DeviceType.hasCloudCtrl(device.getDeviceType())) {
                devicePresenter.showPtzLayout(true);
            } else if (DeviceType.isCHMSeries(device.getDeviceType())) {
                devicePresenter.showChannelStatusLayout(true);
                if (chStatusPresenter != null) {
                    chStatusPresenter.navView = viewUtils.getView(R.id.ch_status_ctrl_bar);
                    chStatusPresenter.navView.setOnCheckedChangeListener(new NavViewListener(chStatusPresenter));
                }
            } else {
                ToastUtils.getInstance().showOneToast(getString(R.string.device_hint_not_support));
            }
        } else if (type == 1) {
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                toggleRecording();
            } else if (DeviceType.isASeries(device.getDeviceType())) {
                viewUtils.intent(DeviceInfoActivity.this, ProfileActivity.class);
            } else if (DeviceType.isCHMSeries(device.getDeviceType())) {
                devicePresenter.showTalkLayout(true);
            } else if (DeviceType.isG3Series(device.getDeviceType())) {
                viewUtils.intent(DeviceInfoActivity.this, ProfileActivity.class);
            } else {
                devicePresenter.showTalkLayout(true);
            }
        } else if (type == 2) {
            // Slot 2 opens temporary passwords on non-doorbell I9MAX and on I10M. On G7 it toggles
            // the warm light after an offline check that uses online "0". Elsewhere it opens the
            // profile page.
            if (DeviceType.isI9MAX(device.getDeviceType()) && !DeviceType.isDoorbell(device.getDeviceType())) {
                Intent intent = new Intent(DeviceInfoActivity.this, TemporaryAuthorizationPwdActivity.class);
                intent.putExtra("intent_bean", device.getCameraId());
                startActivity(intent);
            } else if (DeviceType.isI10MSeries(device.getDeviceType())) {
                Intent intent = new Intent(DeviceInfoActivity.this, TempPasswordActivity2.class);
                intent.putExtra("intent_bean", device.getCameraId());
                intent.putExtra("device_type", device.getDeviceType().getDeviceTAG());
                startActivity(intent);
            } else if (DeviceType.isG7Series(device.getDeviceType())) {
                if ("0".equals(device.getOnline())) {
                    ToastUtils.getInstance().showOneToast(getString(R.string.hint_offline_no_control));
                    return;
                }
                devicePresenter.setLightSwitch(device.getCameraId(), isCheck, 2);
            } else {
                viewUtils.intent(DeviceInfoActivity.this, ProfileActivity.class);
            }
        } else if (type == 3) {
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                if ("1".equals(device.getShare()) && (DeviceType.isS50OrF5Series(device.getDeviceType()) || DeviceType.I10M == device.getDeviceType())) {
                    //跳转到语音消息页面
                    Intent intent = new Intent(DeviceInfoActivity.this, VoiceMessageActivity.class);
                    intent.putExtra("intent_string", device);
                    DeviceInfoActivity.this.startActivity(intent);
                } else {
                    //跳转到开锁记录
                    Intent intent = new Intent(DeviceInfoActivity.this, LockRecordActivity.class);
                    intent.putExtra("intent_bean", device);
                    startActivityForResult(intent, 101);
                }
            } else if (DeviceType.isZSSeries(device.getDeviceType())) {
                if ("0".equals(device.getOnline())) {
                    ToastUtils.getInstance().showOneToast(getString(R.string.hint_offline_no_control));
                    return;
                }
                devicePresenter.setLightSwitch(device.getCameraId(), isCheck, 3);
            } else if (DeviceType.hasMusic(device.getDeviceType())) {
                if (!videoPlayer.getIsPlaying()) {
                    ToastUtils.getInstance().showOneToast(getString(R.string.hint_video_no_play_control));
                    return;
                }
                if (devicePresenter.isTalking) {
                    ToastUtils.getInstance().showOneToast(getString(R.string.video_speaking_no_function_operate));
                    return;
                }
                devicePresenter.showMusicLayout(true);
                if (DeviceType.hasMusic(device.getDeviceType())) {
                    networkPoorText.postDelayed(new DeviceInfoTask(this, 1), 5000L);
                }
                viewUtils.setOnClickListener(R.id.iv_music_list, this);
                viewUtils.setOnClickListener(R.id.iv_play_music_status, this);
                viewUtils.setOnClickListener(R.id.iv_play_music_last_one, this);
                viewUtils.setOnClickListener(R.id.iv_play_music_next_one, this);
            } else {
                ToastUtils.getInstance().showOneToast(getString(R.string.device_hint_not_support));
            }
        } else if (type == 4) {
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                if (!CacheUtil.isNetworkAvailable(this)) {
                    ToastUtils.getInstance().showOneToast(getString(R.string.global_network_fail));
                    return;
                }
                // Smart locks swap the bottom bar for the more bar. Other locks set the LED switch
                // to "1" when checked and to an empty string otherwise.
                if (DeviceType.isSmartLock(device.getDeviceType())) {
                    bottomNavView.setVisibility(View.GONE);
                    moreNavView.setVisibility(View.VISIBLE);
                } else {
                    devicePresenter.setDeviceParam(4, device.getCameraId(), "lock_led_switch", isCheck ? "1" : "");
                }
            } else {
                // Slot 4 opens the preset panel. A new request, adapter and list are built each
                // time, loading presetUrl as a 3-column grid, and listener code 1 receives the
                // page result. The add/edit popup itself is inflated only once.
                devicePresenter.showLocationLayout(true);
                viewUtils.setText(R.id.tv_default_location, getString(R.string.device_default_location_x, String.valueOf(0)));

                presetRecyclerView = viewUtils.getView(R.id.recycle_view);
                ListRequest presetsRequest = new ListRequest();
                presetsRequest.setUrl(DeviceApi.getInstance().presetUrl);
                presetsRequest.setParams(DeviceApi.getInstance().buildDevIdParams(device.getCameraId(), null));
                presetsRequest.setDataKey("data");
                presetAdapter = new PresetAdapter(this);
                locationList = new ArrayList();
                presetAdapter.setOnPresetListener(this);
                presetsRequest.setTag(TAG);
                presetsRequest.setShowLoading(false);
                presetRecyclerView.setISFirstDeal(false);
                presetsRequest.setPageKey("page");
                DeviceInfoNetListener listener = new DeviceInfoNetListener(this, 1);
                presetsRequest.setCallback(listener);
                presetRecyclerView.loadData(presetsRequest, presetAdapter, new GridLayoutManager(this, 3));

                if (addLocationPopup == null) {
                    View locationPopupView = LayoutInflater.from(this).inflate(R.layout.popup_add_loaction_view, null);
                    addLocationPopup = new PopupWindow(this);
                    addLocationPopup.setContentView(locationPopupView);
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // The popup is as wide as the screen minus 28 dp. For example, on a 1080 px
                    // screen at density 3 the 28 dp is 84 px, giving a width of 996 px.
                    addLocationPopup.setWidth(width - DensityUtils.dp2px(this, 28.0F));
                    addLocationPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    // A non-null background together with outside-touchable lets a tap outside the
                    // popup dismiss it. Focusable lets the name field receive keyboard input.
                    addLocationPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    addLocationPopup.setOutsideTouchable(true);
                    addLocationPopup.setFocusable(true);
                    locationPhotoView = locationPopupView.findViewById(R.id.iv_location_photo);
                    locationNameInput = locationPopupView.findViewById(R.id.et_present_input_name);
                    locationPopupView.findViewById(R.id.iv_close).setOnClickListener(new DeviceInfoClickListener(this, 0));
                    addLocationPopup.setOnDismissListener(new PopupDismissListener(this));
                }
            }
        }
    }

    /**
     * Configures the screen for the device family. It picks the initial PTZ or talk panel, fills
     * the top and bottom bars, queries camera settings, primes the player and applies the 4G
     * banner state. The lock branch takes its battery and Wi-Fi readings from cached preferences
     * keyed by camera id plus a suffix, until the live status query refreshes them.
     */
    @Override
    @SuppressLint("ResourceType")
    protected void initData() {
        if (DeviceType.hasCloudCtrl(device.getDeviceType())) {
            devicePresenter.showPtzLayout(true);
        } else if (DeviceType.isG3Series(device.getDeviceType()) && !DeviceType.isG400Series(device.getDeviceType())) {
            devicePresenter.showPtzLayout(false);
        } else {
            devicePresenter.showTalkLayout(true);
        }
        if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            bottomNavView.setBtnCheck(1, false);
            // Top slot 1 is hidden here for I9MAXH and I10M, but the S50/F5 and lock-status
            // branches below make it visible again.
            if (DeviceType.isI9MAXH(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                topNavView.setBtnVisible(1, false);
            }
            if (DeviceType.isDoorbell(device.getDeviceType())) {
                bottomNavView.setBtnVisible(4, false);
            }
            topNavView.setBtnVisible(4, false);
            topNavView.setBtnImage(0, R.drawable.cam_icon_online_n);
            topNavView.setBtnImage(1, R.drawable.lock_icon_powerb100);
            topNavView.setBtnImage(2, R.drawable.lock_icon_powerb100);
            topNavView.setBtnImage(3, R.drawable.cam_icon_wifi_25);
            topNavView.setBtnText(0, getString(R.string.global_online));
            topNavView.setBtnText(1, getString(R.string.lock_current_power, "100"));

            // S50 显示电量和锁状态
            devicePresenter.showWifiLevel((DeviceType.isS50OrF5Series(device.getDeviceType()) ? 4 : 3), ProjectContext.sharedPreferUtils.getString("wifi_strength"));
            if (DeviceType.isS50OrF5Series(device.getDeviceType())) {
                topNavView.setBtnVisible(1, true);
                topNavView.setBtnVisible(4, true);
                topNavView.setBtnImage(1, R.drawable.lock_icon_antilock_n);
                topNavView.setBtnText(1, getString(R.string.lock_closed));
                topNavView.setBtnImage(3, R.drawable.lock_icon_powerb100);
                topNavView.setBtnText(3, getString(DeviceType.D5 == device.getDeviceType() ? R.string.lock_current_second_power : R.string.lock_current_dry_battery_power, "100"));
                topNavView.setBtnImage(4, R.drawable.cam_icon_wifi_25);
                topNavView.setBtnText(4, getString(R.string.lock_network_signal));
            } else if (DeviceType.hasLockStatus(device.getDeviceType())) {
                topNavView.setBtnVisible(1, true);
                topNavView.setBtnVisible(4, true);
                topNavView.setBtnImage(1, R.drawable.lock_icon_antilock_n);
                topNavView.setBtnText(1, getString(R.string.lock_closed));
                topNavView.setBtnImage(2, R.drawable.lock_icon_unrecharge);
                topNavView.setBtnText(2, getString(R.string.lock_not_charging));
                topNavView.setBtnImage(3, R.drawable.lock_icon_powerb100);
                topNavView.setBtnText(3, getString(R.string.lock_current_second_power, "100"));
                topNavView.setBtnImage(4, R.drawable.cam_icon_wifi_25);
                topNavView.setBtnText(4, getString(R.string.lock_network_signal));
            } else {
                topNavView.setBtnText(3, getString(R.string.lock_network_signal));
            }
            if (DeviceType.isS50OrF5Series(device.getDeviceType())) {
                devicePresenter.showBatteryLevel(2, ProjectContext.sharedPreferUtils.getString(device.getCameraId() + "electricity_value"), (DeviceType.D5 == device.getDeviceType() ? R.string.lock_current_main_power : R.string.lock_current_lithium_battery_power));
                devicePresenter.showPowerLevel(3, ProjectContext.sharedPreferUtils.getString(device.getCameraId() + "lock_elec_dry"));
            } else if (DeviceType.D6 == device.getDeviceType()) {
                devicePresenter.showBatteryLevel(3, ProjectContext.sharedPreferUtils.getString(device.getCameraId() + "lock_elec_value"), R.string.lock_current_second_power);
            } else {
                devicePresenter.showBatteryLevel(1, ProjectContext.sharedPreferUtils.getString(device.getCameraId() + "lock_elec_value"), R.string.lock_current_power);
                // The cached electricity value can be absent, so null is replaced by an empty
                // string before it is passed on.
                devicePresenter.showPowerLevel(2, ProjectContext.sharedPreferUtils.getString(device.getCameraId() + "electricity_value") != null ? ProjectContext.sharedPreferUtils.getString(device.getCameraId() + "electricity_value"):"");
            }
            bottomNavView.setBtnImage(0, R.drawable.selector_bottom_nav_screen_shot);
            bottomNavView.setBtnImage(1, R.drawable.selector_nav_video);
            bottomNavView.setBtnImage(2, R.drawable.selector_bottom_nav_password);
            bottomNavView.setBtnImage(3, R.drawable.selector_bottom_nav_record);
            bottomNavView.setBtnImage(4, R.drawable.selector_bottom_nav_light);
            bottomNavView.setBtnText(0, getString(R.string.device_screenshot));
            bottomNavView.setBtnText(1, getString(R.string.device_record_video));
            bottomNavView.setBtnText(2, getString(R.string.lock_temporary_pwd));
            if (DeviceType.isDoorbell(device.getDeviceType())) {
                bottomNavView.setBtnImage(2, R.drawable.selector_nav_photo);
                bottomNavView.setBtnText(2, getString(R.string.global_camera_photo));
                bottomNavView.setBtnText(3, getString(R.string.device_door_bell_record));
            } else {
                bottomNavView.setBtnText(3, getString(R.string.device_door_lock_record));
            }
            bottomNavView.setBtnText(4, getString(R.string.device_light));

            // On S50/F5 and models with extra operations, bottom slot 4 becomes "more", which
            // onCheckedChanged type 4 expands for smart locks.
            if (DeviceType.isS50OrF5Series(device.getDeviceType()) || DeviceType.hasMoreOpera(device.getDeviceType())) {
                bottomNavView.setBtnImage(4, R.drawable.selector_bottom_nav_more);
                bottomNavView.setBtnText(4, getString(R.string.global_more));
            }
            // 在线状态决定图标
            topNavView.setBtnImage(0, "1".equals(device.getOnline()) ? R.drawable.cam_icon_online_h :
                    "2".equals(device.getOnline()) ? R.drawable.cam_icon_online_d : R.drawable.cam_icon_online_n);

            topNavView.setBtnText(0, getString("1".equals(device.getOnline()) ?
                    R.string.global_online : "2".equals(device.getOnline()) ? R.string.global_sleep : R.string.global_offline));
            bottomNavView.setBtnTextColor(0, getColorStateList(R.drawable.selector_bottom_nav_text_color));
            bottomNavView.setBtnTextColor(1, getColorStateList(R.drawable.selector_bottom_nav_text_color));
            bottomNavView.setBtnTextColor(2, getColorStateList(R.drawable.selector_bottom_nav_text_color));
            bottomNavView.setBtnTextColor(3, getColorStateList(R.drawable.selector_bottom_nav_text_color));
            bottomNavView.setBtnTextColor(4, getColorStateList(R.drawable.selector_bottom_nav_text_color));

            videoPlayer.setLoadViewVis(true);
            devicePresenter.showCoverThumbnail();
            // Lock-family devices start with needRelink set, so the first link after wake-up is
            // made with the relink flag.
            needRelink = true;
        } else {
            // For Minions and ZS, bottom slot 0 starts checked on cloud control, and the top
            // listener code 1 handles the top bar. ME1M02 adds a flip button and shifts news and
            // playback one slot to the right.
            if ((DeviceType.isMinions(device.getDeviceType()) || DeviceType.isZSSeries(device.getDeviceType()))) {
                topNavView.setOnCheckedChangeListener(new DeviceInfoNavListener(this, 1));
                topNavView.setAllTextVisible(false);
                topNavView.setBtnVisible(0, true);
                topNavView.setBtnVisible(1, true);
                topNavView.setBtnVisible(2, true);
                topNavView.setBtnVisible(3, true);
                topNavView.setBtnImage(0, R.drawable.selector_nav_screenshot);
                topNavView.setBtnImage(1, R.drawable.selector_nav_video);

                if (DeviceType.ME1M02 == device.getDeviceType()) {
                    topNavView.setBtnVisible(4, true);
                    topNavView.setBtnImage(2, R.drawable.selector_nav_flip);
                    topNavView.setBtnImage(3, R.drawable.selector_nav_news);
                    topNavView.setBtnImage(4, R.drawable.selector_nav_palyback);
                } else {
                    topNavView.setBtnVisible(4, false);
                    topNavView.setBtnImage(2, R.drawable.selector_nav_news);
                    topNavView.setBtnImage(3, R.drawable.selector_nav_palyback);
                }

                bottomNavView.setBtnCheck(0, true);
                bottomNavView.setBtnVisible(0, true);
                bottomNavView.setBtnVisible(1, true);
                bottomNavView.setBtnVisible(2, true);
                bottomNavView.setBtnVisible(3, false);
                bottomNavView.setBtnVisible(4, false);
                bottomNavView.setBtnImage(0, R.drawable.selector_nav_cloud);
                bottomNavView.setBtnImage(1, R.drawable.selector_nav_talk);
                bottomNavView.setBtnImage(2, R.drawable.selector_nav_photo);
                bottomNavView.setBtnText(0, getString(R.string.device_cloud_control));
                bottomNavView.setBtnText(1, getString(R.string.device_talk));
                bottomNavView.setBtnText(2, getString(R.string.global_camera_photo));
                bottomNavView.setAllBtnTextColor(getColorStateList(R.drawable.selector_bottom_nav_text_color));
                if (DeviceType.isNotShowCloud(device.getDeviceType())) {
                    topNavView.setBtnVisible(2, false);
                }

            } else if (DeviceType.isA5Series(device.getDeviceType()) || DeviceType.isG3Series(device.getDeviceType())) {
                topNavView.setOnCheckedChangeListener(new DeviceInfoNavListener(this, 2));
                topNavView.setBtnVisible(2, true);
                topNavView.setBtnVisible(3, true);
                topNavView.setBtnVisible(4, false);
                topNavView.setAllTextVisible(false);
                topNavView.setBtnImage(0, R.drawable.selector_nav_screenshot);
                topNavView.setBtnImage(1, R.drawable.selector_nav_video);
                topNavView.setBtnImage(2, R.drawable.selector_nav_news);
                topNavView.setBtnImage(3, R.drawable.selector_nav_palyback);

                bottomNavView.setBtnVisible(2, false);
                bottomNavView.setBtnVisible(3, false);
                bottomNavView.setBtnVisible(4, false);

                bottomNavView.setBtnVisible(0, !DeviceType.isG3Series(device.getDeviceType()));
                bottomNavView.setBtnImage(0, R.drawable.selector_nav_talk);
                bottomNavView.setBtnImage(1, R.drawable.selector_nav_photo);
                // G7 and G400 add a warm-light toggle in slot 2 and query its current state so the
                // button can reflect it.
                if (device.getDeviceType() == DeviceType.G7 || DeviceType.isG400Series(device.getDeviceType())) {
                    devicePresenter.queryLightSwitch(device.getCameraId());
                    bottomNavView.setBtnVisible(2, true);
                    bottomNavView.setBtnImage(2, R.drawable.selector_nav_warm_light);
                    bottomNavView.setBtnText(2, getString(R.string.device_warm_light));
                    bottomNavView.setBtnTextColor(2, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                }

                bottomNavView.setBtnText(0, getString(R.string.device_talk));
                bottomNavView.setBtnText(1, getString(R.string.global_camera_photo));
                // R2S1 replaces the talk/photo pair with cloud, talk and photo, and shows cloud
                // only if the model has cloud control. TMC1 uses slot 2 for temperature records.
                if (DeviceType.isR2S1Series(device.getDeviceType())) {
                    bottomNavView.setBtnVisible(0, DeviceType.hasCloudCtrl(device.getDeviceType()));
                    bottomNavView.setBtnVisible(2, true);
                    bottomNavView.setBtnImage(0, R.drawable.selector_nav_cloud);
                    bottomNavView.setBtnImage(1, R.drawable.selector_nav_talk);
                    bottomNavView.setBtnImage(2, R.drawable.selector_nav_photo);
                    bottomNavView.setBtnText(0, getString(R.string.device_cloud_control));
                    bottomNavView.setBtnText(1, getString(R.string.device_talk));
                    bottomNavView.setBtnText(2, getString(R.string.global_camera_photo));
                } else if (DeviceType.TMC1 == device.getDeviceType()) {
                    bottomNavView.setBtnVisible(2, true);
                    bottomNavView.setBtnImage(2, R.drawable.select__cam_tem);
                    bottomNavView.setBtnText(2, getString(R.string.device_temperature_record));
                    topNavView.setBtnImage(2, R.drawable.selector_nav_palyback);
                    topNavView.setBtnVisible(3, false);
                }

                bottomNavView.setBtnCheck(0, true);
                bottomNavView.setBtnTextColor(0, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(1, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(2, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(3, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(4, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                topNavView.setBtnTextColor(0, getColorStateList(R.drawable.selector_bottom_nav_text_color));

            } else if (DeviceType.isCHMSeries(device.getDeviceType())) {
                devicePresenter.showChannelStatusLayout(true);

                chStatusPresenter = new DeviceInfoPresenter(this, device);
                chStatusPresenter.navView = viewUtils.getView(R.id.ch_status_ctrl_bar);
                chStatusPresenter.navView.setOnCheckedChangeListener(new NavViewListener(chStatusPresenter));
                if (DeviceType.CH2M == device.getDeviceType()) {
                    chStatusPresenter.queryCountdownTasks(device.getCameraId());
                }
                chStatusPresenter.queryLightSwitch(device.getCameraId());

                topNavView.setOnCheckedChangeListener(new DeviceInfoNavListener(this, 3));
                topNavView.setBtnVisible(4, false);
                topNavView.setAllTextVisible(false);
                topNavView.setBtnImage(0, R.drawable.selector_nav_screenshot);
                topNavView.setBtnImage(1, R.drawable.selector_nav_video);
                topNavView.setBtnImage(2, R.drawable.selector_nav_news);
                topNavView.setBtnImage(3, R.drawable.selector_nav_palyback);

                bottomNavView.setBtnVisible(3, false);
                bottomNavView.setBtnVisible(4, false);
                bottomNavView.setBtnVisible(2, false);
                bottomNavView.setBtnImage(0, R.drawable.selector_bottom_nav_dryer);
                bottomNavView.setBtnImage(1, R.drawable.selector_bottom_nav_camera);
                bottomNavView.setBtnText(0, getString(R.string.device_hanger));
                bottomNavView.setBtnText(1, getString(R.string.device_camera));
                bottomNavView.setBtnCheck(0, true);
                bottomNavView.setBtnCheck(1, false);
                bottomNavView.setBtnTextColor(0, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(1, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(2, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(3, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(4, getColorStateList(R.drawable.selector_bottom_nav_text_color));

            } else {
                topNavView.setOnCheckedChangeListener(new DeviceInfoNavListener(this, 4));
                topNavView.setBtnVisible(2, true);
                topNavView.setBtnVisible(3, false);
                topNavView.setBtnVisible(4, false);
                topNavView.setBtnImage(0, R.drawable.selector_nav_screenshot);
                topNavView.setBtnImage(1, R.drawable.selector_nav_video);
                topNavView.setBtnImage(2, R.drawable.selector_nav_news);
                topNavView.setBtnImage(3, R.drawable.selector_nav_palyback);

                bottomNavView.setBtnImage(0, R.drawable.selector_nav_cloud);
                bottomNavView.setBtnImage(1, R.drawable.selector_nav_talk);
                bottomNavView.setBtnImage(2, R.drawable.selector_nav_photo);
                bottomNavView.setBtnImage(3, R.drawable.selector_nav_music);
                bottomNavView.setBtnImage(4, R.drawable.selector_nav_position);
                topNavView.setAllTextVisible(false);
                bottomNavView.setBtnText(0, getString(R.string.device_cloud_control));
                bottomNavView.setBtnText(1, getString(R.string.device_talk));
                bottomNavView.setBtnText(2, getString(R.string.global_camera_photo));
                bottomNavView.setBtnText(3, getString(R.string.device_music));
                bottomNavView.setBtnText(4, getString(R.string.device_default_location));
                bottomNavView.setBtnTextColor(0, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(1, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(2, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(3, getColorStateList(R.drawable.selector_bottom_nav_text_color));
                bottomNavView.setBtnTextColor(4, getColorStateList(R.drawable.selector_bottom_nav_text_color));
            }
        }
        // Only these families ask the device for its camera settings; every other device is marked
        // camera-closed in the player.
        if (DeviceType.isQT2(device.getDeviceType()) || DeviceType.isQSeries(device.getDeviceType()) || DeviceType.isA5Series(device.getDeviceType()) || DeviceType.isG3Series(device.getDeviceType()) || DeviceType.isCHMSeries(device.getDeviceType())) {
            devicePresenter.queryCameraSettings();
        } else {
            videoPlayer.setIsCameraOpen(false);
        }
        videoPlayer.setCamera(device);
        videoPlayer.setDeviceTypeStr(device.getDeviceType());
        videoPlayer.setMuteStatus(isMute);
        videoPlayer.setDeviceName(device.getCameraName());
        if ("0".equals(device.getOnline())) {
            showConnectFailed();
        } else {
            videoPlayer.setLoadViewVis(true);
            devicePresenter.showCoverThumbnail();
        }

        deviceLinkManager = new CameraDbHelper(BaseContext.instance);
        // For example, a 4G device with fourGStatus 2 shows the "plan not open" banner, and with
        // fourGStatus 3 the banner is hidden.
        if (DeviceType.is4GDevice(device.getDeviceType()) && (fourGStatus == 0 || fourGStatus == 2 || fourGStatus == 6)) {
            update4GFlowState(false);
        } else if (DeviceType.is4GDevice(device.getDeviceType())) {
            update4GFlowState(true);
        }
        //流量套餐提示信息，只提示一次
        if (DeviceType.is4GDevice(device.getDeviceType()) && !hasShownFlowTip && fourGTipStatus == 1 && fourGStatus == 3) {
            hasShownFlowTip = true;

            videoPlayer.setTopMentionShow(true, getString(R.string.net_4g_package_near_expire),
                    getString(R.string.net_go_see), flowTipListener);
        }
        // Shared devices skip the device-info request.
        if (!device.getIsShare()) {
            devicePresenter.requestDeviceInfo();
        }
    }

    /**
     * Builds the player, title bar and the three button bars. The player is wired to this activity
     * and to the controller made in setContentById. Half-duplex devices get press-and-hold talk
     * buttons through talkTouchListener, while full-duplex devices get click handlers.
     */
    @Override
    @SuppressLint("ResourceType")
    protected void initView() {
        viewUtils.setVisible(R.id.vs_video_player, true);
        videoPlayer = viewUtils.getView(R.id.DeviceInfo_VideoPlayer);
        videoPlayer.setVideoPlayerListener(this);
        videoPlayer.setTouchListener(devicePresenter);
        videoPlayer.setPlayType(VideoPlayer.PlayerType.LIVE);
        devicePresenter.setupAudioPlayer(device);
        popupWindow = devicePresenter.createQualityPopup();
        videoPlayer.setPopupWindow(popupWindow);
        String title = !TextUtils.isEmpty(device.getCameraName()) ? device.getCameraName() : getString(R.string.device_live);
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, title);
        navBar.setOnNavBarClick(new NavBarClickListener(this));

        if (DeviceType.isHalfChannelDevice(device.getDeviceOrChildType())) {
            viewUtils.setVisible(R.id.iv_two_way_talk, false);
            viewUtils.setVisible(R.id.iv_single_way_talk, true);
            viewUtils.setText(R.id.tv_talk_tip, getString(R.string.call_press_voice_call));
            viewUtils.getView(R.id.iv_single_way_talk).setOnTouchListener(talkTouchListener);
        } else {
            viewUtils.setVisible(R.id.iv_two_way_talk, true);
            viewUtils.setVisible(R.id.iv_single_way_talk, false);
            viewUtils.getView(R.id.iv_two_way_talk).setOnClickListener(this);
        }
        //全屏对讲
        if (DeviceType.isHalfChannelDevice(device.getDeviceOrChildType())) {
            videoPlayer.getViewHolder().getView(R.id.iv_full_talk).setOnTouchListener(talkTouchListener);
        } else {
            videoPlayer.getViewHolder().getView(R.id.iv_full_talk).setOnClickListener(new DeviceInfoClickListener(this, 1));
        }
        networkPoorText = viewUtils.getView(R.id.tv_network_poor);
        topNavView = viewUtils.getView(R.id.device_info_nv_ctrl_bar);
        topNavView.showBotLine(true);
        bottomNavView = viewUtils.getView(R.id.ll_bottom_bar);
        bottomNavView.showTopLine(true);
        bottomNavView.setOnCheckedChangeListener(DeviceInfoActivity.this);
        moreNavView = viewUtils.getView(R.id.ll_bottom_bar_more);
        moreNavView.showTopLine(true);
        moreNavView.setOnCheckedChangeListener(new DeviceInfoNavListener(this, 0));
        moreNavView.setBtnImage(0, R.drawable.selector_bottom_nav_light);
        moreNavView.setBtnImage(1, R.drawable.selector_bottom_nav_antilock);
        moreNavView.setBtnImage(2, R.drawable.selector_nav_news);
        moreNavView.setBtnImage(3, R.drawable.scelect_con_gateway);
        moreNavView.setBtnImage(4, R.drawable.selector_bottom_nav_back);
        moreNavView.setBtnText(0, getString(R.string.device_light));
        moreNavView.setBtnText(1, getString(R.string.lock_anti_locked));
        moreNavView.setBtnText(2, getString(R.string.message));
        moreNavView.setBtnText(3, getString(R.string.connect_bind_gateway));
        moreNavView.setBtnText(4, getString(R.string.global_pack_up));
        // More-bar visibility: slot 1 anti-lock only on F5P locks, slot 2 messages only on owned
        // smart locks, and slot 3 gateway only on locks that have a gateway.
        moreNavView.setBtnVisible(1, DeviceType.isF5PLock(device.getDeviceType()));
        moreNavView.setBtnVisible(2, DeviceType.isSmartLock(device.getDeviceType()) && !device.getIsShare());
        moreNavView.setBtnVisible(3, DeviceType.lockHasGateway(device.getDeviceType()));
        moreNavView.setBtnTextColor(0, getResources().getColorStateList(R.drawable.selector_bottom_nav_text_color, null));
        moreNavView.setBtnTextColor(1, getResources().getColorStateList(R.drawable.selector_bottom_nav_text_color, null));
        moreNavView.setBtnTextColor(2, getResources().getColorStateList(R.drawable.selector_bottom_nav_text_color, null));
        moreNavView.setBtnTextColor(3, getResources().getColorStateList(R.drawable.selector_bottom_nav_text_color, null));
        moreNavView.setBtnTextColor(4, getResources().getColorStateList(R.drawable.selector_bottom_nav_text_color, null));
        devicePresenter.setLoadingVisible(true);
    }

    @Override
    protected int setContentById() {
        // The controller is created here, before the layout is set, because initView and initData
        // call into it.
        devicePresenter = new DeviceInfoController(this);
        return R.layout.activity_device_info;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // A launching intent without the intent_bean extra leaves device null, and the next line
        // then throws. The other lifecycle methods in this class dereference device without
        // checks.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        fourGStatus = device.getFourGStatus();
        fourGTipStatus = device.getFourGTipStatus();
    }

    /**
     * The error button does two jobs. If its text equals the help label it opens the offline-help
     * page; otherwise it is a retry that re-arms the single silent relink and reconnects. The
     * camera button flips sleep_switch: an isOpen of 1 sends 0, and any other number sends 1.
     */
    @Override
    public void onVideoPlayerClick(View v) {
        if (v.getId() == R.id.VideoPlayer_Error_Retry) {
            if (getString(R.string.global_look_for_help).contentEquals(viewUtils.getText(R.id.VideoPlayer_Error_Retry))) {
                // 跳转到帮助页面
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_bean", device);
                intent.putExtra("intent_device_Id", device.getCameraId());
                intent.putExtra("reset_wifi", true);
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpPageUrl));
                startActivity(intent);
            } else {
                //点击的是重试
                isFirstRetry = true;
                connectCamera();
            }
        } else if (v.getId() == R.id.VideoPlayer_Clarity) {
            if (videoPlayer.getIsRecording()) {
                ToastUtils.getInstance().showOneToast(getString(R.string.video_recording_no_operate));
                return;
            }
            devicePresenter.showQualityPopup(v, popupWindow);
        } else if (v.getId() == R.id.iv_full_talk) {
            startCall();
        } else if (v.getId() == R.id.iv_camera_is_open && !StringUtils.isEmpty(device.getIsOpen())) {
            devicePresenter.setCameraParam(device.getCameraId(), "sleep_switch", 1 == Integer.parseInt(device.getIsOpen()) ? 0 : 1);
        }
    }

    public String timeZone;
    public int cloudVideo;
    public int cloudAlarm;
    public int cloudExpire;
    public boolean skipExpireTip;
    public boolean expireTipShown;

    /**
     * Starts the link and the live video (after a wake-up or the first "online" report).
     */
    public void startPlay() {
        startLink(needRelink);
    }

    /**
     * A toast whose highlight part is drawn in color.
     */
    public void showHighlightToast(String text, int color, String highlight) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence of highlight is colored. For example, the text "Battery 20%"
        // with highlight "20%" colors characters 8 to 11. An empty or missing highlight gives a
        // plain toast.
        int start = TextUtils.isEmpty(highlight) ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Toast.makeText(this, span, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears isPaused first so the link callbacks are accepted again, hides the poor-network
     * label, shows loading, and then runs the link on the worker pool with the given relink flag.
     * Calls made while finishing are ignored.
     */
    public void startLink(boolean bool) {
        AvLogger.info("setLink : " + bool);
        if (isFinishing()) {
            return;
        }
        isPaused = false;
        networkPoorText.setVisibility(View.GONE);
        videoPlayer.onLoading();
        threadPool.execute(new ActionRunnable(this, bool));
    }

    @Override
    public void onRetryLink(String deviceId) {
        if (isFinishing()) {
            return;
        }
        connectCamera();
    }

    @Override
    public void onMuteChange(boolean isMute) {
        this.isMute = isMute;
        device.setIsMute(isMute);
    }

    /**
     * Any error stops talk, playback and the speed readout. Code 0x2009 sets needRelink and
     * reconnects if the device is online. Every other code, 12306 included, shows the retry
     * layout.
     */
    @Override
    public void onVideoError(int errorCode) {
        devicePresenter.setLoadingVisible(false);
        if (devicePresenter.isTalking) {
            devicePresenter.stopTalking();
        }
        videoPlayer.onVideoStop();
        videoPlayer.setNetSpeed("", false);
        networkPoorText.setVisibility(View.GONE);
        LogAppUtils.info("video play error code: " + errorCode);
        if (errorCode == 0x2009) {
            AvLogger.info("Heartbeat_Error");
            needRelink = true;
            reconnectIfOnline();
        } else if (errorCode == 12306) {
            LogAppUtils.info("" + errorCode);
            videoPlayer.showErrorLayout(getString(R.string.global_load_fail_retry), true);
        } else {
            LogAppUtils.info("");
            videoPlayer.showErrorLayout(getString(R.string.global_load_fail_retry), true);
        }
    }

    /**
     * Returns null rather than throwing when called before the device bean is set.
     */
    public String getCameraId() {
        if (device == null) {
            return null;
        }
        return device.getCameraId();
    }

    /**
     * Called when the stream starts. It hides loading, starts the speed monitor and schedules
     * controller task 0 after 4 s. Lock devices then query their status fields, and music devices
     * create their music controller and load settings. When launched with intent_boolean on QT2 or
     * lock devices, it checks talk slot 1 and clicks the two-way talk button to start a call
     * straight away.
     */
    @Override
    public void onPlaying() {
        LogAppUtils.logD(TAG, "加流完成， 开始播放");
        devicePresenter.setLoadingVisible(false);
        if (heartbeatTimer == null) {
            heartbeatTimer = new NetSpeedMonitor(this, new NetSpeedCalculator(), messageHandler);
            heartbeatTimer.setDelay(1000L);
            heartbeatTimer.setPeriod(1000L);
        }
        heartbeatTimer.start();
        new Handler().postDelayed(new DeviceTaskRunner(devicePresenter, 0), 4000L);

        if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            devicePresenter.queryDeviceStatusFields(device.getCameraId());
        }
        if (DeviceType.hasMusic(device.getDeviceType())) {
            musicPlayer = new MusicListController(this, device);
            devicePresenter.loadSettingsList();
        }
        if ((DeviceType.isQT2(device.getDeviceType()) || DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) && getIntent().getBooleanExtra("intent_boolean", false)) {
            bottomNavView.setBtnCheck(1, true);
            viewUtils.getView(R.id.iv_two_way_talk).performClick();
        }
    }

    /**
     * Shows a toast when the video is not playing, so callers only need to return on false.
     */
    private boolean checkVideoPlaying() {
        boolean isPlay = videoPlayer.getIsPlaying();
        if (!isPlay)
            showToast(getString(R.string.hint_video_no_play_control));
        return isPlay;
    }

    /**
     * 切换录像：未录像时开始录像，录像中则停止
     */
    private void toggleRecording() {
        // Without network, or without playing video, the record button is unchecked again on the
        // bar that owns it for the device family before returning, so the tap leaves no checked
        // state.
        if (!CacheUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.global_network_fail));
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                bottomNavView.setBtnCheck(1, false);
            }
            topNavView.setBtnCheck(1, false);
            return;
        }
        if (!checkVideoPlaying()) {
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                bottomNavView.setBtnCheck(1, false);
            }
            topNavView.setBtnCheck(1, false);
            return;
        }
        if (videoPlayer.getIsRecording()) {
            videoPlayer.stopRecord();
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                bottomNavView.setBtnCheck(1, false);
            } else {
                topNavView.setBtnCheck(1, false);
            }
        } else if (isMute && DeviceType.hasVoices(device.getDeviceType())) {
            DialogManager.getInstance()
                    .showTitledDialog(this, null, getResources().getString(R.string.device_hint_mute),
                    getResources().getString(R.string.global_cancel), getResources().getString(R.string.global_confirm),
                    new DeviceInfoCallback(this, 0));
        } else {
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                bottomNavView.setBtnCheck(1, true);
            } else {
                topNavView.setBtnCheck(1, true);
            }
            if (devicePresenter.isTalking) {
                DialogManager.getInstance()
                        .showTitledDialog(this, null, getResources().getString(R.string.device_hint_speaking_record),
                        getResources().getString(R.string.global_cancel),
                        getResources().getString(R.string.global_confirm), new DeviceInfoCallback(this, 1));
            } else {
                videoPlayer.startRecord();
            }
        }
    }

    /**
     * 4G 流量使用状态
     *
     * @param isVisible 流量是否可用
     */
    public void update4GFlowState(boolean isVisible) {
        // When flow is unavailable, owners see an "open now" button, while shared users see a hint
        // to contact the sharer and get no button.
        viewUtils.setOnClickListener(R.id.tv_4g_btn, this);
        if (!isVisible) {
            viewUtils.setText(R.id.tv_4g_video_state, getString(R.string.device_cloud_not_available));
            viewUtils.setText(R.id.tv_4g_text1, getString(device.getIsShare() ? R.string.net_4g_share_package_not_open : R.string.net_4g_package_not_open));
            viewUtils.setText(R.id.tv_4g_text2, device.getIsShare() ? getString(R.string.net_4g_contact_sharer_tip) : "");
            viewUtils.setText(R.id.tv_4g_btn, device.getIsShare() == false ? getString(R.string.net_open_now) : "");
            viewUtils.setVisible(R.id.tv_4g_btn, device.getIsShare() == false);
        }
        // The banner only fades when its visibility actually changes. For example, a visible
        // banner given true fades out and hides, while a banner that is already hidden and given
        // true is left as it is.
        if (viewUtils.getView(R.id.ll_4g_flow).getVisibility() == View.VISIBLE && isVisible) {
            viewUtils.getView(R.id.ll_4g_flow).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fade_out));
            viewUtils.setVisible(R.id.ll_4g_flow, false);
        } else if (viewUtils.getView(R.id.ll_4g_flow).getVisibility() == View.GONE && !isVisible) {
            viewUtils.setVisible(R.id.ll_4g_flow, true);
            viewUtils.getView(R.id.ll_4g_flow).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fade_in));
        }
    }

    /**
     * No network means only a toast. Lock devices are woken and polled for status, and playback
     * then starts from the online report through startPlay. Other devices stop the speed monitor
     * and run task code 2 on the worker pool.
     */
    private void connectCamera() {
        //检查网络连接
        if (!CacheUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.global_network_fail));
            return;
        }
        videoPlayer.onLoading();
        if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            devicePresenter.onlineNotified = false;
            devicePresenter.wakeUpDevice(device.getCameraId());
            devicePresenter.fetchDeviceStatus(device.getCameraId());
        } else {
            if (heartbeatTimer != null) {
                heartbeatTimer.stop();
            }
            LogAppUtils.info("cameraLink");
            threadPool.execute(new DeviceInfoTask(this, 2));
        }
    }

    /**
     * Nothing happens while the online string is "0". An online device whose cameraState is "0"
     * shows connect-failed; any other state starts a link with the current needRelink flag.
     */
    public void reconnectIfOnline() {
        if (!"0".equals(device.getOnline())) {
            if ("0".equals(device.getCameraState())) {
                showConnectFailed();
            } else {
                startLink(needRelink);
            }
        }
    }

    public void showConnectFailed() {
        devicePresenter.setLoadingVisible(false);
        // Shared and 4G devices get an extra line telling the user to check whether the device is
        // offline.
        if (device.getIsShare() || DeviceType.is4GDevice(device.getDeviceType())) {
            videoPlayer.showErrorLayout(getString(R.string.connect_device_fail), getString(R.string.device_offline_check), false);
        } else {
            videoPlayer.showErrorLayout(getString(R.string.connect_device_fail), false);
        }
    }

    /**
     * Dims the window to half opacity (undone in onPresetPopupDismiss), resets the photo to grey
     * and centers the popup on the root view.
     */
    private void showAddLocationPopup() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5F;
        getWindow().setAttributes(attributes);
        locationPhotoView.setImageResource(R.color.color_999999);
        addLocationPopup.showAtLocation((View) viewUtils.getView(R.id.root_view), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onVideoPaused() {
    }

    @Override
    public void onFpsChange(int bitRate, int bandwidth) {
        if ("1".equals(device.getShare())) {
            return;
        }
        // A sample counts as low when bandwidth is at most 0.6 × bitRate. For example, with
        // bitRate 1000, a bandwidth of 600 is low and 601 is good. Samples from shared devices are
        // ignored.
        if (bandwidth <= bitRate * 0.6) {//当前带宽已小于码流的0.6
            if (lowBandwidthCount >= 5) {
                lowBandwidthCount = 5;
            } else {
                lowBandwidthCount++;
                goodBandwidthCount = 0;
            }
        } else { //当前带宽大于0.6
            lowBandwidthCount = 0;
            if (goodBandwidthCount >= 5) {
                lowBandwidthCount = 0;
            } else {
                goodBandwidthCount++;
            }
        }
    }

    @Override
    public void onProgress(PlaybackProgress progress) {
    }

    @Override
    public void success(Object object) {
        LinkInfo linkBean = (LinkInfo) object;
        LogAppUtils.info("打洞成功: success linkBean deviceId: " + linkBean.getDeviceId() + " linkHandler: " + linkBean.getStartTime());
        // The connected camera id is saved to preferences before the paused check, and the link is
        // handed to the UI thread only while the screen is not paused.
        PrefsStore.getInstance(this).putString("device_id", device.getCameraId());
        if (!isPaused) {
            runOnUiThread(new ActivityDataDispatchRunnable(this, linkBean));
        }
    }

    /**
     * Failures are dropped while paused. The first failure for this device triggers a silent
     * LinkController retry. Any later failure, or one for another id, clears the stored device id
     * and reports through onLinkFailed on the UI thread.
     */
    @Override
    public void fail(long code, final String deviceId) {
        if (isPaused) {
            return;
        }
        needRelink = true;
        if (isFirstRetry && deviceId.equals(device.getCameraId())) {
            isFirstRetry = false;
            LogAppUtils.info("");
            LinkController.getInstance().updateLink(device.getCameraId(), this);
        } else {
            PrefsStore.getInstance(this).putString("device_id", "");
            LogAppUtils.info("" + deviceId + "" + code);
            runOnUiThread(() -> onLinkFailed(DeviceInfoActivity.this, deviceId, code));
        }
    }

    @Override
    public void onCloudCtrl(int status) {
        // Shared devices cannot steer. A status of -1 stops the movement; any other status is sent
        // as a control command.
        if (device.getIsShare()) {
            return;
        }
        if (-1 == status) {
            devicePresenter.sendStopControl();
        } else {
            devicePresenter.sendControlCommand(status, 0);
        }
    }

    @Override
    public void onRecordStatus(int showType, String txt) {
        // Shows 1 checks the top record button. Shows 0 and 2 uncheck it and toast the text, and
        // other values are ignored.
        if (1 == showType) {//显示成功
            topNavView.setBtnCheck(1, true);
        } else if (showType == 0 || showType == 2) {//显示失败
            topNavView.setBtnCheck(1, false);
            ToastUtils.getInstance().showOneToast(txt);
        }
    }

    @Override
    public void onUploadImage(String path, String url) {
        // Acts only once the popup's photo view exists and the upload returned a URL. The local
        // snapshot file is deleted and the photo refresh is posted to the UI thread.
        if (locationPhotoView != null && !StringUtils.isEmpty(url)) {
            FileHelper.deleteFile(path);
            presetImageUrl = url;
            runOnUiThread(new DeviceInfoTask(this, 0));
        }
    }

    /**
     * Cancels both talk countdowns and resets their flags, stops the shared timers and pollers,
     * unregisters both presenters from app notifications and stops the player. videoPlayer is
     * nulled afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (heartbeatTimer != null) {
            heartbeatTimer.stop();
        }
        if (talkStartTimer != null) {
            talkStartTimer.cancel();
            isTalkStarted = false;
            talkStartTimer = null;
        }
        if (talkStopTimer != null) {
            talkStopTimer.cancel();
            isTalkStopPending = false;
            talkStopTimer = null;
        }
        CountdownTimer.stop();
        StatusPoller.stop();
        if (devicePresenter != null) {
            BaseContext.instance.removeNotifyListener(devicePresenter);
        }
        if (chStatusPresenter != null) {
            BaseContext.instance.removeNotifyListener(chStatusPresenter);
        }
        if (videoPlayer != null) {
            videoPlayer.onVideoStop();
            videoPlayer = null;
            isP2PPlaying = false;
        }
    }

    /**
     * Active talk is toggled off first and stopTalking is called again. isPaused is set so that
     * late link results are dropped, and any open dialog is dismissed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //单向对讲中，则关闭
        if (devicePresenter.isTalking) {
            devicePresenter.toggleTalk();
        }
        videoPlayer.onVideoStop();
        isPaused = true;
        devicePresenter.stopTalking();
        if (heartbeatTimer != null) {
            heartbeatTimer.stop();
        }
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        devicePresenter.onlineNotified = false;
        String title = !TextUtils.isEmpty(device.getCameraName()) ? device.getCameraName() : getString(R.string.device_live);
        navBar.setTitle(title);
        // A shared device shows a delete icon instead of settings, and its bars follow the
        // permission: "1" keeps the operation bar, while anything else uses the model layout.
        // Owned devices that support sharing also get a share icon.
        navBar.setRightView("1".equals(device.getShare()) ? 0 : R.drawable.selector_setting_opera_black);
        if ("1".equals(device.getShare())) {
            navBar.setRightView(R.drawable.big_list_icon_delete_n);
            if (device.getPermission().equals("1")) {
                devicePresenter.updateOperaBarForModel(device.getDeviceType());
            } else {
                devicePresenter.applyModelLayout(device.getDeviceType());
            }
        } else if (DeviceType.isShowShare(device.getDeviceType())) {
            navBar.setRightSecView(R.drawable.nav_icon_share_b_n);
        }
        if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            devicePresenter.queryDeviceStatusFields(device.getCameraId());
        }
        videoPlayer.setCheckDevicePwdListener(this);
        LogAppUtils.info("" + device.getTypeId() + "    " + device.getCameraState());
        // Lock devices are woken and polled on every resume. Other devices reconnect if online. If
        // the app is in the background, they only show loading and return before isFirstPlay is
        // cleared.
        if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            devicePresenter.wakeUpDevice(device.getCameraId());
            devicePresenter.fetchDeviceStatus(device.getCameraId());
        } else {
            if (isFirstPlay) {    //首次播放
                AvLogger.info("isFirstPlay11");
                if (BaseContext.instance.isInBackground) {
                    videoPlayer.onLoading();
                    return;
                }
                AvLogger.info("");
                reconnectIfOnline();
            } else {
                if ("0".equals(device.getOnline())) {
                    showConnectFailed();
                } else {
                    AvLogger.info("isFirstPlay：false");
                    if (BaseContext.instance.isInBackground) {
                        videoPlayer.onLoading();
                        AvLogger.info("isAppStop");
                        return;
                    }
                    reconnectIfOnline();
                }

            }
        }
        isFirstPlay = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration runs for every device except one that is I9MAX but not I10M.
        if (!DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            devicePresenter.registerDeviceFirstIn(device);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.onVideoStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 256 is the one canTalk uses for RECORD_AUDIO. Once permission is granted,
        // only QT2 and lock devices open the call screen automatically; other devices need another
        // tap to talk.
        if (requestCode == 256) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType()) || DeviceType.isQT2(device.getDeviceType())) {
                    Intent intent = new Intent(this, CallActivity.class);
                    intent.putExtra("intent_device_Id", device.getCameraId());
                    intent.putExtra("intent_device_name", device.getCameraName());
                    intent.putExtra("DEVICE_TYPE", device.getDeviceType().getDeviceTAG());
                    intent.putExtra("intent_string", "CALL");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    DeviceInfoActivity.this.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 100 is the settings page, which returns an updated bean. Lock devices reconnect
            // when online "1" and are otherwise shown offline. Other devices sync the camera-open
            // state from isOpen, where 0 means closed and 1 means open.
            if (requestCode == 100) {
                device = (DeviceBean) data.getSerializableExtra("intent_bean");
                navBar.setTitle(device.getCameraName());
                if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {

                    if ("1".equals(device.getOnline())) {
                        needRelink = false;
                        reconnectIfOnline();
                    } else {
                        showConnectFailed();
                        //显示离线
                        topNavView.setBtnImage(0, R.drawable.cam_icon_online_n);
                        topNavView.setBtnText(0, getString(R.string.global_offline));
                    }
                } else if (!StringUtils.isEmpty(device.getIsOpen()) && Integer.parseInt(device.getIsOpen()) == 0) {
                    videoPlayer.setIsCameraOpen(false);
                } else if (!StringUtils.isEmpty(device.getIsOpen()) && 1 == Integer.parseInt(device.getIsOpen())) {
                    videoPlayer.setIsCameraOpen(true);
                }

            } else if (requestCode == 101) {//查看开锁记录后返回
                if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                    if ("1".equals(device.getOnline())) {
                        needRelink = false;
                        reconnectIfOnline();
                    } else {
                        devicePresenter.setLoadingVisible(false);
                        videoPlayer.showErrorLayout(getString(R.string.global_device_has_offline), false);
                        //显示离线
                        topNavView.setBtnImage(0, R.drawable.cam_icon_online_n);
                        topNavView.setBtnText(0, getString(R.string.global_offline));
                    }

                } else if (DeviceType.isQSeries(device.getDeviceType()) && !StringUtils.isEmpty(device.getIsOpen())
                        && Integer.parseInt(device.getIsOpen()) == 0) {
                    videoPlayer.setIsCameraOpen(false);
                } else if (!StringUtils.isEmpty(device.getIsOpen()) && 1 == Integer.parseInt(device.getIsOpen())) {
                    videoPlayer.setIsCameraOpen(true);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts. A screen launched with intent_boolean finishes without
        // setting a result. Full screen is left before the screen is closed. Otherwise the screen
        // finishes with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getIntent().getBooleanExtra("intent_boolean", false)) {
                CountdownTimer.stop();
                finish();
            } else if (videoPlayer.isFullScream()) {
                videoPlayer.changeScreen();
            } else {
                CountdownTimer.stop();
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.getInstance().isRapid(1000)) return;
        // The quality buttons map to controller index 2 for SD, 1 for HD and 0 for super HD. Each
        // dismisses the popup and requires playing video.
        if (v.getId() == R.id.RB_VideoPlayer_SD) {
            popupWindow.dismiss();
            if (!checkVideoPlaying()) {
                return;
            }
            devicePresenter.applyQualityByIndex(2, true);
        } else if (v.getId() == R.id.RB_VideoPlayer_HD) {//标准
            popupWindow.dismiss();
            if (!checkVideoPlaying()) {
                return;
            }
            devicePresenter.applyQualityByIndex(1, true);
        } else if (v.getId() == R.id.RB_VideoPlayer_SHD) {//超清
            popupWindow.dismiss();
            if (!checkVideoPlaying()) {
                return;
            }
            devicePresenter.applyQualityByIndex(0, true);
        } else if (v.getId() == R.id.iv_two_way_talk) {
            if (!canTalk()) {
                return;
            }
            // Two-way talk opens the call screen for QT2 and lock devices and toggles in-page talk
            // for the others.
            if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType()) || DeviceType.isQT2(device.getDeviceType())) {
                Intent intent = new Intent(this, CallActivity.class);
                intent.putExtra("intent_device_Id", device.getCameraId());
                intent.putExtra("intent_device_name", device.getCameraName());
                intent.putExtra("DEVICE_TYPE", device.getDeviceType().getDeviceTAG());
                intent.putExtra("intent_string", "CALL");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                DeviceInfoActivity.this.startActivity(intent);
            } else {
                devicePresenter.toggleTalk();
            }
        } else if (v.getId() == R.id.iv_play_music_status) {
            // isMusicPlaying is flipped before the call. Starting music stops any talk first.
            if (isMusicPlaying) {
                isMusicPlaying = false;
                devicePresenter.playMusicFromList();//暂停
            } else {
                isMusicPlaying = true;
                devicePresenter.stopTalking();
                devicePresenter.playCurrentMusic();
            }
        } else if (v.getId() == R.id.iv_music_list) {
            musicPlayer.resizeDialog();
        } else if (v.getId() == R.id.iv_play_music_last_one) {
            devicePresenter.showPrevMusic();
        } else if (v.getId() == R.id.iv_play_music_next_one) {
            devicePresenter.showNextMusic();
        } else if (v.getId() == R.id.tv_preset_save) {
            // Edit mode updates the preset name under the stored presetId with listener code 2.
            // The flag is cleared before the name check, so after an empty-name toast the next tap
            // follows the add path.
            if (isSavingPreset) {
                isSavingPreset = false;
                String locationName = locationNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(locationName)) {
                    ToastUtils.getInstance().showOneToast(getString(R.string.device_hint_enter_location_name));
                    return;
                }
                String deviceId = device.getCameraId();
                int currentPresetId = presetId;
                showLoadingDialog();
                LogAppUtils.logD(TAG, "presetId: " + currentPresetId);
                ApiClient api = DeviceApi.getInstance();
                DeviceInfoNetListener listener_update = new DeviceInfoNetListener(this, 2);
                HashMap params = MapBuilder.of("device_id", deviceId);
                params.put("preset_id", String.valueOf(currentPresetId));
                params.put("name", locationName);
                api.requestPost(TAG, api.presetUpdateUrl, params, listener_update);
            } else {
                ArrayList<Map<String, Object>> allData = presetAdapter.getAllData();
                int freePresetId;
                // The last entry is skipped as the "add" tile. For example, presets 0 and 2 plus
                // the tile give occupied ids [0, 2], leaving [1, 3, 4, 5], so id 1 is chosen. If
                // an occupied id falls outside 0–5, containsAll fails, nothing is removed and id 0
                // is chosen.
                if (allData != null && 1 < allData.size()) {
                    //从0-5中查询可用的最小的Preset id，如果返回的预置位里面已经有6个（0-5）,从availablePresetIds中获取默认的id
                    if (allData.size() <= 6) {
                        ArrayList<Integer> occupiedPresetIds = new ArrayList<>();
                        for (int i = 0; i < allData.size() - 1; i++) {
                            occupiedPresetIds.add(ResultUtils.getIntFromResult(allData.get(i), "preset_id"));
                        }
                        if (availablePresetIds.containsAll(occupiedPresetIds)) {  //如果occupiedPresetIds包含于availablePresetIds
                            availablePresetIds.removeAll(occupiedPresetIds);
                        }
                        freePresetId = availablePresetIds.get(0);
                    } else {
                        freePresetId = availablePresetIds.get(0);
                    }
                } else {
                    freePresetId = availablePresetIds.get(0);
                }
                // The pool is refilled right after the pick, so every save starts again from all
                // six ids.
                availablePresetIds.clear();
                availablePresetIds.addAll(Arrays.asList(0, 1, 2, 3, 4, 5));

                String locationName = locationNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(locationName)) {
                    ToastUtils.getInstance().showOneToast(getString(R.string.device_hint_enter_location_name));
                } else {
                    String deviceId = device.getCameraId();
                    String imgUrl = presetImageUrl;
                    showLoadingDialog();
                    LogAppUtils.logD(TAG, "presetId: " + freePresetId);
                    ApiClient api = DeviceApi.getInstance();
                    // The new preset is posted to presetUrl with its id, name and uploaded image
                    // URL, and listener code 0 handles the reply.
                    DeviceInfoNetListener listener_save = new DeviceInfoNetListener(this, 0);
                    HashMap params = MapBuilder.of("device_id", deviceId);
                    params.put("preset_id", String.valueOf(freePresetId));
                    params.put("name", locationName);
                    params.put("", imgUrl);
                    api.requestPost(TAG, api.presetUrl, params, listener_save);
                }
            }
        } else if (v.getId() == R.id.tv_4g_btn) {
            if (DeviceType.MS2M04DY == device.getDeviceType()) {
                DeviceBean bean = device;
                showLoadingDialog();
                DeviceApi api = DeviceApi.getInstance();
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new DispatchResultListener(this, bean)};
                HashMap params = MapFactory.newSingleEntryMap(api, "partner_mobile", "");
                api.requestGet(TAG, api.proxyPasswordUrl, params, listeners);
            } else if (DeviceType.MS2M04BDW == device.getDeviceType()) {
                DeviceBean bean = device;
                StringBuilder builder = new StringBuilder();
                builder.append(DeviceApi.getInstance().openH5IndexUrl).append("/company_uuid/")
                        .append("").append("/iccid/");
                String url = builder.append(bean.getFourGICCID()).append("/contact_phone/15550000000").toString();
                LogAppUtils.debug("" + url);
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_string", url);
                intent.putExtra("SHOW_TITLE", true);
                startActivity(intent);
            } else {
                DeviceBean bean = device;
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().fourGBuyPageUrl));
                intent.putExtra("intent_bean", bean);
                intent.putExtra("intent_device_Id", bean.getCameraId());
                startActivity(intent);
            }

        }
    }

    /**
     * Presets need live video. Tapping the last tile while fewer than 7 items exist and it has no
     * created_at takes a snapshot and opens the add popup; for example, 3 presets plus the tile
     * give 4 items, so position 3 adds. When 7 or more items exist, tapping the last one shows the
     * six-preset limit. Any other tile moves the camera to that preset with listener code 3.
     */
    public void onPresetItemClick(Map<String, Object> data, int position) {
        if (!videoPlayer.getIsPlaying()) {
            ToastUtils.getInstance().showOneToast(getString(R.string.hint_video_no_play_control));
            return;
        }
        //判断是否可以添加预置位
        if (presetAdapter.getAllData().size() - 1 == position && presetAdapter.getAllData().size() < 7 && StringUtils.isEmpty(ResultUtils.getStringFromResult(data, "created_at"))) {  //预置位数量小于6
            videoPlayer.screenshot(true);
            showAddLocationPopup();
        } else if (presetAdapter.getAllData().size() - 1 == position && presetAdapter.getAllData().size() >= 7) {
            showToastById(R.string.device_hint_6position_most);
        } else {
            String deviceId = device.getCameraId();
            String presetId = ResultUtils.getStringFromResult(data, "preset_id");
            showLoadingDialog();
            ApiClient api = DeviceApi.getInstance();
            DeviceInfoNetListener listener = new DeviceInfoNetListener(this, 3);
            HashMap params = MapBuilder.of("device_id", deviceId, "preset_id", presetId);
            api.requestPost(TAG, api.presetRunUrl, params, listener);
        }
    }

    /**
     * Opens the same popup in edit mode, prefilled with the preset's id, name and image.
     */
    public void applyPreset(Map<String, Object> map, int position) {
        isSavingPreset = true;
        presetId = ResultUtils.getIntFromResult(map, "preset_id");
        locationNameInput.setText(ResultUtils.getStringFromResult(map, "name"));
        ImageLoader.loadImageWithPlaceholder(locationPhotoView, ResultUtils.getStringFromResult(map, ""),
                R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        showAddLocationPopup();
    }

    boolean isTalkStopPending = false;
    /**
     * Starts when talk begins in startTalk. After 500 ms, onFinish posts an
     * ActivityDispatchRunnable to the UI thread.
     */
    private CountDownTimer talkStartTimer = new DeviceInfoCountdownTimer(this, 500L, 500L);

    /** The talk start countdown; its finish runnable reaches this screen through activity. */
    static class DeviceInfoCountdownTimer extends CountDownTimer {
        final DeviceInfoActivity activity;

        DeviceInfoCountdownTimer(DeviceInfoActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            activity.runOnUiThread(new ActivityDispatchRunnable(this));

        }
    }

    /**
     * Holds off a new stop for 500 ms after talk is released. When it finishes, isTalkStopPending
     * is cleared so the next release is accepted.
     */
    CountDownTimer talkStopTimer = new CountDownTimer(500L, 500L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isTalkStopPending = false; // 重置标志位
        }
    };
    /**
     * Press-and-hold talk: a press starts talk and a release or cancel stops it. Returning true
     * consumes the gesture so that the up event reaches this listener.
     */
    private final View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return startTalk(DeviceInfoActivity.this);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                return stopTalk();
            }
            return false;
        }
    };

    @Override
    public void onDateReceiver(NetEntity entity) {
        super.onDateReceiver(entity);
        // A link update is ignored while video plays; otherwise it forces a relink. A 4G "opened"
        // event hides the banner and the top notice. Both are handled even while paused, but the
        // network and payment events below are not.
        if ("UPDATA_DEVICE_LINK2".equals(entity.getTaskId())) {
            if (videoPlayer.getIsPlaying()) {
                return;
            }
            AvLogger.info("UPDATA_DEVICE_LINK2");
            needRelink = true;
            startLink(true);
        } else if ("4g_open_success".equals(entity.getTaskId())) {
            //4g设备 开启流量成功
            update4GFlowState(true);
            //关闭界面上的顶部通知条
            videoPlayer.setTopMentionShow(false, null, null, null);
        }
        if (isPaused) {
            return;
        }
        String taskId = entity.getTaskId();
        if ("NetWorkStateSucc".equals(taskId)) {
            startLink(true);
        } else if ("NetWorkStateFail".equals(taskId)) {
            videoPlayer.onVideoStop();
            devicePresenter.stopTalking();
        } else if ("pay_succ".equals(entity.getTaskId())) {
            devicePresenter.registerDeviceFirstIn(device);
        }
    }

    /**
     * Returns true to consume the touch even when talk is not allowed, and false while a start or
     * stop countdown is still running. Talk is toggled on only if it is not already active, and
     * the player's controls stay visible while the button is held.
     */
    static boolean startTalk(DeviceInfoActivity activity) {
        activity.devicePresenter.showTalkLayout(true);
        if (!activity.canTalk()) {
            return true;
        }

        if (activity.isTalkStarted || activity.isTalkStopPending) {
            AvLogger.debug("MIRO 对讲状态：开始/结束对讲倒计时中");
            return false;
        }

        AvLogger.debug("");
        // 操作中取消播放器控制栏的自动隐藏
        if (activity.videoPlayer != null) {
            activity.videoPlayer.stopCtrlDismiss();
        }

        // 未在对讲时开始对讲
        if (activity.devicePresenter != null && !activity.devicePresenter.isTalking) {
            activity.devicePresenter.toggleTalk();
        }
        // 开始计时
        activity.isTalkStarted = true;
        if (activity.talkStartTimer != null) {
            activity.talkStartTimer.start();
        }


        return true;
    }

    /**
     * Returns true without any action when talk is not allowed, and false for a release that
     * repeats while a stop is pending. Otherwise it marks the stop pending, lets the controls
     * auto-hide again, and, once the start countdown has ended, toggles active talk off and starts
     * the stop countdown.
     */
    private boolean stopTalk() {
        // 检查设备和网络状态
        if (!canTalk()) {
            return true; // 直接返回，避免执行后续逻辑
        }

        // 检查是否已经执行结束对讲倒计时
        if (isTalkStopPending) {
            return false; // 直接返回，避免重复执行
        }

        // 设置标志位，表示结束对讲倒计时已启动
        isTalkStopPending = true;

        // 恢复播放器控制栏的自动隐藏
        if (videoPlayer != null) {
            videoPlayer.startCtrlDismiss();
        }

        // 检查并处理对讲状态
        if (!isTalkStarted) {
            // 处理双向对讲状态
            if (devicePresenter != null && devicePresenter.isTalking) {
                devicePresenter.toggleTalk();
            }
            // 启动结束对讲倒计时
            if (talkStopTimer != null) {
                talkStopTimer.start();
            }
        }
        return true;
    }

    /**
     * The checks run in order: an unsupported G3 model, then network, then live video, and finally
     * the microphone permission under request code 256. Each failure shows its own toast, and the
     * permission reply arrives in onRequestPermissionsResult.
     */
    private boolean canTalk() {
        if (DeviceType.g3Series(device.getDeviceType())) {
            // 不支持
            ToastUtils.getInstance().showOneToast(getString(R.string.device_hint_not_support));
            return false;
        }
        //检查网络连接情况
        if (!CacheUtil.isNetworkAvailable(this)) {
            ToastUtils.getInstance().showOneToast(getString(R.string.global_network_fail));
            return false;
        }
        //播放时才能开启对讲
        if (!videoPlayer.getIsPlaying()) {
            ToastUtils.getInstance().showOneToast(getString(R.string.hint_video_no_play_control));
            return false;
        }
        return isPermissionGranted(256, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 启动门铃锁通话Activity，其他设备直接开始对讲
     */
    private void startCall() {
        //检查对讲条件
        if (!canTalk()) {
            return;
        }

        // Unlike the two-way talk click, which also sends QT2 to the call screen, this path opens
        // the call screen only for I9MAX and I10M.
        if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
            Intent intent = new Intent(this, CallActivity.class);
            intent.putExtra("intent_device_Id", device.getCameraId());
            intent.putExtra("intent_device_name", device.getCameraName());
            intent.putExtra("DEVICE_TYPE", device.getDeviceType().getDeviceTAG());
            intent.putExtra("intent_string", "CALL");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            DeviceInfoActivity.this.startActivity(intent);
        } else {
            devicePresenter.showTalkLayout(true);
            devicePresenter.toggleTalk();
        }
    }

}
