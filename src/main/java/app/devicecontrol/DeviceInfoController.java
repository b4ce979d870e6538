/*
 * Controls a device's live-view screen: request methods send commands and queries through
 * DeviceApi, and the static on…Result methods apply the replies to the activity's top, bottom and
 * more nav bars, video player and views. Each request passes a listener object built with this
 * controller and an integer code, or with extra values, and the static handlers take the
 * controller as their first argument. Music selection lives in musicList/musicIndex, shared by the
 * play, next and previous methods and by voice-status replies. Talk state lives in isTalking,
 * intercomHelper, talkThread and talkTimer. The device field and intercomHelper are only assigned
 * in setupAudioPlayer, so that call has to come before any talk, light-switch or quality-popup
 * code. Pushed DEVICE_REPORT messages arrive through onMessageReceived and are applied on the UI
 * thread.
 */
package app.devicecontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.norbenia.projectframe.widget.CustomPopupWindow;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.ui.activity.ActivityNetReturnListener;
import com.bravavik.common.ui.activity.ActivityValueCallback;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.CameraInfoActivity;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.widget.NavView;
import com.bravavik.common.widget.SteeringView;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.prideria.yuankeshi.R;
import com.galsania.avlib.basemedia.MediaControl;

import app.json.AudioRecorder;
import dialog.ConfirmDialog;
import dialog.SingleButtonDialog;
import app.ui.adapter.DispatchResultListener;
import app.ui.adapter.MapBuilder;
import app.ui.adapter.MapFactory;
import device.model.DisplayMode;
import device.model.TransportType;
import app.device3.DeviceBean;
import app.device3.MusicItem;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import task.StatusPoller;
import app.util.ClickThrottle;
import app.util.DialogManager;
import app.util.FileHelper;
import app.util.CacheUtil;
import app.util.PrefsStore;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the touch listener for the four direction buttons and the steering view, which
 * showPtzLayout wires to this object. It also listens for pushed notify messages.
 */
public class DeviceInfoController implements View.OnTouchListener, NotifyService.MessageListener {
    /**
     * Passed as the first argument of every DeviceApi call and log call in this class, so those
     * requests are grouped under the activity's class name rather than this controller's.
     */
    final String tag = DeviceInfoActivity.class.getName();

    final DeviceInfoActivity activity;
    /**
     * Device-or-child type taken from the bean in setupAudioPlayer. It is separate from
     * activity.device, which holds the bean. It stays null until that call, and the half-channel,
     * two-clarity and light-switch checks read it.
     */
    private DeviceType device;


    /**
     * Becomes true the first time an online status of "1" arrives, so startPlay and setOnline run
     * only once per controller. Nothing in this class sets it back to false.
     */
    public boolean onlineNotified = false;
    /**
     * Set by toggleTalk and cleared by stopTalking. showTalkLayout reads it to pick the hang-up or
     * call icon, and onStopMusicResult reads it to leave the play icon alone during a call.
     */
    public boolean isTalking;
    /**
     * Created in setupAudioPlayer and run as the Runnable of talkThread. stopTalking calls stop()
     * on it, so it must already exist when a call is hung up.
     */
    private AudioRecorder intercomHelper;
    /**
     * Thread running intercomHelper for the current call. Any previous one is interrupted before a
     * new one starts, and stopTalking clears it.
     */
    private Thread talkThread;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller. Here
     * it only schedules the long-press runnable from onTouch.
     */
    private final Handler handler = new Handler();
    /**
     * Time of the last ACTION_DOWN in onTouch. Release and cancel compare against it with a 1000
     * ms cutoff.
     */
    private long pressDownTime = 0;
    /**
     * Pending long-press runnable from the most recent ACTION_DOWN. A short release or a cancel
     * removes it before it fires.
     */
    private PressRepeatRunnable pressRunnable;
    /**
     * Replaced wholesale by onMusicListResult. Reading and playing it depends on musicIndex being
     * inside its bounds.
     */
    private ArrayList<MusicItem> musicList = new ArrayList<>();
    /**
     * Cursor into musicList. It wraps in showNextMusic and showPrevMusic, and onVoiceStatusResult
     * moves it to the entry whose id matches the device's play_id. A reload of the list does not
     * reset it.
     */
    private int musicIndex = 0;

    /**
     * Registration happens at construction, so onMessageReceived can be called as soon as the
     * controller exists. This class has no matching removal.
     */
    public DeviceInfoController(DeviceInfoActivity activity) {
        this.activity = activity;
        BaseContext.instance.addNotifyListener(this);
    }

    /**
     * Reply to setLightSwitch. It always dismisses the loading dialog while the activity is alive.
     * SUCCESS checks bottom button pos with the requested state, FAIL shows the message, and any
     * other result type only closes the dialog.
     */
    public static void onLightSwitchResult(DeviceInfoController controller, int pos, Boolean checked, Cfg.OperationResultType type) {
        Activity activity = controller.activity;
        if (activity != null && !activity.isFinishing()) {
            controller.activity.dismissLoadingDialog();
            if (type == Cfg.OperationResultType.SUCCESS) {
                controller.activity.bottomNavView.setBtnCheck(pos, checked);
            } else if (type == Cfg.OperationResultType.FAIL) {
                ToastUtils.getInstance().showOneToast(type.getMessage());
            }
        }
    }

    /**
     * Applies a sleep_switch/video_quality reply such as the one queryCameraSettings asks for.
     * Nothing happens unless the result is SUCCESS, the activity is alive and a player exists.
     */
    public static void onCameraSettingsResult(DeviceInfoController controller, NetEntity entity, Cfg.OperationResultType type) {
        if (!controller.activity.isFinishing() && controller.activity.videoPlayer != null && type == Cfg.OperationResultType.SUCCESS) {
            String sleepSwitch = ResultUtils.getStringFromResult(entity.getResultMap(), "sleep_switch");
            // An empty sleep_switch is read as no answer from the camera, so the connect-failed
            // state is shown instead of updating the open flag.
            if (StringUtils.isEmpty(sleepSwitch)) {
                controller.activity.showConnectFailed();
            } else {
                controller.activity.device.setIsOpen(sleepSwitch);
                // The string must be numeric, because Integer.parseInt throws otherwise. Only "1"
                // marks the camera open.
                controller.activity.videoPlayer.setIsCameraOpen(1 == Integer.parseInt(sleepSwitch));
            }
            String videoQuality = ResultUtils.getStringFromResult(entity.getResultMap(), "video_quality");
            if (!StringUtils.isEmpty(videoQuality)) {
                // The quality index maps to a code rate: "0" gives "320", "1" gives "640", and any
                // other value, such as "2", gives "1024". showQualityPopup later reads this code
                // rate to pick the checked button.
                controller.activity.device.setCodeRate("0".equals(videoQuality) ? "320"
                        : "1".equals(videoQuality) ? "640" : "1024");
            }
            // Only the ME1M02 model asks for the extra camera field (see queryCameraSettings). A
            // value of 1 checks top nav button 2.
            if (DeviceType.ME1M02 == controller.activity.device.getDeviceType()) {
                int camera = ResultUtils.getIntFromResult(entity.getResultMap(), "camera");
                controller.activity.topNavView.setBtnCheck(2, camera == 1);
            }
        }
    }

    /**
     * Reply to queryVoiceStatus. The view updates are posted to the UI thread. The poller
     * reschedule below runs at once on the calling thread, without waiting for that runnable.
     */
    public static void onVoiceStatusResult(DeviceInfoController controller, NetEntity entity, Cfg.OperationResultType type) {
        Activity activity = controller.activity;
        if (activity != null && !activity.isFinishing()) {
            controller.activity.runOnUiThread(() -> {
                if (type == Cfg.OperationResultType.SUCCESS) {
                    String status = ResultUtils.getStringFromResult(entity.getResultMap(), "status");
                    String name = ResultUtils.getStringFromResult(entity.getResultMap(), "name");
                    String playId = ResultUtils.getStringFromResult(entity.getResultMap(), "play_id");
                    // Status "2" is treated as playing and "0" as stopped. Any other status
                    // changes neither the flag nor the icon, but it still reaches updateAdapter
                    // below.
                    if ("2".equals(status)) {
                        DeviceInfoActivity deviceActivity = controller.activity;
                        deviceActivity.isMusicPlaying = true;
                        // The playing icon and track name change only while the music panel is
                        // visible. isMusicPlaying is updated either way.
                        if (deviceActivity.viewUtils.getView(R.id.device_opera_music).getVisibility() == View.VISIBLE) {
                            controller.activity.viewUtils.setImageResource(R.id.iv_play_music_status,
                                    R.drawable.select_cam_music_suspend);
                            ArrayList<MusicItem> list = controller.musicList;
                            if (list != null && !list.isEmpty()) {
                                // The loop has no break, so if several items share the id, the
                                // last one sets musicIndex and the name. If none matches, the name
                                // sent by the device is shown.
                                for (int i = 0; i < controller.musicList.size(); i++) {
                                    MusicItem item = controller.musicList.get(i);
                                    if (playId.equals(item.getId())) {
                                        controller.musicIndex = i;
                                        name = item.getName();
                                    }
                                }
                                controller.activity.viewUtils.setText(R.id.tv_music_name, name);
                            }
                        }
                    } else if ("0".equals(status)) {
                        DeviceInfoActivity deviceActivity = controller.activity;
                        deviceActivity.isMusicPlaying = false;
                        if (deviceActivity.viewUtils.getView(R.id.device_opera_music).getVisibility() == View.VISIBLE) {
                            controller.activity.viewUtils.setImageResource(R.id.iv_play_music_status, R.drawable.select_cam_music_play);
                        }
                    }
                    // The music player adapter always receives the raw play_id and status on
                    // success, whether or not the panel is visible.
                    controller.activity.musicPlayer.updateAdapter(playId, status);
                } else {
                    LogAppUtils.info(type.getMessage());
                }
            });
            // Any StatusPoller task is stopped first, then a DeviceTaskRunner with code 6 is
            // posted 1000 ms later. This happens for failed replies too, as long as the activity
            // is alive.
            StatusPoller.stop();
            StatusPoller.postDelayed(new DeviceTaskRunner(controller, 6), 1000L);
        }
    }

    /**
     * Reply to wakeUpDevice. Nothing happens without a video player. On success the device notice
     * is fetched. On failure the online slot shows offline, and the player shows either
     * connect-failed or a retry error, depending on whether the network is up.
     */
    public static void onWakeUpResult(DeviceInfoController controller, String cameraId, Cfg.OperationResultType type) {
        Activity activity = controller.activity;
        if (activity != null && !activity.isFinishing()) {
            DeviceInfoActivity deviceActivity = controller.activity;
            if (deviceActivity.videoPlayer != null) {
                if (type == Cfg.OperationResultType.SUCCESS) {
                    controller.fetchDeviceStatus(cameraId);
                } else {
                    deviceActivity.topNavView.setBtnImage(0, R.drawable.cam_icon_online_n);
                    controller.activity.topNavView.setBtnText(0, controller.activity.getString(R.string.global_offline));
                    // With the network up, the failure is put down to the device, so the
                    // connect-failed view is shown. Without it, the player's retry message is
                    // shown instead.
                    if (CacheUtil.isNetworkAvailable(controller.activity)) {
                        controller.activity.showConnectFailed();
                    } else {
                        controller.activity.videoPlayer.showErrorLayout(controller.activity.getString(R.string.global_load_fail_retry), true);
                    }
                }
            }
        }
    }

    /**
     * LEFT, the ignore button of the firmware prompt, stores the offered version under
     * "<cameraId>_latest_version". onFirmwareVersionResult compares against that key, so the same
     * version is not offered again. RIGHT opens the camera info screen with the device bean.
     */
    public static void onUpdateDialogClick(DeviceInfoController controller, String version, ConfirmDialog.DialogButton clickType) {
        if (clickType == ConfirmDialog.DialogButton.LEFT) {
            PrefsStore.getInstance(BaseContext.instance).putString(controller.activity.device.getCameraId() + "_latest_version", version);
        } else if (clickType == ConfirmDialog.DialogButton.RIGHT) {
            Intent intent = new Intent(controller.activity, CameraInfoActivity.class);
            intent.putExtra("intent_string", controller.activity.device);
            controller.activity.startActivity(intent);
        }
    }

    /**
     * Re-fetches the device notice for the activity's current camera id.
     */
    public static void requeryStatus(DeviceInfoController controller) {
        controller.fetchDeviceStatus(controller.activity.device.getCameraId());
    }

    /**
     * Applies the reply to queryDeviceStatusFields. Each field is handled on its own, and an empty
     * or missing field is skipped, except lock_led_switch, where absence unchecks the switch.
     * Battery, power and Wi-Fi values are cached in shared preferences before they are shown.
     */
    public static void onDeviceStatusFieldsResult(DeviceInfoController controller, NetEntity entity, String cameraId, Cfg.OperationResultType type) {
        if (!controller.activity.isFinishing() && type == Cfg.OperationResultType.SUCCESS) {
            String electricity = ResultUtils.getStringFromResult(entity.getResultMap(), "electricity_value");
            if (!StringUtils.isEmpty(electricity)) {
                ProjectContext.sharedPreferUtils.putString2(cameraId + "electricity_value", electricity);
                // Chooses where main battery goes by model. S50/F5 series use slot 2 with a
                // main-power label for D5 or a lithium label otherwise. Models that are neither
                // doorbell nor I10M use slot 1, except D6, which shows nothing here. Doorbells and
                // I10M use the power-level display at slot 2.
                if (DeviceType.isS50OrF5Series(controller.activity.device.getDeviceType())) {
                    controller.showBatteryLevel(2, electricity,
                            DeviceType.D5 == controller.activity.device.getDeviceType() ? R.string.lock_current_main_power
                                    : R.string.lock_current_lithium_battery_power);
                } else if (!DeviceType.isDoorbell(controller.activity.device.getDeviceType())
                        && DeviceType.I10M != controller.activity.device.getDeviceType()) {
                    if (DeviceType.D6 != controller.activity.device.getDeviceType()) {
                        controller.showBatteryLevel(1, electricity, R.string.lock_current_power);
                    }
                } else {
                    controller.showPowerLevel(2, electricity);
                }
            }
            // Lock state is only taken from this reply for S50M series. Other lock models get it
            // from pushed reports through updateLockInfo.
            if (DeviceType.isS50MSeries(controller.activity.device.getDeviceType())) {
                String lockStatus = ResultUtils.getStringFromResult(entity.getResultMap(), "lock_status");
                if (!StringUtils.isEmpty(lockStatus)) {
                    controller.showLockStatus(lockStatus);
                }
            }
            String lockElectricity = ResultUtils.getStringFromResult(entity.getResultMap(), "lock_elec_value");
            if (!StringUtils.isEmpty(lockElectricity)) {
                ProjectContext.sharedPreferUtils.putString2(cameraId + "lock_elec_value", lockElectricity);
                // The lock battery goes to slot 3 on D6 and slot 2 elsewhere. S50/F5, B1 and I10M
                // skip it. S50/F5 show the dry-cell value at slot 3 further down.
                if (!DeviceType.isS50OrF5Series(controller.activity.device.getDeviceType())
                        && DeviceType.B1 != controller.activity.device.getDeviceType()
                        && DeviceType.I10M != controller.activity.device.getDeviceType()) {
                    controller.showPowerLevel(DeviceType.D6 == controller.activity.device.getDeviceType() ? 3 : 2, lockElectricity);
                }
            }
            String dryElectricity = ResultUtils.getStringFromResult(entity.getResultMap(), "lock_elec_dry");
            if (!StringUtils.isEmpty(dryElectricity)) {
                ProjectContext.sharedPreferUtils.putString2(cameraId + "lock_elec_dry", dryElectricity);
                if (DeviceType.isS50OrF5Series(controller.activity.device.getDeviceType())) {
                    controller.showPowerLevel(3, dryElectricity);
                }
            }
            String wifiStrength = ResultUtils.getStringFromResult(entity.getResultMap(), "wifi_strength");
            if (!StringUtils.isEmpty(wifiStrength)) {
                // This key has no camera id prefix, unlike the battery keys above, so the last
                // device that reports Wi-Fi strength overwrites it.
                ProjectContext.sharedPreferUtils.putString2("wifi_strength", wifiStrength);
                // The Wi-Fi icon sits at slot 4 for S50/F5 series and D6, and at slot 3 for every
                // other model.
                controller.showWifiLevel(DeviceType.isS50OrF5Series(controller.activity.device.getDeviceType())
                        || DeviceType.D6 == controller.activity.device.getDeviceType() ? 4 : 3, wifiStrength);
            }
            String ledSwitch = ResultUtils.getStringFromResult(entity.getResultMap(), "lock_led_switch");
            // Only "1" checks the LED switch, and a missing or other value unchecks it. The switch
            // lives at bottom button 2 for plain models and at more-nav button 0 for S50/F5 or
            // models with extra operations.
            if (!StringUtils.isEmpty(ledSwitch) && 1 == Integer.parseInt(ledSwitch)) {
                if (!DeviceType.isS50OrF5Series(controller.activity.device.getDeviceType())
                        && !DeviceType.hasMoreOpera(controller.activity.device.getDeviceType())) {
                    controller.activity.bottomNavView.setBtnCheck(2, true);
                } else {
                    controller.activity.moreNavView.setBtnCheck(0, true);
                }
            } else if (!DeviceType.isS50OrF5Series(controller.activity.device.getDeviceType())
                    && !DeviceType.hasMoreOpera(controller.activity.device.getDeviceType())) {
                controller.activity.bottomNavView.setBtnCheck(2, false);
            } else {
                controller.activity.moreNavView.setBtnCheck(0, false);
            }
            String videoQuality = ResultUtils.getStringFromResult(entity.getResultMap(), "video_quality");
            if (!StringUtils.isEmpty(videoQuality)) {
                controller.activity.device.setCodeRate("0".equals(videoQuality) ? "320"
                        : "1".equals(videoQuality) ? "640" : "1024");
                // The reply index is reversed into the popup order ("0" gives 2, "1" gives 1,
                // anything else 0). Because ok is false, applyQualityByIndex returns before
                // sending, so only the stored code rate changes here.
                controller.applyQualityByIndex("0".equals(videoQuality) ? 2 : "1".equals(videoQuality) ? 1 : 0, false);
            }
            String insideLocked = ResultUtils.getStringFromResult(entity.getResultMap(), "c_inside_locked_switch");
            if (!StringUtils.isEmpty(insideLocked)) {
                controller.activity.moreNavView.setBtnCheck(1, "1".equals(insideLocked));
            }
        }
    }

    public static void recheckStatus(DeviceInfoController controller) {
        controller.fetchDeviceStatus(controller.activity.device.getCameraId());
    }

    /**
     * Reply to playCurrentMusic. On success it shows the name at musicIndex. That index is valid
     * here because playCurrentMusic only sends when the index is within the list.
     */
    public static void onPlayMusicResult(DeviceInfoController controller, Cfg.OperationResultType type) {
        Activity activity = controller.activity;
        if (activity != null && !activity.isFinishing()) {
            DialogManager.getInstance().dismissDialog();
            if (type == Cfg.OperationResultType.SUCCESS) {
                DeviceInfoActivity deviceActivity = controller.activity;
                deviceActivity.isMusicPlaying = true;
                deviceActivity.viewUtils.setText(R.id.tv_music_name, controller.musicList.get(controller.musicIndex).getName());
                controller.activity.viewUtils.setImageResource(R.id.iv_play_music_status, R.drawable.select_cam_music_suspend);
            } else {
                controller.activity.isMusicPlaying = false;
                LogAppUtils.info(type.getMessage());
                ToastUtils.getInstance().showOneToast(type.getMessage());
            }
        }
    }

    /**
     * Reply to setCameraParam, which carries the value that was sent. On success the value is
     * stored as the open flag, and setIsCameraOpen gets value == 1. Value 0 restarts playback and
     * any other value stops the video.
     */
    public static void onCameraParamResult(DeviceInfoController controller, int value, Cfg.OperationResultType type) {
        if (!controller.activity.isFinishing()) {
            DeviceInfoActivity activity = controller.activity;
            if (activity.videoPlayer != null) {
                activity.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    controller.activity.videoPlayer.setIsCameraOpen(1 == value);
                    controller.activity.device.setIsOpen(String.valueOf(value));
                    if (value == 0) {
                        controller.activity.startPlay();
                    } else {
                        controller.activity.videoPlayer.onVideoStop();
                    }
                }
            }
        }
    }

    /**
     * Reply to setDeviceParam. On success an MqttPublishTask with the same key, position and value
     * is posted to the main looper. Failures only show the message.
     */
    public static void onDeviceParamResult(DeviceInfoController controller, String key, int pos, String value, Cfg.OperationResultType type) {
        if (!controller.activity.isFinishing()) {
            controller.activity.dismissLoadingDialog();
            if (type == Cfg.OperationResultType.SUCCESS) {
                new Handler(Looper.getMainLooper()).post(new MqttPublishTask(controller, key, pos, value));
            } else {
                ToastUtils.getInstance().showOneToast(type.getMessage());
            }
        }
    }

    /**
     * Only a confirmation opens the browser, on the resolved cloud-info page, with the device
     * bean, id and type "2". A refusal does nothing.
     */
    public static void onCloudTipConfirm(DeviceInfoController controller, boolean confirmed) {
        if (confirmed) {
            Intent intent = new Intent(controller.activity, BrowserActivity.class);
            intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudInfoPageUrl));
            intent.putExtra("intent_bean", controller.activity.device);
            intent.putExtra("intent_boolean", true);
            intent.putExtra("intent_type", "2");
            intent.putExtra("intent_device_Id", controller.activity.device.getCameraId());
            controller.activity.startActivity(intent);
        }
    }

    /**
     * Fetches the device notice again for the current camera, in the same way as requeryStatus.
     */
    public static void reloadStatus(DeviceInfoController controller) {
        controller.fetchDeviceStatus(controller.activity.device.getCameraId());
    }

    /**
     * Also re-fetches the device notice for the current camera id.
     */
    public static void repollStatus(DeviceInfoController controller) {
        controller.fetchDeviceStatus(controller.activity.device.getCameraId());
    }

    /**
     * Shows the no-record-permission hint as a toast through the activity.
     */
    public static void onRecordPermissionDenied(DeviceInfoController controller) {
        DeviceInfoActivity activity = controller.activity;
        activity.showToast(activity.getString(R.string.hint_record_audio_no_permission));
    }

    /**
     * Applies the data map of a pushed DEVICE_REPORT and runs on the UI thread (see
     * onMessageReceived). Only keys present in the map are touched, so a partial report leaves the
     * other displays as they were.
     */
    public static void updateLockInfo(DeviceInfoController controller, Map map) {
        if (map.get("lock_status") != null) {
            String lockStatus = ResultUtils.getStringFromResult(map, "lock_status");
            if (!StringUtils.isEmpty(lockStatus)) {
                controller.showLockStatus(lockStatus);
            }
        }
        if (map.get("c_inside_locked_switch") != null) {
            String insideLocked = ResultUtils.getStringFromResult(map, "c_inside_locked_switch");
            if (!StringUtils.isEmpty(insideLocked)) {
                controller.activity.moreNavView.setBtnCheck(1, "1".equals(insideLocked));
            }
        }
        // Charge state is read only for models with lock status. "0" shows not charging, "1"
        // charging, and any other number, such as "2", full. A non-numeric value throws from
        // parseInt.
        if (DeviceType.hasLockStatus(controller.activity.device.getDeviceType()) && map.get("charge_status") != null) {
            String chargeStatus = ResultUtils.getStringFromResult(map, "charge_status");
            if (!StringUtils.isEmpty(chargeStatus)) {
                int charge = Integer.parseInt(chargeStatus);
                controller.activity.topNavView.setBtnImage(2, charge == 0 ? R.drawable.lock_icon_unrecharge : R.drawable.lock_icon_recharge);
                DeviceInfoActivity activity = controller.activity;
                activity.topNavView.setBtnText(2,
                        activity.getString(charge == 0 ? R.string.lock_not_charging
                                : 1 == charge ? R.string.lock_charging : R.string.lock_charge_full));
            }
        }
    }

    /**
     * Replaces musicList with the "data" list on success. musicIndex keeps its old value, so later
     * plays rely on the bounds checks in playCurrentMusic and showMusicLayout.
     */
    public static void onMusicListResult(DeviceInfoController controller, NetEntity entity, Cfg.OperationResultType type) {
        DialogManager.getInstance().dismissDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            controller.musicList = ResultUtils.getListStringBeanFromResult(entity.getResultMap(), "data", MusicItem.class);
        } else {
            LogAppUtils.info(type.getMessage());
        }
    }

    /**
     * Applies the device-detail reply together with the bean it was requested for. It stores the
     * time zone and the cloud video, alarm and expiry values on the activity, then decides which
     * of three notices to show.
     */
    public static void onDeviceDetailResult(DeviceInfoController controller, NetEntity entity, DeviceBean bean, Cfg.OperationResultType type) {
        if (!controller.activity.isFinishing()) {
            DeviceInfoActivity activity = controller.activity;
            if (activity.videoPlayer != null && type == Cfg.OperationResultType.SUCCESS) {
                activity.timeZone = ResultUtils.getStringFromResult(entity.getResultMap(), "timezone");
                LogAppUtils.info("timeZone:" + controller.activity.timeZone);
                controller.activity.cloudVideo = ResultUtils.getIntFromResult(entity.getResultMap(), "video");
                controller.activity.cloudAlarm = ResultUtils.getIntFromResult(entity.getResultMap(), "alarm");
                controller.activity.cloudExpire = ResultUtils.getIntFromResult(entity.getResultMap(), "ts_expire");
                DeviceInfoActivity deviceActivity = controller.activity;
                // The near-expiry banner appears once per activity. It needs: not skipped, not yet
                // shown, an owned device, a ts_expire_tip of 1 and a ts_expire of 2. Its button
                // goes to a PlayerEventListener built with the bean.
                if (!deviceActivity.skipExpireTip && !deviceActivity.expireTipShown && !bean.getIsShare()
                        && 1 == ResultUtils.getIntFromResult(entity.getResultMap(), "ts_expire_tip")) {
                    DeviceInfoActivity tipActivity = controller.activity;
                    if (2 == tipActivity.cloudExpire) {
                        tipActivity.expireTipShown = true;
                        tipActivity.videoPlayer.setTopMentionShow(true, tipActivity.getString(R.string.net_cloud_storage_near_expire),
                                controller.activity.getString(R.string.net_go_see), new PlayerEventListener(controller, bean));
                    }
                }
                // A "tip" flag of "1" opens the single-button dialog, whose result goes to a
                // ResultForwarder with code 2. onOnlineStatusResult does the same on its own tip
                // flag.
                if ("1".equals(ResultUtils.getStringFromResult(entity.getResultMap(), "tip"))) {
                    new SingleButtonDialog(controller.activity, new ResultForwarder(controller, 2)).show();
                }
                // Shared devices whose open_times is 0 get a one-time explanation about talking on
                // shared devices.
                if (bean.getIsShare() && ResultUtils.getIntFromResult(entity.getResultMap(), "open_times") == 0) {
                    Activity dialogActivity = controller.activity;
                    new ConfirmDialog(dialogActivity, null, dialogActivity.getString(R.string.video_hint_share_talk), null,
                            controller.activity.getString(R.string.global_i_see), null, null).show();
                }
            }
        }
    }

    /**
     * Reply to setVideoQuality, with the rate that was sent. 0 switches to SD with code rate
     * "320", 1 to HD with "640", and 2 to "1024". Two-clarity devices label rate 2 as HD rather
     * than SHD. Result types other than SUCCESS and FAIL are silent.
     */
    public static void onVideoQualityResult(DeviceInfoController controller, int quality, Cfg.OperationResultType type) {
        if (!controller.activity.isFinishing()) {
            controller.activity.dismissLoadingDialog();
            if (type == Cfg.OperationResultType.SUCCESS) {
                // English picks the _en clarity drawables, and every other app language picks the
                // _cn ones.
                LanguageUtil.LANGUAGE_APP currentAppLanguage = LanguageUtil.getInstance().getCurrentAppLanguage();
                if (quality == 0) {
                    DeviceInfoActivity activity = controller.activity;
                    activity.showHighlightToast(activity.getString(R.string.device_clarity_to_sd), controller.activity.getColor(R.color.color_1ea3ff),
                            controller.activity.getString(R.string.device_clarity_sd));
                    controller.activity.viewUtils.setImageResource(R.id.VideoPlayer_Clarity,
                            currentAppLanguage == LanguageUtil.LANGUAGE_APP.ENGLISH ? R.drawable.new_press_clarity_sd_en
                                    : R.drawable.new_press_clarity_sd_cn);
                    controller.activity.device.setCodeRate("320");
                } else if (quality == 1) {
                    DeviceInfoActivity activity = controller.activity;
                    activity.showHighlightToast(activity.getString(R.string.device_clarity_to_hd), controller.activity.getColor(R.color.color_1ea3ff),
                            controller.activity.getString(R.string.device_clarity_hd));
                    controller.activity.viewUtils.setImageResource(R.id.VideoPlayer_Clarity,
                            currentAppLanguage != LanguageUtil.LANGUAGE_APP.ENGLISH
                                    ? R.drawable.new_press_clarity_hd_cn : R.drawable.new_press_clarity_hd_en);
                    controller.activity.device.setCodeRate("640");
                } else if (quality == 2) {
                    if (DeviceType.isTwoClarityDevice(controller.device)) {
                        DeviceInfoActivity activity = controller.activity;
                        activity.showHighlightToast(activity.getString(R.string.device_clarity_to_hd), controller.activity.getColor(R.color.color_1ea3ff),
                                controller.activity.getString(R.string.device_clarity_hd));
                        controller.activity.viewUtils.setImageResource(R.id.VideoPlayer_Clarity,
                                currentAppLanguage != LanguageUtil.LANGUAGE_APP.ENGLISH
                                        ? R.drawable.new_press_clarity_hd_cn : R.drawable.new_press_clarity_hd_en);
                    } else {
                        DeviceInfoActivity activity = controller.activity;
                        activity.showHighlightToast(activity.getString(R.string.device_clarity_to_shd), controller.activity.getColor(R.color.color_1ea3ff),
                                controller.activity.getString(R.string.device_clarity_shd));
                        controller.activity.viewUtils.setImageResource(R.id.VideoPlayer_Clarity,
                                currentAppLanguage == LanguageUtil.LANGUAGE_APP.ENGLISH
                                        ? R.drawable.new_press_clarity_fhd_en : R.drawable.new_press_clarity_fhd_cn);
                    }
                    controller.activity.device.setCodeRate("1024");
                }
                // The player gets the device again so it picks up the code rate just stored.
                DeviceInfoActivity activity = controller.activity;
                activity.videoPlayer.setCamera(activity.device);
            } else if (type == Cfg.OperationResultType.FAIL) {
                controller.activity.showToast(type.getMessage());
            }
        }
    }

    /**
     * Sets a switch button from a string value, where only "1" means checked. lock_led_switch goes
     * to the bottom bar or the more bar, following the same model rule as
     * onDeviceStatusFieldsResult. Every other key goes to the more bar.
     */
    public static void applySwitchState(DeviceInfoController controller, String key, int pos, String value) {
        if ("lock_led_switch".equals(key)) {
            if (!DeviceType.isS50OrF5Series(controller.activity.device.getDeviceType())
                    && !DeviceType.hasMoreOpera(controller.activity.device.getDeviceType())) {
                controller.activity.bottomNavView.setBtnCheck(pos, "1".equals(value));
            } else {
                controller.activity.moreNavView.setBtnCheck(pos, "1".equals(value));
            }
        } else {
            controller.activity.moreNavView.setBtnCheck(pos, "1".equals(value));
        }
    }

    /**
     * Reply to a status fetch. It sets the online slot's icon and text: "1" online, "2" sleeping,
     * anything else offline. It then chooses the next polling step. Nothing happens without a live
     * activity and a player.
     */
    public static void onOnlineStatusResult(DeviceInfoController controller, NetEntity entity, Cfg.OperationResultType type) {
        Activity activity = controller.activity;
        if (activity != null && !activity.isFinishing() && controller.activity.videoPlayer != null) {
            if (type == Cfg.OperationResultType.SUCCESS) {
                String online = ResultUtils.getStringFromResult(entity.getResultMap(), "online");
                controller.activity.topNavView.setBtnImage(0,
                        "1".equals(online) ? R.drawable.cam_icon_online_h
                                : "2".equals(online) ? R.drawable.cam_icon_online_d : R.drawable.cam_icon_online_n);
                NavView statusNav = controller.activity.topNavView;
                int textId;
                if ("1".equals(online)) {
                    textId = R.string.global_online;
                } else if ("2".equals(online)) {
                    textId = R.string.global_sleep;
                } else {
                    textId = R.string.global_offline;
                }
                statusNav.setBtnText(0, controller.activity.getString(textId));
                if ("1".equals(ResultUtils.getStringFromResult(entity.getResultMap(), "tip"))) {
                    new SingleButtonDialog(controller.activity, new ResultForwarder(controller, 2)).show();
                }
                // Online starts playback once (see onlineNotified) and installs poller task code
                // 2. Offline ("0") shows connect-failed and installs task code 3. Any other value,
                // such as sleep, stores it, stops the poller and posts code 4 after 500 ms. A
                // failed request posts code 5 the same way.
                if ("1".equals(online)) {
                    if (!controller.onlineNotified) {
                        controller.onlineNotified = true;
                        controller.activity.startPlay();
                        controller.activity.device.setOnline(online);
                    }
                    StatusPoller.setTask(new DeviceTaskRunner(controller, 2));
                    StatusPoller.start();
                } else if ("0".equals(online)) {
                    controller.activity.showConnectFailed();
                    StatusPoller.setTask(new DeviceTaskRunner(controller, 3));
                    StatusPoller.start();
                } else {
                    controller.activity.device.setOnline(online);
                    StatusPoller.stop();
                    StatusPoller.postDelayed(new DeviceTaskRunner(controller, 4), 500L);
                }
            } else {
                StatusPoller.stop();
                StatusPoller.postDelayed(new DeviceTaskRunner(controller, 5), 500L);
            }
        }
    }

    /**
     * The audio value is not used. Each call only runs a DeviceTaskRunner with code 1 on the UI
     * thread.
     */
    public static void onAudioValue(DeviceInfoController controller, Integer value) {
        controller.activity.runOnUiThread(new DeviceTaskRunner(controller, 1));
    }

    /**
     * Offers a firmware update when the latest version differs from the version the user chose to
     * ignore, and update_status is 0 or 1. A missing update_status defaults to 2, so no dialog
     * appears.
     */
    public static void onFirmwareVersionResult(DeviceInfoController controller, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            String latestVersion = ResultUtils.getStringFromResult(data, "latest_version");
            if (!PrefsStore.getInstance(BaseContext.instance).getString(controller.activity.device.getCameraId() + "_latest_version").equals(latestVersion)) {
                int updateStatus = ResultUtils.getIntFromResult(data, "update_status", 2);
                if (updateStatus == 0 || updateStatus == 1) {
                    Activity activity = controller.activity;
                    if (activity != null && !activity.isFinishing()) {
                        Activity dialogActivity = controller.activity;
                        // Left is the ignore button and right is the go button. Both clicks reach
                        // a NameResultHandler carrying latestVersion and code 1.
                        new ConfirmDialog(dialogActivity, dialogActivity.getString(R.string.device_update_have_new),
                                controller.activity.getString(R.string.device_update_content),
                                controller.activity.getString(R.string.device_update_ignore), null,
                                controller.activity.getString(R.string.device_update_go), new NameResultHandler(controller, latestVersion, 1)).show();
                    }
                }
            }
        }
    }

    /**
     * Reply to queryLightSwitch. Bottom button 3 is checked only when light_switch is "1", so a
     * missing value shows it off.
     */
    public static void onLightStatusResult(DeviceInfoController controller, NetEntity entity, Cfg.OperationResultType type) {
        if (!controller.activity.isFinishing() && type == Cfg.OperationResultType.SUCCESS) {
            String lightSwitch = ResultUtils.getStringFromResult(entity.getResultMap(), "light_switch");
            controller.activity.bottomNavView.setBtnCheck(3, "1".equals(lightSwitch));
        }
    }

    /**
     * Keeps one cover image per device folder by deleting every file already there before the
     * player writes a new "<millis>.jpg". showCoverThumbnail later loads the first file it finds
     * there.
     */
    public static void takeScreenshot(DeviceInfoController controller) {
        if (!controller.activity.isFinishing()) {
            File folder = new File(FileHelper.getScreenShotFolder() + File.separator + controller.activity.device.getDeviceOrChildId());
            // mkdir creates only the last directory, so the screenshot root folder has to exist
            // already for the folder to be made.
            if (!folder.exists()) {
                folder.mkdir();
            }
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
            VideoPlayer player = controller.activity.videoPlayer;
            String screenShotFolder = FileHelper.getScreenShotFolder();
            String separator = File.separator;
            player.screenshotVideoFirst(screenShotFolder + separator + controller.activity.device.getDeviceOrChildId() + separator + System.currentTimeMillis()
                    + ".jpg");
        }
    }

    /**
     * Reply to a stop-music request. On success the play icon is restored unless a call is active.
     * Failures are only logged.
     */
    public static void onStopMusicResult(DeviceInfoController controller, Cfg.OperationResultType type) {
        Activity activity = controller.activity;
        if (activity != null && !activity.isFinishing()) {
            DialogManager.getInstance().dismissDialog();
            if (type == Cfg.OperationResultType.SUCCESS) {
                if (!controller.isTalking) {
                    controller.activity.viewUtils.setImageResource(R.id.iv_play_music_status, R.drawable.select_cam_music_play);
                }
            } else {
                LogAppUtils.info(type.getMessage());
            }
        }
    }

    /**
     * Posts a device_wake_up command whose data is {device_id: cameraId}. The reply reaches a
     * NamedNetReturnHandler built with the camera id and code 1.
     */
    public void wakeUpDevice(String cameraId) {
        LogAppUtils.logD(tag, "Awaking the lock......");
        DeviceApi api = DeviceApi.getInstance();
        NamedNetReturnHandler listener = new NamedNetReturnHandler(this, cameraId, 1);
        HashMap map = MapBuilder.of("type", "device_wake_up");
        map.put("data", CommandBuilder.buildMap(new String[]{"device_id"}, cameraId));
        api.requestPost(tag, api.deviceWakeUpUrl, map, listener);
    }

    /**
     * GETs the device info for the activity's camera, with device_id as the only parameter. The
     * reply goes to a NetReturnDispatcher with code 4.
     */
    public void requestDeviceInfo() {
        DeviceApi api = DeviceApi.getInstance();
        String cameraId = activity.device.getCameraId();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new NetReturnDispatcher(this, 4)};
        HashMap map = MapFactory.newSingleEntryMap(api, "device_id", cameraId);
        api.requestGet(tag, api.deviceInfoUrl, map, listeners);
    }

    /**
     * Ends a call. The call UI is reset first, and only while the talk panel is visible. The live
     * audio is muted again if the device is set to mute. Then the intercom mode is set, the voice
     * channel is closed, the recorder is stopped and the talk thread is interrupted. The timer is
     * cancelled by the caller.
     */
    public void stopTalking() {
        isTalking = false;
        activity.videoPlayer.setIsTalking(false);
        activity.videoPlayer.getViewHolder().setVisible(R.id.tv_full_talk_time, false);
        if (activity.viewUtils.getView(R.id.device_opera_talk).getVisibility() == View.VISIBLE) {
            activity.videoPlayer.showCtrl(true);
            // Half-channel devices have the talking GIF and the pulsing background hidden, and
            // their tip shown again. Full-duplex devices get the call icons and the start-call
            // text back.
            if (DeviceType.isHalfChannelDevice(device)) {
                ImageView view = (ImageView) activity.videoPlayer.getViewHolder().getView(R.id.talking_view);
                if (view != null) {
                    view.setVisibility(View.GONE);
                    view.setImageDrawable(null);
                }

                ImageView single_iv = (ImageView) activity.viewUtils.getView(R.id.iv_single_way_bg);
                if (single_iv != null) {
                    single_iv.setVisibility(View.GONE);
                    single_iv.clearAnimation();
                    activity.viewUtils.setVisible(R.id.tv_talk_tip, true);
                }
            } else {
                activity.viewUtils.setImageResource(R.id.iv_two_way_talk, R.drawable.cam_btn_call_n);
                activity.viewUtils.setText(R.id.tv_talk_tip, activity.getString(R.string.call_click_start_voice_call));
                activity.videoPlayer.getViewHolder().setImageResource(R.id.iv_full_talk, R.drawable.fs_icon_talk_n);
            }
        }
        if (activity.device.getIsMute()) {
            activity.videoPlayer.setLiveMute(true);
        }
        if (DeviceType.isHalfChannelDevice(device)) {
            MediaControl.getInstance().p2pSetIntercom(activity.getCameraId(), true, DisplayMode.HALF);
        } else {
            MediaControl.getInstance().p2pSetIntercom(activity.getCameraId(), true, DisplayMode.FULL);
        }
        MediaControl.getInstance().p2pToDevieCloseVoice(activity.getCameraId(), 0);
        intercomHelper.stop();
        if (talkThread != null) {
            talkThread.interrupt();
            talkThread = null;
        }
    }

    /**
     * Builds the clarity popup, with the activity as click listener for all three options.
     * Two-clarity devices hide the middle option and relabel the top one as HD, so picking it
     * still sends the highest rate.
     */
    public CustomPopupWindow createQualityPopup() {
        CustomPopupWindow popupWindow = new CustomPopupWindow(activity, R.layout.layout_video_player_quality, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.getViewHolder().setOnClickListener(R.id.RB_VideoPlayer_SD, activity);
        popupWindow.getViewHolder().setOnClickListener(R.id.RB_VideoPlayer_HD, activity);
        popupWindow.getViewHolder().setOnClickListener(R.id.RB_VideoPlayer_SHD, activity);
        if (DeviceType.isTwoClarityDevice(device)) {
            popupWindow.getViewHolder().setVisible(R.id.RB_VideoPlayer_HD, false);
            popupWindow.getViewHolder().setVisible(R.id.v_separate_line1, false);
            popupWindow.getViewHolder().setText(R.id.RB_VideoPlayer_SHD, activity.getString(R.string.video_hd));
        }

        return popupWindow;
    }

    /**
     * Sends one pan/tilt command. Calls that ClickThrottle reports as within 500 ms are dropped,
     * and nothing is sent unless the video is playing. Directions 1 to 4 come from onTouch; dir 0
     * sends nothing.
     */
    public void sendControlCommand(int dir, int startOrStop) { // 方向控制
        if (ClickThrottle.getInstance().isRapid(500))
            return;
        if (activity != null && activity.videoPlayer != null) {
            if (!activity.videoPlayer.getIsPlaying()) {
                ToastUtils.getInstance().showOneToast(activity.getString(R.string.hint_video_no_play_control));
                return;
            }

            if (dir > 0) {
                // A continuous move adds 4 to the direction before either command form is built.
                // For example, holding left (3) sends 7, and a tap on left sends 3 with
                // startOrStop 0.
                if (1 == startOrStop) {
                    dir += 4;
                }
                String json = DeviceType.camNewProxy(activity.device.getDeviceType())
                        ? CommandBuilder.buildMapFromArrays(new String[]{"set_pdz"}, dir)
                        : CommandBuilder.setPdzStart(dir, startOrStop);
                DeviceApi.getInstance().uploadDeviceData(tag, activity.getCameraId(), json, DefaultNetReturnListener.instance);
            }
        }
    }

    /**
     * Sends a stop, set_pdz 0 or the old-style stop. It skips the throttle and the playing check,
     * so a stop after a long press goes out even within 500 ms of the start.
     */
    public void sendStopControl() {
        String json = DeviceType.camNewProxy(activity.device.getDeviceType())
                ? CommandBuilder.buildMapFromArrays(new String[]{"set_pdz"}, 0)
                : CommandBuilder.setPdzStop();
        DeviceApi.getInstance().uploadDeviceData(tag, activity.getCameraId(), json, NoOpOrForwardListener.noOp);
    }

    /**
     * Adjusts the bars per model. CHM series show the talk panel in place of the bottom bar and
     * hide top button 3. S50/F5 and I10M relabel bottom button 3 as door-lock messages. Others
     * hide bottom button 4, and top button 2 when the model has no cloud.
     */
    public void updateOperaBarForModel(DeviceType deviceType) {
        if (DeviceType.isCHMSeries(deviceType)) {
            showTalkLayout(true);
            activity.bottomNavView.setVisibility(View.GONE);
            activity.topNavView.setBtnVisible(3,false);
        } else if (DeviceType.isS50OrF5Series(deviceType) || DeviceType.I10M == deviceType) {
            activity.bottomNavView.setBtnText(3,activity.getString(R.string.setting_door_lock_msg));
        } else {
            if (DeviceType.isNotShowCloud(deviceType)) {
                activity.topNavView.setBtnVisible(2,false);
            }
            activity.bottomNavView.setBtnVisible(4,false);
        }
    }

    /**
     * rate is 0 for SD, 1 for HD and 2 for the top rate. Newer proxy models get a key/value map
     * and older ones a simple field command. The reply goes to an IndexedNetReturnHandler with the
     * rate and code 1, ending in onVideoQualityResult.
     */
    public void setVideoQuality(int rate) {
        String json;
        if (DeviceType.usNewProxy(activity.device.getDeviceType())
                || DeviceType.camNewProxy(activity.device.getDeviceType())) {
            json = CommandBuilder.buildMapFromArrays(new String[]{"video_quality"}, rate);
        } else {
            json = CommandBuilder.setSimpleFieldValue("video_quality", rate);
        }
        activity.showLoadingDialog();
        DeviceApi.getInstance().uploadDeviceData(tag, activity.getCameraId(), json, new IndexedNetReturnHandler(this, rate, 1));
    }

    /**
     * Shows a secondary power level at top slot pos. The label depends on the model family, and
     * the icon is picked by bands: 0, 1–20, 21–40, 41–60, 61–80, 81–100. For example, 35 gives the
     * 40 icon. Negative values fall in the 20 band, and values above 100 leave the icon unchanged.
     */
    public void showPowerLevel(int pos, String powerStr) {
        if (!StringUtils.isEmpty(powerStr)) {
            int power = Integer.parseInt(powerStr);
            if (DeviceType.isI9MAXH(activity.device.getDeviceType()) || DeviceType.isI10MSeries(activity.device.getDeviceType())) {
                if (DeviceType.isS50OrF5Series(activity.device.getDeviceType())) {
                    activity.topNavView.setBtnText(pos, activity.getString(DeviceType.D5 != activity.device.getDeviceType() ? R.string.lock_current_dry_battery_power : R.string.lock_current_second_power, String.valueOf(power)));
                } else {
                    activity.topNavView.setBtnText(pos, activity.getString(R.string.message_power) + " " + power + "%");
                }
            } else {
                if (DeviceType.D6 == activity.device.getDeviceType()) {
                    activity.topNavView.setBtnText(pos, activity.getString(R.string.lock_current_second_power, String.valueOf(power)));
                } else {
                    activity.topNavView.setBtnText(pos, activity.getString(R.string.lock_current_cat_eye_power, String.valueOf(power)));
                }
            }
            if (power == 0) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb0);
            } else if (power <= 20) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb20);
            } else if (power <= 40) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb40);
            } else if (power <= 60) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb60);
            } else if (power <= 80) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb80);
            } else if (power <= 100) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb100);
            }
        }
    }

    /**
     * Asks for the device notice. The reply goes to a NetReturnDispatcher with code 0.
     */
    public void fetchDeviceStatus(String cameraId) {
        DeviceApi.getInstance().getDeviceNotice(tag, cameraId, new NetReturnDispatcher(this, 0));
    }

    /**
     * GETs the device detail with is_first_in set to 1 for shared beans and 0 otherwise. The reply
     * goes to a DispatchResultListener holding the bean.
     */
    public void registerDeviceFirstIn(DeviceBean bean) {
        DeviceApi api = DeviceApi.getInstance();
        String cameraId = bean.getCameraId();
        int isShare = bean.getIsShare() ? 1 : 0;
        DispatchResultListener listener = new DispatchResultListener(this, bean);
        HashMap map = MapBuilder.of("device_id", cameraId);
        map.put("is_first_in", isShare);
        api.requestGet(tag, api.deviceDetailUrl, map, listener);
    }

    /**
     * Asks the device for its status fields. Doorbells ask for three (battery, quality, Wi-Fi) and
     * every other model for eight, including the lock fields. Old-proxy models use a comma list
     * and others a field array. The reply goes to a NamedNetReturnHandler with code 0 and the
     * camera id.
     */
    public void queryDeviceStatusFields(String cameraId) {
        String param = DeviceType.useOldProxy(activity.device.getDeviceType())
                ? (DeviceType.isDoorbell(activity.device.getDeviceType())
                ? CommandBuilder.getSimpleField("electricity_value,video_quality,wifi_strength")
                : CommandBuilder.getSimpleField("lock_elec_dry,lock_elec_value,electricity_value,wifi_strength,lock_led_switch,video_quality,lock_status,c_inside_locked_switch"))
                : (DeviceType.isDoorbell(activity.device.getDeviceType())
                ? CommandBuilder.buildSubdevIdList(null, new String[]{"electricity_value", "video_quality", "wifi_strength"})
                : CommandBuilder.buildSubdevIdList(null, new String[]{"lock_elec_dry", "lock_elec_value", "electricity_value", "wifi_strength", "lock_led_switch", "video_quality", "lock_status", "c_inside_locked_switch"}));
        DeviceApi.getInstance().syncDeviceData(tag, cameraId, param, new NamedNetReturnHandler(this, cameraId, 0));
    }

    /**
     * GETs the music list with no parameters. The reply goes to a NetReturnDispatcher with code 3.
     */
    public void loadSettingsList() {
        DeviceApi api = DeviceApi.getInstance();
        NetReturnDispatcher listener = new NetReturnDispatcher(this, 3);
        HashMap<String, Object> map = new HashMap<>();
        api.requestGet(tag, api.musicListsUrl, map, listener);
    }

    /**
     * Asks for the voice broadcast or play status. The reply goes to a NetReturnDispatcher with
     * code 6, and onVoiceStatusResult keeps polling after it.
     */
    public void queryVoiceStatus() {
        String json = DeviceType.camNewProxy(activity.device.getDeviceType())
                ? CommandBuilder.buildSubdevIdList("", new String[]{"voice_broadcast"})
                : CommandBuilder.getVoiceStatus();
        DeviceApi.getInstance().syncDeviceData(tag, activity.getCameraId(), json, new NetReturnDispatcher(this, 6));
    }

    /**
     * The proxy check reads the device field instead of activity.device, so setupAudioPlayer has
     * to have run. The reply goes to a NetReturnDispatcher with code 7.
     */
    public void queryLightSwitch(String cameraId) {
        String json = DeviceType.camNewProxy(device)
                ? CommandBuilder.buildSubdevIdList("", new String[]{"light_switch"})
                : CommandBuilder.getSimpleField("light_switch");
        DeviceApi.getInstance().syncDeviceData(tag, cameraId, json, new NetReturnDispatcher(this, 7));
    }

    /**
     * New-proxy models ask for sleep_switch and video_quality, and ME1M02 also asks for camera.
     * Old-proxy models send the same two fields as a comma list. The reply goes to a
     * NetReturnDispatcher with code 5.
     */
    public void queryCameraSettings() {
        String json;
        if (DeviceType.camNewProxy(activity.device.getDeviceType())) {
            if (DeviceType.ME1M02 == activity.device.getDeviceType()) {
                json = CommandBuilder.buildSubdevIdList("", new String[]{"sleep_switch", "video_quality", "camera"});
            } else {
                json = CommandBuilder.buildSubdevIdList("", new String[]{"sleep_switch", "video_quality"});
            }
        } else {
            json = CommandBuilder.getSimpleField("sleep_switch,video_quality");
        }
        String cameraId = activity.device.getCameraId();
        DeviceApi.getInstance().syncDeviceData(tag, cameraId, json, new NetReturnDispatcher(this, 5));
    }

    /**
     * Stores the device type and creates the intercom recorder over P2P. 8k-voice models use the
     * fixed Intercom sample-rate mode, and others use the bean's own sampling type. Its volume
     * callback is an ActivityValueCallback bound to this controller.
     */
    public void setupAudioPlayer(DeviceBean bean) { // 实例化
        device = bean.getDeviceOrChildType();
        if (DeviceType.is8kVoiceDevice(device)) {
            intercomHelper = new AudioRecorder(activity, AudioRecorder.SampleRateMode.Intercom, TransportType.P2P);
        } else {
            intercomHelper = new AudioRecorder(activity, bean.getAudioSamplingFrequencyType(), TransportType.P2P);
        }
        intercomHelper.setVolumeCallback(new ActivityValueCallback(this));
    }

    /**
     * Time of the last accepted talk toggle, used for a 500 ms debounce.
     */
    private long lastTalkTime;

    /**
     * Starts or ends a call while P2P video is playing. Taps within 500 ms of the previous
     * accepted tap are ignored.
     */
    public void toggleTalk() {
        if (!activity.isP2PPlaying)
            return;
        if (System.currentTimeMillis() - lastTalkTime < 500) {
            return;
        }
        lastTalkTime = System.currentTimeMillis();
        if (isTalking) { // 挂断
            stopTalking();
            talkTimer.cancel();
        } else { // 开始对讲
            isTalking = true;
            activity.videoPlayer.setIsTalking(true);
            activity.videoPlayer.getViewHolder().setVisible(R.id.tv_full_talk_time, true);
            // Half-channel devices show an animated GIF in fullscreen, and otherwise a pulsing
            // background. Full-duplex devices switch to the hang-up icons.
            if (DeviceType.isHalfChannelDevice(device)) {
                if (activity.videoPlayer.isFullScream()) {
                    ImageView view = (ImageView) activity.videoPlayer.getViewHolder().getView(R.id.talking_view);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.talking_2).into(view);
                    }
                } else {
                    ImageView single_iv = (ImageView) activity.viewUtils.getView(R.id.iv_single_way_bg);
                    if (single_iv != null) {
                        single_iv.setVisibility(View.VISIBLE);
                        // The pulse scales from 1x to 2x about the view centre over 1000 ms, then
                        // reverses, and repeats until stopTalking clears it.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        animation.setDuration(1000);
                        animation.setRepeatCount(Animation.INFINITE);
                        animation.setRepeatMode(Animation.REVERSE);
                        single_iv.startAnimation(animation);
                        activity.viewUtils.setVisible(R.id.tv_talk_tip, false);
                    }
                }
            } else {
                activity.viewUtils.setImageResource(R.id.iv_two_way_talk, R.drawable.cam_btn_hangup_n);
                activity.viewUtils.setText(R.id.tv_talk_tip, activity.getString(R.string.call_click_stop));
                activity.videoPlayer.getViewHolder().setImageResource(R.id.iv_full_talk, R.drawable.fs_icon_talk_h);
            }
            // Live audio is unmuted for the call when the device is set to mute. stopTalking mutes
            // it again.
            if (activity.device.getIsMute()) {
                activity.videoPlayer.setLiveMute(false);
            }
            if (DeviceType.isHalfChannelDevice(device)) {
                MediaControl.getInstance().p2pSetIntercom(activity.getCameraId(), true, DisplayMode.HALF);
            } else {
                MediaControl.getInstance().p2pSetIntercom(activity.getCameraId(), true, DisplayMode.FULL);
            }
            // An older talk thread is interrupted before a new one starts, so a single recorder
            // thread runs per call.
            if (talkThread != null) {
                talkThread.interrupt();
            }
            talkThread = new Thread(intercomHelper);
            talkThread.start();
            talkTimer.start();
            // Starting a call also sends the play or voice command from playMusicFromList. That
            // method returns at once when the list is empty.
            playMusicFromList();
        }
    }

    /**
     * Call timer running for 24 hours (86,400,000 ms) with a tick every second. cancel() in
     * toggleTalk does not run onFinish, so the reset in onFinish happens only after a full 24
     * hours.
     */
    CountDownTimer talkTimer = new CountDownTimer(60 * 60 * 1000 * 24, 1000) {
        // Flips every tick, so the status dot is green one second and transparent the next.
        private boolean flag = false;

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is the full span minus what remains. For example, 86,400,000 −
            // 86,395,000 gives 5,000 ms, formatted as the call duration.
            String time = DateUtils.formatDuring(60 * 60 * 1000 * 24 - millisUntilFinished);
            flag = !flag;
            if (activity.videoPlayer == null) return;
            activity.videoPlayer.getViewHolder().setTextDraw(R.id.tv_full_talk_time, flag ? R.drawable.shape_circle_green : R.drawable.shape_circle_transparent, 0, 0, 0);
            activity.videoPlayer.getViewHolder().setText(R.id.tv_full_talk_time, activity.getString(R.string.call_talking, time));
        }

        @Override
        public void onFinish() {
            flag = false;
            if (activity.videoPlayer == null) return;
            if (DeviceType.isHalfChannelDevice(device))
                activity.viewUtils.setVisible(R.id.tv_talk_tip, true);
            else {
                activity.viewUtils.setText(R.id.tv_talk_tip, activity.getString(R.string.call_click_start_voice_call));
            }
            activity.videoPlayer.getViewHolder().setText(R.id.tv_full_talk_time, activity.getString(R.string.call_talking, "00:00:00"));
            activity.videoPlayer.getViewHolder().setVisible(R.id.tv_full_talk_time, false);
        }
    };

    /**
     * Shows a battery level with the string resource id. The icon uses the same bands as
     * showPowerLevel. An empty value shows DEFAULT_BATTERY (100) in the label and keeps the
     * current icon.
     */
    public void showBatteryLevel(int pos, String batteryStr, int id) {
        if (!StringUtils.isEmpty(batteryStr)) {
            int battery = Integer.parseInt(batteryStr);
            activity.topNavView.setBtnText(pos, activity.getString(id, String.valueOf(battery)));
            if (battery == 0) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb0);
            } else if (battery <= 20) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb20);
            } else if (battery <= 40) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb40);
            } else if (battery <= 60) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb60);
            } else if (battery <= 80) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb80);
            } else if (battery <= 100) {
                activity.topNavView.setBtnImage(pos, R.drawable.lock_icon_powerb100);
            }
        } else {
            activity.topNavView.setBtnText(pos, activity.getString(id, String.valueOf(DEFAULT_BATTERY)));
        }
    }

    /**
     * Sets top slot 1 from the lock state: "0" door not closed, "1" opened, "2" closed, and any
     * other value anti-locked.
     */
    public void showLockStatus(String lockStatus) {
        if (!StringUtils.isEmpty(lockStatus)) {
            activity.topNavView.setBtnImage(1, "0".equals(lockStatus) ? R.drawable.lock_icon_dooropen :
                    "1".equals(lockStatus) ? R.drawable.lock_icon_open :
                            "2".equals(lockStatus) ? R.drawable.lock_icon_antilock_n : R.drawable.lock_icon_antilock_h);
            activity.topNavView.setBtnText(1, activity.getString("0".equals(lockStatus) ? R.string.lock_door_not_close :
                    "1".equals(lockStatus) ? R.string.lock_opened :
                            "2".equals(lockStatus) ? R.string.lock_closed : R.string.lock_anti_locked));
        }
    }

    /**
     * Handles pushed messages on whatever thread delivers them. Only DEVICE_REPORT messages for
     * S50/F5 or lock-status models are used, and their data is applied on the UI thread. Messages
     * that are not valid JSON are printed and dropped.
     */
    @Override
    public void onMessageReceived(String msg) {
        try {
            if (activity == null || activity.isFinishing()) return;
            Map map = JsonUtils.jsonToMap(msg);
            if ("DEVICE_REPORT".equals(ResultUtils.getStringFromResult(map, "type")) &&
                    (DeviceType.isS50OrF5Series(activity.device.getDeviceType()) || DeviceType.hasLockStatus(activity.device.getDeviceType()))) {
                Map data = ResultUtils.getMapFromResult(map, "data");
                activity.runOnUiThread(() -> updateLockInfo(this, data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the screen per model. I9MAX and I20M hide both bars. CHM shows the talk panel and
     * hides top buttons 2 and 3. S50/F5 and I10M relabel bottom button 3. Every other model hides
     * all buttons and both bars.
     */
    public void applyModelLayout(DeviceType deviceType) {
        if (DeviceType.isI9MAX(deviceType) || DeviceType.I20M == deviceType) {
            activity.topNavView.setVisibility(View.GONE);
            activity.bottomNavView.setVisibility(View.GONE);
            showTalkLayout(false);
        } else if (DeviceType.isCHMSeries(deviceType)) {
            showTalkLayout(true);//双向通话
            activity.bottomNavView.setVisibility(View.GONE);
            activity.topNavView.setBtnVisible(2, false);
            activity.topNavView.setBtnVisible(3, false);
        } else if (DeviceType.isS50OrF5Series(deviceType) || DeviceType.I10M == deviceType) {
            activity.bottomNavView.setBtnText(3, activity.getString(R.string.setting_door_lock_msg));
        } else {
            showPtzLayout(false);

            activity.topNavView.setBtnVisible(0, false);
            activity.topNavView.setBtnVisible(1, false);
            activity.topNavView.setBtnVisible(2, false);
            activity.topNavView.setBtnVisible(3, false);
            activity.topNavView.setBtnVisible(4, false);
            activity.topNavView.setVisibility(View.GONE);
            activity.bottomNavView.setBtnVisible(0, false);
            activity.bottomNavView.setBtnVisible(1, false);
            activity.bottomNavView.setBtnVisible(2, false);
            activity.bottomNavView.setBtnVisible(3, false);
            activity.bottomNavView.setBtnVisible(4, false);
            activity.bottomNavView.setVisibility(View.GONE);

            // A-series models get bottom button 1 back. The bottom bar's own visibility is left at
            // GONE here.
            if (DeviceType.isASeries(deviceType)) {
                activity.bottomNavView.setBtnVisible(1, true);
            }
        }
    }

    /**
     * Steps back with wrap-around. For example, with 3 items, index 0 becomes −1 and then 2. With
     * an empty list the index becomes 0 and playCurrentMusic sends nothing.
     */
    public void showPrevMusic() {
        musicIndex--;
        if (musicIndex < 0)
            musicIndex = Math.max(musicList.size() - 1, 0);
        playCurrentMusic();
    }

    /**
     * Plays the track at musicIndex, with both an empty list and an out-of-range index guarded.
     * The reply goes to a NetReturnDispatcher with code 2, which reaches onPlayMusicResult.
     */
    public void playCurrentMusic() {
        if (musicList.size() != 0 && musicList.size() > musicIndex) {
            String json = DeviceType.camNewProxy(activity.device.getDeviceType())
                    ? CommandBuilder.voiceBroadcast(3, musicList.get(musicIndex).getPlay_url(), 5)
                    : CommandBuilder.setVoicePlay(musicList.get(musicIndex).getPlay_url(), "5", musicList.get(musicIndex).getId());
            DeviceApi.getInstance().uploadDeviceData(tag, activity.getCameraId(), json, new NetReturnDispatcher(this, 2));
        }
    }

    /**
     * Steps forward with wrap-around. For example, with 3 items, index 2 becomes 3 and then 0. The
     * wrap checks for equality only, so an index already past the end, after the list shrank, is
     * left for playCurrentMusic's guard.
     */
    public void showNextMusic() {
        musicIndex++;
        if (musicIndex == musicList.size())
            musicIndex = 0;
        playCurrentMusic();
    }

    /**
     * Value shown by showBatteryLevel when no battery reading is given.
     */
    private static final int DEFAULT_BATTERY = 100;

    /**
     * Sets a single numeric camera field, such as the sleep switch, behind the loading dialog. The
     * reply goes to an IndexedNetReturnHandler with the value and code 0.
     */
    public void setCameraParam(String cameraId, String key, int value) {
        activity.showLoadingDialog();
        String json = DeviceType.camNewProxy(activity.device.getDeviceType())
                ? CommandBuilder.buildMapFromArrays(new String[]{key}, value)
                : CommandBuilder.setSimpleFieldValue(key, value);
        DeviceApi.getInstance().uploadDeviceData(tag, cameraId, json, new IndexedNetReturnHandler(this, value, 0));
    }

    /**
     * Converts a popup index into a rate: index 0 sends rate 2, 1 sends 1, and 2 sends 0. Other
     * indexes send nothing, and nothing happens when ok is false or the activity is finishing.
     */
    public void applyQualityByIndex(int quality, boolean ok) {
        if (activity.isFinishing()) return;
        if (!ok) return;
        activity.videoPlayer.isFullScream();
        switch (quality) {
            case 2:
                setVideoQuality(0);
                break;
            case 1:
                setVideoQuality(1);
                break;
            case 0:
                setVideoQuality(2);
                break;
        }
    }

    /**
     * Old-proxy models send the value as a string. Newer ones parse it as an int, so value has to
     * be numeric for them. The reply keeps key, pos and value for onDeviceParamResult.
     */
    public void setDeviceParam(int pos, String cameraId, String key, String value) {
        activity.showLoadingDialog();
        String json = (DeviceType.useOldProxy(activity.device.getDeviceType()))
                ? CommandBuilder.setSimpleFieldValue(key, value)
                : CommandBuilder.buildMapFromArrays(new String[]{key}, Integer.parseInt(value));
        DeviceApi.getInstance().uploadDeviceData(tag, cameraId, json, new ActivityNetReturnListener(this, key, pos, value));
    }

    /**
     * Sends light_switch as 1 or 0 in the simple field form for every model. The reply carries pos
     * and the requested value.
     */
    public void setLightSwitch(String cameraId, Boolean value, int pos) { // 指示灯状态
        activity.showLoadingDialog();
        String json = CommandBuilder.setSimpleFieldValue("light_switch", value ? 1 : 0);
        DeviceApi.getInstance().uploadDeviceData(tag, cameraId, json, new ModeNetReturnHandler(this, pos, value));
    }

    /**
     * Each show…Layout method shows its own control panel, hides the others and checks its own
     * bottom button. Bottom button 2, the LED switch, is left alone. Showing PTZ makes this
     * controller the steering view's listener, so its events reach onTouch.
     */
    public void showPtzLayout(boolean show) {
        activity.bottomNavView.setBtnCheck(0, show);
        activity.bottomNavView.setBtnCheck(1, false);
        activity.bottomNavView.setBtnCheck(3, false);
        activity.bottomNavView.setBtnCheck(4, false);
        activity.viewUtils.setVisible(R.id.device_opera_talk, false);
        activity.viewUtils.setVisible(R.id.device_opera_music, false);
        activity.viewUtils.setVisible(R.id.device_opera_location, false);
        activity.viewUtils.setVisible(R.id.device_opera_Bottom, show);
        if (show) {
            SteeringView rocker = (SteeringView) activity.viewUtils.getView(R.id.steering_view);
            rocker.setListener(this);
        }
    }

    /**
     * Shares bottom button 0 with the PTZ panel but shows the channel status controls instead of
     * the direction pad.
     */
    public void showChannelStatusLayout(boolean show) {
        activity.bottomNavView.setBtnCheck(0, show);
        activity.bottomNavView.setBtnCheck(1, false);
        activity.bottomNavView.setBtnCheck(3, false);
        activity.bottomNavView.setBtnCheck(4, false);
        activity.viewUtils.setVisible(R.id.device_opera_Bottom, false);
        activity.viewUtils.setVisible(R.id.device_opera_location, false);
        activity.viewUtils.setVisible(R.id.device_opera_talk, false);
        activity.viewUtils.setVisible(R.id.device_opera_music, false);
        activity.viewUtils.setVisible(R.id.device_opera_talk, false);
        activity.viewUtils.setVisible(R.id.ch_status_ctrl_lay, show);
    }

    /**
     * Resets every music icon to the idle play state. It shows the current track name, or a
     * no-music toast when the list is empty or musicIndex is past its end.
     */
    public void showMusicLayout(boolean show) {
        activity.bottomNavView.setBtnCheck(0, false);
        activity.bottomNavView.setBtnCheck(1, false);
        activity.bottomNavView.setBtnCheck(3, show);
        activity.bottomNavView.setBtnCheck(4, false);
        activity.viewUtils.setVisible(R.id.device_opera_Bottom, false);
        activity.viewUtils.setVisible(R.id.device_opera_location, false);
        activity.viewUtils.setVisible(R.id.device_opera_talk, false);
        activity.viewUtils.setVisible(R.id.device_opera_music, show);
        activity.viewUtils.setImageResource(R.id.iv_music_list, R.drawable.select_cam_music_list);
        activity.viewUtils.setImageResource(R.id.iv_play_music_last_one, R.drawable.select_cam_music_last);
        activity.viewUtils.setImageResource(R.id.iv_play_music_status, R.drawable.select_cam_music_play);
        activity.viewUtils.setImageResource(R.id.iv_play_music_next_one, R.drawable.select_cam_music_next);
        activity.viewUtils.setTextColor(R.id.tv_music_name, activity.getResources().getColor(R.color.app_main_color));
        if (musicList.size() == 0 || musicList.size() <= musicIndex) {
            activity.showToast(activity.getString(R.string.device_no_music));
        } else {
            activity.viewUtils.setText(R.id.tv_music_name, musicList.get(musicIndex).getName());
        }
    }

    /**
     * Measures the popup content with UNSPECIFIED specs so its size is known before showing. It
     * places the popup just above the anchor, shifted left by half its width in fullscreen. The
     * checked option follows the code rate: "320" is SD, "1024" is SHD, and any other value is HD.
     */
    public void showQualityPopup(View v, CustomPopupWindow quality) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 测量
        quality.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = quality.getContentView().getMeasuredHeight();
        int width = quality.getContentView().getMeasuredWidth();
        // 设置显示提示窗口的位置
        quality.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - (activity.videoPlayer.isFullScream() ? width / 2 : 0), location[1] - height);
        switch (activity.device.getCodeRate()) {
            case "320": // SD
                quality.getViewHolder().setChecked(R.id.RB_VideoPlayer_SD, true);
                break;
            default: // HD
                quality.getViewHolder().setChecked(R.id.RB_VideoPlayer_HD, true);
                break;
            case "1024": // SHD
                quality.getViewHolder().setChecked(R.id.RB_VideoPlayer_SHD, true);
                break;
        }
    }

    /**
     * Shows the location panel and checks bottom button 4 while closing the other panels.
     */
    public void showLocationLayout(boolean show) {
        activity.bottomNavView.setBtnCheck(0, false);
        activity.bottomNavView.setBtnCheck(1, false);
        activity.bottomNavView.setBtnCheck(3, false);
        activity.bottomNavView.setBtnCheck(4, show);
        activity.viewUtils.setVisible(R.id.device_opera_music, false);
        activity.viewUtils.setVisible(R.id.device_opera_Bottom, false);
        activity.viewUtils.setVisible(R.id.device_opera_talk, false);
        activity.viewUtils.setVisible(R.id.device_opera_location, show);
    }

    /**
     * Unlike the other panel switches, this one also hides the channel status controls. The call
     * icon reflects whether a call is already active.
     */
    public void showTalkLayout(boolean show) {
        activity.bottomNavView.setBtnCheck(0, false);
        activity.bottomNavView.setBtnCheck(1, show);
        activity.bottomNavView.setBtnCheck(3, false);
        activity.bottomNavView.setBtnCheck(4, false);
        activity.viewUtils.setVisible(R.id.device_opera_music, false);
        activity.viewUtils.setVisible(R.id.device_opera_Bottom, false);
        activity.viewUtils.setVisible(R.id.device_opera_location, false);
        activity.viewUtils.setVisible(R.id.ch_status_ctrl_lay, false);
        activity.viewUtils.setVisible(R.id.device_opera_talk, show);
        if (isTalking) {
            activity.viewUtils.setImageResource(R.id.iv_two_way_talk, R.drawable.cam_btn_hangup_n);
        } else {
            activity.viewUtils.setImageResource(R.id.iv_two_way_talk, R.drawable.cam_btn_call_n);
        }
    }

    /**
     * Shows or hides the player's loading background while the activity is alive and a player
     * exists.
     */
    public void setLoadingVisible(boolean isOpen) {
        if (activity == null || activity.isFinishing()) return;
        if (activity.videoPlayer != null)
            activity.videoPlayer.ivLoadingBg.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Sent when a call starts. Newer proxy models broadcast the current track with mode 0 and need
     * a valid index. Older models send voice control "0" whenever the list is not empty. The reply
     * goes to a NetReturnDispatcher with code 1.
     */
    public void playMusicFromList() {
        if (musicList.isEmpty() || (DeviceType.camNewProxy(activity.device.getDeviceType()) && musicIndex >= musicList.size()))
            return;
        String json = DeviceType.camNewProxy(activity.device.getDeviceType())
                ? CommandBuilder.voiceBroadcast(0, musicList.get(musicIndex).getPlay_url(), 5)
                : CommandBuilder.setVoiceCtrl("0");
        DeviceApi.getInstance().uploadDeviceData(tag, activity.getCameraId(), json, new NetReturnDispatcher(this, 1));
    }

    /**
     * Maps the touched view to a direction: top 1, bottom 2, left 3, right 4. It then runs a press
     * cycle: a press held past 1000 ms starts a continuous move, and its release sends a stop. A
     * shorter press sends a single step. Every event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int dir = 0;
        activity.videoPlayer.showCtrl(true);
        // 按钮或摇杆方向对应的云台方向
        switch (v.getId()) {
            case R.id.iv_ctrl_left:
                dir = 3;
                break;
            case R.id.iv_ctrl_top:
                dir = 1;
                break;
            case R.id.iv_ctrl_right:
                dir = 4;
                break;
            case R.id.iv_ctrl_bottom:
                dir = 2;
                break;
            default:
                // Any view other than the four buttons must carry an Integer tag from 0 to 3, as
                // the steering view does. The tag is cast and unboxed directly.
                int direction = (Integer) v.getTag();
                switch (direction) {
                    case 0:
                        dir = 3; // west
                        break;
                    case 1:
                        dir = 1; // north
                        break;
                    case 2:
                        dir = 4; // east
                        break;
                    case 3:
                        dir = 2; // south
                        break;
                }
        }

        // 按压效果
        boolean needWait = v.getId() == R.id.iv_ctrl_left || v.getId() == R.id.iv_ctrl_top || v.getId() == R.id.iv_ctrl_right
                || v.getId() == R.id.iv_ctrl_bottom;
        // 按下抬起处理
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (needWait)
                    v.setPressed(true);
                pressDownTime = System.currentTimeMillis();
                LogAppUtils.debug(pressDownTime);
                pressRunnable = new PressRepeatRunnable(dir);
                // If the press lasts 1000 ms, the runnable sends the continuous move (dir + 4).
                handler.postDelayed(pressRunnable, 1000); // 延时执行
                break;
            case MotionEvent.ACTION_UP:
                if (needWait)
                    v.setPressed(false);
                LogAppUtils.debug(System.currentTimeMillis() - pressDownTime);
                // For example, a release at 400 ms removes the pending runnable and sends one step
                // with startOrStop 0. A release at 1500 ms comes after the continuous move went
                // out at 1000 ms, so only a stop is sent.
                if (System.currentTimeMillis() - pressDownTime < 1000) {
                    if (pressRunnable != null)
                        handler.removeCallbacks(pressRunnable);
                    sendControlCommand(dir, 0);
                } else {
                    sendStopControl();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (needWait)
                    v.setPressed(false);
                // A cancelled gesture sends a stop only when the continuous move has already
                // fired.
                if (pressRunnable != null)
                    handler.removeCallbacks(pressRunnable);
                if (System.currentTimeMillis() - pressDownTime >= 1000)
                    sendStopControl();
                break;
        }
        return true;
    }

    /**
     * Uses a saved screenshot for the device as the player's loading background. It takes the
     * first file that listFiles returns, and takeScreenshot leaves only its latest shot there. A
     * missing folder or an empty folder leaves the background as it is.
     */
    public void showCoverThumbnail() {
        String dir = FileHelper.getScreenShotFolder() + File.separator + activity.device.getDeviceOrChildId();
        File f = new File(dir);
        if (!f.exists())
            return;
        File[] files = f.listFiles();
        if (files == null || files.length == 0)
            return;
        File file = files[0];
        if (file.exists()) {
            RequestBuilder<Drawable> shootCoverRequest = Glide.with(activity).asDrawable();
            shootCoverRequest.load(file);
            shootCoverRequest.into(activity.videoPlayer.ivLoadingBg);
        }
    }

    /**
     * Maps signal strength to icon bands: up to 10 is 0, 11–25 is 25, 26–50 is 50, 51–75 is 75,
     * and 76–100 is 100. For example, 60 gives the 75 icon. Values above 100 leave the icon
     * unchanged.
     */
    public void showWifiLevel(int pos, String wifiStr) {
        if (!StringUtils.isEmpty(wifiStr)) {
            int wifi = Integer.parseInt(wifiStr);
            if (wifi <= 10) {
                activity.topNavView.setBtnImage(pos, R.drawable.cam_icon_wifi_0);
            } else if (wifi <= 25) {
                activity.topNavView.setBtnImage(pos, R.drawable.cam_icon_wifi_25);
            } else if (wifi <= 50) {
                activity.topNavView.setBtnImage(pos, R.drawable.cam_icon_wifi_50);
            } else if (wifi <= 75) {
                activity.topNavView.setBtnImage(pos, R.drawable.cam_icon_wifi_75);
            } else if (wifi <= 100) {
                activity.topNavView.setBtnImage(pos, R.drawable.cam_icon_wifi_100);
            }
        }
    }


    /**
     * Posted once per touch-down with the direction captured then. When it runs, it sends a single
     * continuous-move command with startOrStop 1. A short release removes it before then.
     */
    private class PressRepeatRunnable implements Runnable { // 长按时发送持续转动指令
        private final int direction;

        PressRepeatRunnable(int dir) {
            direction = dir;
        }

        @Override
        public void run() {
            sendControlCommand(direction, 1);
        }
    }
}
