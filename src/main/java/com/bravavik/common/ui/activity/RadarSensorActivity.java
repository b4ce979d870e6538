/*
 * Shows one radar sensor's live state and settings, chosen by device type: presence and activity,
 * fall alerts, sleep and bed status, light level and switch, detection distance, hold time, and
 * today's event log. The device comes from the launching intent. onStart rebuilds the option
 * lists, requests current settings, the notice and the first log page, and registers for push
 * messages while the device is online. Pushed messages for this device reach updateRadarState,
 * which sets the screen and calls showManState. showManState shares a 7 s cooldown (dropCooldown
 * and dropTimer) with the fall branches, so a fall alert is not overwritten at once.
 */
package com.bravavik.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringDynamicUtil;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.ui.adapter.EventLogAdapter;
import dialog.FunctionsDialog;
import dialog.FunctionsDialog.FunctionItem;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import request.ListRequest;
import app.util.FastClickGuard;

/**
 * 雷达
 * 电眼
 * 人体存在
 **/
public class RadarSensorActivity extends com.bravavik.common.ui.activity.BaseActivity implements NotifyService.MessageListener {
    public static final int ZERO = 0;
    /**
     * Read from the "intent_bean" extra in setContentViewAfter and used by almost every method
     * below, so it must be set before initView and onStart use it.
     */
    DeviceBean device;
    final String tag = RadarSensorActivity.class.getName();
    /**
     * Chooses which panels initView shows and which branches updateRadarState and showManState
     * take; RB01 takes the bed and sleep branches, RD02 and RD02B the light branches.
     */
    private DeviceType deviceType;
    /**
     * Mirrors the last switch state applied by updateLightSwitch; the light-switch click sends the
     * opposite of this value.
     */
    private boolean lightOn = false;
    List<FunctionItem> sceneItems;
    /**
     * Parallel to sceneItems: index i here is the distance text for scene i, so both must keep the
     * same 7 entries in the same order, or handleStatusResult picks a wrong or missing string.
     */
    final int[] sceneDistanceRes = {
            R.string.radar_scene_default_distance,
            R.string.radar_scene_area_distance,
            R.string.radar_scene_toilet_distance,
            R.string.radar_scene_bedroom_distance,
            R.string.radar_scene_living_room_distance,
            R.string.radar_scene_office_distance,
            R.string.radar_scene_hotel_distance
    };
    private FunctionsDialog sceneDialog;
    private LinearLayout dropWarningLayout;
    /**
     * Posted 3000 ms after the fall warning is shown and removed in onDestroy so it cannot run
     * after the screen is gone.
     */
    private Runnable hideWarningTask;
    private Handler handler;
    /**
     * While true, showManState ignores the ordinary states 0, 2 and 3, so the fall text stays up;
     * only dropTimer's onFinish clears it.
     */
    private boolean dropCooldown = false; // 是否在冷却中，防止连续弹窗
    /**
     * Restarted on every fall report (body check 4 or 5), so the cooldown ends 7 s after the
     * latest one, not the first.
     */
    private CountDownTimer dropTimer;// 用于倒计时 7 秒

    private ImageView activeIcon;

    /**
     * Distance options, tags 1..7 at positions 0..6; rebuilt in onStart and shared with the
     * far-detect picker dialog.
     */
    List<FunctionItem> distanceItems;
    /**
     * Keep-time options, tags 0..6 equal to their positions, so the device value is used directly
     * as the index.
     */
    List<FunctionItem> keepTimeItems;

    /**
     * 当前人体存在状态
     * 0-无 1-静 2-动
     */
    private int envState = 0;
    /**
     * Activity level behind the animated icon (0 still, 1 slight, 2 walk, 3 run); compared so
     * Glide reloads the icon only on change.
     */
    private int bodyMotionState = 0;
    /**
     * Last radar_body_value applied; -1 means none yet, so the first real value always passes the
     * change check in updateRadarState.
     */
    private int bodyValue = -1;

    private ProgressBar activeProgress;

    private UniversalRVWithPullToRefresh logList;
    private EventLogAdapter logAdapter;
    /**
     * Last state shown by showManState; -1 lets the first report through. States 4 and 5 bypass
     * this duplicate check so a repeated fall report still restarts the cooldown.
     */
    private int lastManState = -1;

    /**
     * Takes a list position, not a metre value. An out-of-range position falls back to 0 (1 m).
     * The label shows the item's tag, so position 2 shows 3.
     */
    final void selectFarDistance(int pos) {
        // Range check also covers the device value 0, which handleStatusResult turns into -1.
        if (pos < 0 || pos >= distanceItems.size())
            pos = 0;
        // Unchecks every option first so exactly one item is checked when the dialog opens.
        for (FunctionItem item : distanceItems) {
            item.setChecked(false);
        }
        distanceItems.get(pos).setChecked(true);
        viewUtils.setText(R.id.tv_far_detect_num, "" + distanceItems.get(pos).getTag());
    }

    /**
     * Takes the position, which equals the device value here. Out of range falls back to position
     * 0 (10 s), not the 2 min default.
     */
    final void selectKeepTime(int pos) {
        if (pos < 0 || pos >= keepTimeItems.size())
            pos = 0;
        for (FunctionItem item : keepTimeItems) {
            item.setChecked(false);
        }
        keepTimeItems.get(pos).setChecked(true);
        // Each title holds one space, so "2 min" splits into number "2" and unit "min" for the two
        // text views.
        String[] name = keepTimeItems.get(pos).getTitle().split(" ");
        viewUtils.setText(R.id.tv_keep_time_num, name[0]);
        viewUtils.setText(R.id.tv_keep_time_unit, name[1]);
    }

    /**
     * -1 means no value was reported and leaves the view as is; 1 shows the light text and
     * picture, and any other value shows dark.
     */
    private void updateLightStrength(int doorStatus) {
        if (doorStatus != -1) {
            viewUtils.setText(R.id.tv_light_strength, getString((doorStatus == 1 ? R.string.radar_people_sense_light : R.string.radar_people_sense_dark)));
            viewUtils.setImageDrawable(R.id.iv_light_status, ContextCompat.getDrawable(this, doorStatus == 1 ? R.drawable.radar_pic_light_on : R.drawable.radar_pic_light_off));
        }
    }

    /**
     * Null or empty input is ignored, so a message without radar_light_switch leaves the switch
     * alone. "1" means on and anything else off.
     */
    private void updateLightSwitch(String doorSwitch) {
        if (doorSwitch == null || "".equals(doorSwitch)) {
            return;
        }
        lightOn = doorSwitch.equals("1");
        viewUtils.setText(R.id.tv_light_status, getString((lightOn ? R.string.global_opened2 : R.string.global_closed)));
        viewUtils.setTextColor(R.id.tv_light_status, getColor((lightOn ? R.color.color_1ea3ff : R.color.color_333333)));
        viewUtils.setImageDrawable(R.id.iv_light_switch, ContextCompat.getDrawable(this, lightOn ? R.drawable.socket_btn_power_h : R.drawable.socket_btn_power_n));
    }

    @Override
    protected void initData() {
        // Created here so showManState and onDestroy can use it for the delayed hide task.
        handler = new Handler();
        hideWarningTask = new ActivityDispatchRunnable(this);
        // 7000 ms total with 1000 ms ticks. Ticks do nothing; only the finish matters, because it
        // ends the fall cooldown.
        dropTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() { // 倒计时 7 秒结束，才允许再次提示
                dropCooldown = false;
            }
        };
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void initView() {
        // Without a device every later step would fail, so the screen closes with RESULT_OK at
        // once.
        if (device == null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        deviceType = device.getDeviceOrChildType();
        dropWarningLayout = (LinearLayout) viewUtils.getView(R.id.ll_drop_warning);

        viewUtils.setOnClickListener(R.id.iv_light_switch, this);
        activeIcon = (ImageView) viewUtils.getView(R.id.iv_active_icon);
        activeProgress = (ProgressBar) viewUtils.getView(R.id.pb_active);
        Glide.with(this).load(R.drawable.radar_icon_man_motionless_off).into(activeIcon);
        viewUtils.setOnClickListener(R.id.rl_health, this);
        viewUtils.setOnClickListener(R.id.rl_scene, this);
        viewUtils.setOnClickListener(R.id.rl_log_more, this);
        logList = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.rv_today_log);

        // Each case sets the title and which panels show; later checks for offline, shared device
        // and shared home can only hide more.
        String deviceName;
        switch (deviceType) {
            case RD02:
            case RD02B: {
                deviceName = getString(R.string.radar_people_sense);
                viewUtils.setVisible(R.id.iv_device_image, false);
                viewUtils.setVisible(R.id.rl_light_strength, true);
                viewUtils.setVisible(R.id.ll_breath, false);
                viewUtils.setVisible(R.id.ll_light_switch, true);
                break;
            }
            case RD02A: {
                deviceName = getString(R.string.radar_elec_eye);
                viewUtils.setVisible(R.id.iv_device_image, false);
                viewUtils.setVisible(R.id.rl_light_strength, true);
                viewUtils.setVisible(R.id.ll_light_switch, true);
                viewUtils.setVisible(R.id.ll_env_man, false);
                viewUtils.setVisible(R.id.ll_breath, false);
                viewUtils.setVisible(R.id.ll_health_scene, false);
                viewUtils.setVisible(R.id.ll_detect_distance, true);
                viewUtils.setOnClickListener(R.id.rl_far_detect, this);
                viewUtils.setOnClickListener(R.id.rl_keep_time, this);
                break;
            }
            // The default branch sits before RB01, RF01 and RHE; case order does not change
            // matching, so those types still get their own names.
            default: {
                deviceName = getString(R.string.radar_sensor);
                break;
            }
            case RB01: {
                deviceName = getString(R.string.radar_sleep);
                break;
            }
            case RF01: {
                deviceName = getString(R.string.radar_fall_alert);
                viewUtils.setVisible(R.id.rl_scene, false);
                viewUtils.setVisible(R.id.ll_breath, false);
                break;
            }
            // Last case, so reaching the end of the switch needs no break.
            case RHE: {
                deviceName = getString(R.string.radar_people_exist);
                viewUtils.setVisible(R.id.ll_breath, false);
            }
        }
        // A user-given camera name replaces the type-based title.
        if (!TextUtils.isEmpty(device.getCameraName())) {
            deviceName = device.getCameraName();
        }
        if (deviceType == DeviceType.RD02A) {
            viewUtils.setImageDrawable(R.id.iv_device_image, ContextCompat.getDrawable(this, R.drawable.radar_pic_r51));
        } else {
            viewUtils.setImageDrawable(R.id.iv_device_image, ContextCompat.getDrawable(this, R.drawable.pro_pic_radar));
        }
        viewUtils.setText(R.id.tv_breath_time, getString(R.string.radar_breath_time, 0));
        // getOnline() "1" means online. Online hides the offline label and shows the presence
        // panel for every type except RD02A. Offline hides every control panel and swaps to the
        // offline background.
        if (device.getOnline().equals("1")) {
            viewUtils.setVisible(R.id.tv_device_status, false);
            viewUtils.setVisible(R.id.ll_env_man, deviceType != DeviceType.RD02A);
        } else {
            viewUtils.setVisible(R.id.iv_device_image, false);
            viewUtils.setVisible(R.id.tv_device_status, true);
            viewUtils.setBackgroundRes(R.id.page_background, R.drawable.shape_device_offline_bg);
            viewUtils.setVisible(R.id.ll_env_man, false);
            viewUtils.setVisible(R.id.rl_scene, false);
            viewUtils.setVisible(R.id.ll_breath, false);
            viewUtils.setVisible(R.id.rl_light_strength, false);
            viewUtils.setVisible(R.id.ll_light_switch, false);
            viewUtils.setVisible(R.id.ll_detect_distance, false);
        }
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get no settings icon (empty right icon) and lose the presence, scene and
        // breath panels.
        if (device.getIsShare()) {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", deviceName);
            viewUtils.setVisible(R.id.ll_env_man, false);
            viewUtils.setVisible(R.id.rl_scene, false);
            viewUtils.setVisible(R.id.ll_breath, false);
        } else {
            // The share icon is added only for owned devices of types that allow sharing; it
            // appears as RIGHT_SECOND in handleNavClick.
            if (DeviceType.isShowShare(device.getDeviceType())) {
                navBar.setRightSecView(R.drawable.nav_icon_share_b_n);
            }
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, deviceName);
        }
        // In a shared home the presence and breath panels are hidden even for owned devices.
        if (UserSessionManager.getInstance().isShareHome()) {
            viewUtils.setVisible(R.id.ll_env_man, false);
            viewUtils.setVisible(R.id.ll_breath, false);
        }
        navBar.setBG(R.color.transparent);
        navBar.setOnNavBarClick(navBarItem -> handleNavClick(this, navBarItem));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch handles one of the ids registered in initView; rl_far_detect and
        // rl_keep_time are registered only for RD02A.
        if (id == R.id.rl_health) {
            Intent intent = new Intent(this, RadarSensorStatisticActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        } else if (id == R.id.rl_scene) {
            // sceneItems is rebuilt in every onStart, so a reused dialog must be given the current
            // list before it shows again.
            if (sceneDialog != null) {
                sceneDialog.hide();
                sceneDialog.setItems(sceneItems);
            } else {
                sceneDialog = new FunctionsDialog(this, null, sceneItems, new SensorOptionListener() {
                    @Override
                    public void onItemSelected(int item) {
                        // The chosen position is sent as radar_scenes; handleStatusResult later
                        // reads the same number back as the index into sceneItems and
                        // sceneDistanceRes.
                        String command = CommandBuilder.buildSingle("radar_scenes", item);
                        try {
                            // Here `this` is the anonymous listener, not the activity; the handler
                            // reaches the screen through the listener's activity field.
                            DeviceApi.getInstance().uploadDeviceData(tag, device.getDeviceOrChildId(), command, new ConfigHandler(this, item));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            sceneDialog.show();
        } else if (id == R.id.rl_log_more) {
            Intent intent = new Intent(this, LogRecordActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        } else if (id == R.id.iv_light_switch) {
            //开关
            String status = (lightOn ? "1" : "0");
            status = status.equals("0") ? "1" : "0";
            String command = CommandBuilder.buildSingle("radar_light_switch", status.equals("1") ? 1 : 0);
            try {
                DeviceApi.getInstance().uploadDeviceData(tag, device.getDeviceOrChildId(), command, new DelayedSwitchCallback(this,status));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_far_detect) {
            // A new dialog on each click, built on the shared distanceItems so the checked mark
            // follows selectFarDistance; the 0 passed to the listener marks the distance picker.
            new FunctionsDialog(this,
                    getString(R.string.radar_elec_eye_far_detect),
                    distanceItems,
                    new RadarSensorPickListener(this, 0)).show();
        } else if (id == R.id.rl_keep_time) {
            // Same pattern for keep time; the 1 passed to the listener marks the keep-time picker.
            new FunctionsDialog(this,
                    getString(R.string.radar_elec_eye_no_people),
                    keepTimeItems,
                    new RadarSensorPickListener(this, 1)).show();
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.transparent);
        // Both the device bean and the later intents use the "intent_bean" key.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_radar_sensor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing scene dialog so it is not left attached to a finished
        // activity.
        if (sceneDialog != null && sceneDialog.isShowing())
            sceneDialog.dismiss();
        // Drops a pending hide task posted by showManState so it cannot run after destroy.
        if (handler != null && hideWarningTask != null)
            handler.removeCallbacks(hideWarningTask);
        // Cancels the cooldown timer; nulling it means any later showManState call would fail.
        if (dropTimer != null) {
            dropTimer.cancel();
            dropTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers only when online; onStop uses the same check, so registering and removing stay
        // paired as long as the online value does not change in between.
        if (device.getOnline().equals("1"))
            BaseContext.instance.addNotifyListener(this);

        // Rebuilt on every start, so checks revert to defaults (scene 0, 1 m, 2 min) until the
        // sync response in handleStatusResult marks the device values.
        sceneItems = new ArrayList<>();
        sceneItems.add(new FunctionItem(getString(R.string.radar_scene_default), "", true, R.color.color_1ea3ff, R.color.color_333333));
        sceneItems.add(new FunctionItem(getString(R.string.radar_scene_area_detect), "", false, R.color.color_1ea3ff, R.color.color_333333));
        sceneItems.add(new FunctionItem(getString(R.string.radar_scene_toilet), "", false, R.color.color_1ea3ff, R.color.color_333333));
        sceneItems.add(new FunctionItem(getString(R.string.radar_scene_bedroom), "", false, R.color.color_1ea3ff, R.color.color_333333));
        sceneItems.add(new FunctionItem(getString(R.string.radar_scene_living_room), "", false, R.color.color_1ea3ff, R.color.color_333333));
        sceneItems.add(new FunctionItem(getString(R.string.radar_scene_office), "", false, R.color.color_1ea3ff, R.color.color_333333));
        sceneItems.add(new FunctionItem(getString(R.string.radar_scene_hotel), "", false, R.color.color_1ea3ff, R.color.color_333333));

        distanceItems = new ArrayList<>();
        distanceItems.add(new FunctionItem("1 m", 1, true, R.color.color_1ea3ff, R.color.color_333333));
        distanceItems.add(new FunctionItem("2 m", 2, false, R.color.color_1ea3ff, R.color.color_333333));
        distanceItems.add(new FunctionItem("3 m", 3, false, R.color.color_1ea3ff, R.color.color_333333));
        distanceItems.add(new FunctionItem("4 m", 4, false, R.color.color_1ea3ff, R.color.color_333333));
        distanceItems.add(new FunctionItem("5 m", 5, false, R.color.color_1ea3ff, R.color.color_333333));
        distanceItems.add(new FunctionItem("6 m", 6, false, R.color.color_1ea3ff, R.color.color_333333));
        distanceItems.add(new FunctionItem("7 m", 7, false, R.color.color_1ea3ff, R.color.color_333333));

        keepTimeItems = new ArrayList<>();
        keepTimeItems.add(new FunctionItem("10 s", 0, false, R.color.color_1ea3ff, R.color.color_333333));
        keepTimeItems.add(new FunctionItem("30 s", 1, false, R.color.color_1ea3ff, R.color.color_333333));
        keepTimeItems.add(new FunctionItem("1 min", 2, false, R.color.color_1ea3ff, R.color.color_333333));
        keepTimeItems.add(new FunctionItem("2 min", 3, true, R.color.color_1ea3ff, R.color.color_333333));
        keepTimeItems.add(new FunctionItem("3 min", 4, false, R.color.color_1ea3ff, R.color.color_333333));
        keepTimeItems.add(new FunctionItem("5 min", 5, false, R.color.color_1ea3ff, R.color.color_333333));
        keepTimeItems.add(new FunctionItem("10 min", 6, false, R.color.color_1ea3ff, R.color.color_333333));

        // Asks for the five setting keys that handleStatusResult reads; listener code 0 marks this
        // request and 1 the notice request.
        String command = CommandBuilder.buildSubdevIdList("", new String[]{"radar_scenes", "radar_light_switch", "radar_light_inty", "radar_check_de", "radar_status_kt"});
        DeviceApi.getInstance().syncDeviceData(tag, device.getDeviceOrChildId(), command, new RadarSensorNetListener(this, 0));
        DeviceApi.getInstance().getDeviceNotice(tag, device.getDeviceOrChildId(), new RadarSensorNetListener(this, 1));

        // The list's built-in first load is turned off and custom data on; results go to
        // handleLogResult, which builds the rows itself.
        logList.setISFirstDeal(false);
        logList.isCustomData(true);
        logAdapter = new EventLogAdapter(this, deviceType, new RadarMsgItemTypeSupport(this));
        showLoadingDialog();
        ListRequest listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().gatewayLogUrl));
        // Start time is today's midnight as a timestamp, so the list holds only today's events,
        // fetched page by page by the "page" key.
        listRequest.setParams(DeviceApi.getInstance().buildStartTime(device.getCameraId(), String.valueOf(DateUtils.dataToTimestamp(DateUtils.getCurrentData() + " 00:00:00"))));
        listRequest.setDataKey("data");
        listRequest.setTag(tag);
        listRequest.setPageKey("page");
        listRequest.setPageable(true);
        listRequest.setResultListener((entity, type) -> handleLogResult(this, entity, type));
        logList.loadData(listRequest, logAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (device.getOnline().equals("1"))
            BaseContext.instance.removeNotifyListener(this);
    }

    @Override
    public void onMessageReceived(String message) {
        // Drops messages for other devices and those with none of the eight keys updateRadarState
        // reads, so no UI work is posted for them.
        if (message == null)
            return;
        try {
            Map map = JsonUtils.jsonToMap(message);
            // A missing device_id becomes "", which never matches, so such messages are dropped.
            String deviceId = map.get("device_id") == null ? "" : ResultUtils.getStringFromResult(map, "device_id");
            if (deviceId == null || !deviceId.equals(device.getDeviceOrChildId()))
                return;
            Map data = ResultUtils.getMapFromResult(map, "data");
            if (data.get("radar_body_check") == null && data.get("radar_body_value") == null && data.get("radar_bed_check") == null && data.get("radar_near_far") == null && data.get("radar_sleep_check") == null && data.get("radar_breath") == null && data.get("radar_light_inty") == null && data.get("radar_light_switch") == null)
                return;

            // Network callbacks may arrive off the main thread; view updates are posted to the UI
            // thread.
            runOnUiThread(new ActivityDataDispatchRunnable(this, data));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole body is skipped for RB01, which shows bed and sleep state instead. Codes: 0 none,
     * 2 moving, 3 still, 4 fall, 5 possible fall.
     */
    private void showManState(int bodyCheck) {
        // Repeats of 0, 2 or 3 are ignored; 4 and 5 always go on so each report restarts the
        // cooldown and timer.
        if (bodyCheck != 4 && bodyCheck != 5 && lastManState == bodyCheck)
            return;
        if (deviceType != DeviceType.RB01) {
            // Ordinary states write to tv_detect_man_state on RD02A and tv_man_state elsewhere;
            // the fall branches always use tv_man_state.
            if (bodyCheck == 0 && !dropCooldown) {
                viewUtils.setText(deviceType == DeviceType.RD02A ? R.id.tv_detect_man_state : R.id.tv_man_state, getString(R.string.radar_people_no));
                viewUtils.setTextColor(deviceType == DeviceType.RD02A ? R.id.tv_detect_man_state : R.id.tv_man_state, getColor(R.color.color_333333));
                viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(this, R.drawable.radar_icon_man_motionless_off));
            } else if (bodyCheck == 2 && !dropCooldown) {
                viewUtils.setText(deviceType == DeviceType.RD02A ? R.id.tv_detect_man_state : R.id.tv_man_state, getString(R.string.radar_people_active));
                viewUtils.setTextColor(deviceType == DeviceType.RD02A ? R.id.tv_detect_man_state : R.id.tv_man_state, getColor(R.color.color_1ea3ff));
                viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(this, R.drawable.radar_icon_man_walk_on));
            } else if (bodyCheck == 3 && !dropCooldown) {
                viewUtils.setText(deviceType == DeviceType.RD02A ? R.id.tv_detect_man_state : R.id.tv_man_state, getString(R.string.radar_people_still));
                viewUtils.setTextColor(deviceType == DeviceType.RD02A ? R.id.tv_detect_man_state : R.id.tv_man_state, getColor(R.color.color_1ea3ff));
                viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(this, R.drawable.radar_icon_man_motionless_on));
            } else if (bodyCheck == 4) {
                dropCooldown = true; // 锁定
                dropTimer.cancel();
                dropTimer.start();
                // Posts the hide only when the warning was hidden, so repeated falls within 3 s do
                // not stack hide tasks.
                if (dropWarningLayout.getVisibility() == View.GONE) {
                    dropWarningLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(hideWarningTask, 3000);
                }
                viewUtils.setText(R.id.tv_man_state, getString(R.string.radar_people_drop));
                viewUtils.setTextColor(R.id.tv_man_state, getColor(R.color.color_fb2a2d));
                viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(this, R.drawable.radar_icon_man_motionless_on));
            } else if (bodyCheck == 5) {
                dropCooldown = true; // 锁定
                dropTimer.cancel();
                dropTimer.start();
                viewUtils.setText(R.id.tv_man_state, getString(R.string.radar_drop_maybe));
                viewUtils.setTextColor(R.id.tv_man_state, getColor(R.color.color_2ECC71));
                viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(this, R.drawable.radar_icon_man_motionless_on));
            }
            // During the cooldown a blocked ordinary state is not recorded, so it is not seen as a
            // duplicate once the cooldown ends.
            if (!dropCooldown) {
                lastManState = bodyCheck;
            } else if (bodyCheck == 4 || bodyCheck == 5) {
                lastManState = bodyCheck;
            }
        }
    }

    public static void handleNavClick(RadarSensorActivity activity, CommonNavBar.NavBarItem navBarItem) {
        // Back returns RESULT_OK; settings open for result with request code 100, behind a
        // fast-click guard so a double tap cannot open two copies.
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(activity, DeviceSettingsActivity.class);
                intent.putExtra("intent_bean", activity.device);
                activity.startActivityForResult(intent, 100);
            }
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_SECOND) {
            Intent intent = new Intent(activity, FamilyListActivity.class);
            intent.putExtra("intent_string", activity.device);
            activity.startActivity(intent);
        }
    }

    public static void handleLogResult(RadarSensorActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        // Called for every page result, success or failure, so the loading dialog shown in onStart
        // is always closed.
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // An empty page returns before anything is cleared, so an empty first page leaves the
            // adapter's current rows.
            List list = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            if (list.isEmpty())
                return;
            List<Map<String, Object>> listTemp = new ArrayList<>();
            // Builds rows with a date header ("mIsHead" "1") before the first event of each day
            // and marks events "2". Example: events on days A, A, B give header A, A1, A2, header
            // B, B1.
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = (Map) list.get(i);
                map.put("mIsHead", "2");
                // First item of page 1: clear the old rows, since this is a fresh load, and always
                // open with a header.
                if (1 == activity.logList.getPage() && i == 0) {
                    activity.logAdapter.clear();
                    Map<String, Object> map_1 = new HashMap<>();
                    map_1.put("event_time", ((Map) list.get(i)).get("event_time"));
                    map_1.put("mIsHead", "1");
                    listTemp.add(map_1);
                } else if (i == 0) {
                    Map<String, Object> listoOld = (Map<String, Object>) activity.logAdapter.getAllData().get(activity.logAdapter.getAllData().size() - 1);
                    String timeOld = DateUtils.formatTime(ResultUtils.getStringFromResult(listoOld, "event_time"), "yyyy-MM-dd");
                    String timeNew = DateUtils.formatTime(ResultUtils.getStringFromResult(map, "event_time"), "yyyy-MM-dd");
                    if (!timeOld.equals(timeNew)) {
                        Map<String, Object> map_1 = new HashMap<>();
                        map_1.put("event_time", map.get("event_time"));
                        map_1.put("mIsHead", "1");
                        listTemp.add(map_1);
                    }
                } else {
                    Map<String, Object> listoOld = (Map<String, Object>) list.get(i - 1);
                    String timeOld = DateUtils.formatTime(ResultUtils.getStringFromResult(listoOld, "event_time"), "yyyy-MM-dd");
                    String timeNew = DateUtils.formatTime(ResultUtils.getStringFromResult(map, "event_time"), "yyyy-MM-dd");
                    if (!timeOld.equals(timeNew)) {
                        Map<String, Object> map_1 = new HashMap<>();
                        map_1.put("event_time", ((Map) list.get(i)).get("event_time"));
                        map_1.put("mIsHead", "1");
                        listTemp.add(map_1);
                    }
                }
                listTemp.add(map);
            }

            activity.logAdapter.addAll(listTemp);
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * On success the sent status is applied as the new switch state; on failure the view keeps its
     * old state and a toast shows the reason.
     */
    public static void handleLightSwitchResult(RadarSensorActivity activity, String status, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            activity.updateLightSwitch(status);
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    public static void handleStatusResult(RadarSensorActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            Map result = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");

            // Skips both a missing and an empty light value; the value comes as a string and is
            // parsed to the int updateLightStrength expects.
            if (result.get("radar_light_inty") != null) {
                if (!"".equals(result.get("radar_light_inty"))) {
                    activity.updateLightStrength(Integer.parseInt(ResultUtils.getStringFromResult(result, "radar_light_inty")));
                }
            }
            if (result.get("radar_scenes") != null) {
                // Out-of-range scene numbers fall back to scene 0. The same index picks the title
                // from sceneItems and the distance text from sceneDistanceRes.
                int selectPos = ResultUtils.getIntFromResult(result, "radar_scenes");
                if (selectPos < 0 || selectPos >= activity.sceneItems.size())
                    selectPos = 0;
                for (FunctionItem item : activity.sceneItems) {
                    item.setChecked(false);
                }
                activity.sceneItems.get(selectPos).setChecked(true);
                activity.viewUtils.setText(R.id.tv_scene, activity.sceneItems.get(selectPos).getTitle());
                activity.viewUtils.setText(R.id.tv_scene_distance, StringDynamicUtil.INSTANCE().getResString(activity.sceneDistanceRes[selectPos]));
            }
            if (result.get("radar_light_switch") != null) {
                activity.updateLightSwitch(ResultUtils.getStringFromResult(result, "radar_light_switch"));
            }
            if (result.get("radar_check_de") != null) {
                // The device reports 1..7 metres and the list is 0-based, so 3 becomes position 2.
                activity.selectFarDistance(ResultUtils.getIntFromResult(result, "radar_check_de") - 1);
            }
            if (result.get("radar_status_kt") != null) {
                // The keep-time value is already a list position, so it is used as is.
                activity.selectKeepTime(ResultUtils.getIntFromResult(result, "radar_status_kt"));
            }
        } else {
            // Failures are shown only for online devices, since an offline device's sync is
            // expected to fail.
            if (activity.device.isOnLine()) {
                activity.showToast(operationResultType.getMessage());
            }
        }
    }

    public static void updateRadarState(RadarSensorActivity activity, Map data) {
        // Absent keys read as -1 and are skipped. Breath 0 uses grey text; any other value uses
        // blue, with the number put into the breath string.
        int breathTime = data.get("radar_breath") == null ? -1 : ResultUtils.getIntFromResult(data, "radar_breath");
        if (breathTime != -1) {
            if (breathTime == 0)
                activity.viewUtils.setTextColor(R.id.tv_breath_time, activity.getColor(R.color.color_333333));
            else
                activity.viewUtils.setTextColor(R.id.tv_breath_time, activity.getColor(R.color.color_1ea3ff));
            activity.viewUtils.setText(R.id.tv_breath_time, activity.getString(R.string.radar_breath_time, breathTime));
        }
        int bodyValue = data.get("radar_body_value") == null ? -1 : ResultUtils.getIntFromResult(data, "radar_body_value");
        // Runs only when the value changes, so repeated reports cost no UI work. Any showManState
        // call from this block also needs a new value.
        if (bodyValue != -1 && bodyValue != activity.bodyValue) {
            activity.bodyValue = bodyValue;
            // The animated setProgress overload exists only from API 24 (N); older versions set it
            // without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.activeProgress.setProgress(bodyValue, true);
            } else {
                activity.activeProgress.setProgress(bodyValue);
            }
            int manState, newStatus;
            // Maps the value to presence (0 none, 1 still, 2 active) and motion level. Example: 30
            // falls in 21..60, giving status 2, motion 2 (walk). 0 also hides the activity panel.
            if (bodyValue == 0) {
                //无活动
                newStatus = 0;
                manState = 0;
                activity.viewUtils.setText(R.id.tv_active_state, activity.getString(R.string.radar_people_still));
                activity.viewUtils.setText(R.id.tv_active_des, activity.getString(R.string.radar_still_tip));
                activity.viewUtils.setVisible(R.id.rl_active, false);
            } else {
                activity.viewUtils.setVisible(R.id.rl_active, activity.deviceType != DeviceType.RD02A);
                if (1 <= bodyValue && bodyValue <= 5) {
                    //静止
                    newStatus = 1;
                    manState = 0;
                    activity.viewUtils.setText(R.id.tv_active_state, activity.getString(R.string.radar_people_still));
                    activity.viewUtils.setText(R.id.tv_active_des, activity.getString(R.string.radar_still_tip));
                } else if (6 <= bodyValue && bodyValue <= 20) {
                    //轻微活动
                    newStatus = 2;
                    manState = 1;
                    activity.viewUtils.setText(R.id.tv_active_state, activity.getString(R.string.radar_little_move));
                    activity.viewUtils.setText(R.id.tv_active_des, activity.getString(R.string.radar_little_move_tip));
                } else if (21 <= bodyValue && bodyValue <= 60) {
                    //走动
                    newStatus = 2;
                    manState = 2;
                    activity.viewUtils.setText(R.id.tv_active_state, activity.getString(R.string.radar_walk));
                    activity.viewUtils.setText(R.id.tv_active_des, activity.getString(R.string.radar_walk_tip));
                } else if (61 <= bodyValue) {
                    //跑动
                    newStatus = 2;
                    manState = 3;
                    activity.viewUtils.setText(R.id.tv_active_state, activity.getString(R.string.radar_run));
                    activity.viewUtils.setText(R.id.tv_active_des, activity.getString(R.string.radar_run_tip));
                } else {
                    //负值，不更新文字
                    newStatus = 2;
                    manState = 0;
                }
            }
            // Presence text changes only on change. RB01 shows still or active; other types show a
            // plain "has people".
            if (activity.envState != newStatus) {
                activity.envState = newStatus;
                if (newStatus == 0) {
                    activity.viewUtils.setText(R.id.tv_env_state, activity.getString(R.string.radar_env_no_people));
                    activity.viewUtils.setTextColor(R.id.tv_env_state, activity.getColor(R.color.color_333333));
                    activity.viewUtils.setImageDrawable(R.id.iv_env_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_envir_off));
                } else {
                    activity.viewUtils.setTextColor(R.id.tv_env_state, activity.getColor(R.color.color_1ea3ff));
                    activity.viewUtils.setImageDrawable(R.id.iv_env_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_envir_on));
                    if (activity.deviceType != DeviceType.RB01) {
                        activity.viewUtils.setText(R.id.tv_env_state, activity.getString(R.string.radar_env_have_people));
                    } else if (newStatus == 1) {
                        activity.viewUtils.setText(R.id.tv_env_state, activity.getString(R.string.radar_people_still));
                    } else if (newStatus == 2) {
                        activity.viewUtils.setText(R.id.tv_env_state, activity.getString(R.string.radar_people_active));
                    }
                }
            }
            // The motion icon is loaded with Glide only when the level changes. A negative value
            // gives level 0, the still icon.
            if (activity.bodyMotionState != manState) {
                activity.bodyMotionState = manState;
                if (manState ==0 ) {
                    Glide.with(activity).load(R.drawable.radar_icon_man_motionless_off).into(activity.activeIcon);
                } else if (manState ==1 ) {
                    Glide.with(activity).load(R.drawable.move).into(activity.activeIcon);
                } else if (manState ==2 ) {
                    Glide.with(activity).load(R.drawable.walk).into(activity.activeIcon);
                }else if (manState ==3 ) {
                    Glide.with(activity).load(R.drawable.run).into(activity.activeIcon);
                }
            }
            // Turns presence into showManState codes for non-RB01 types: none→0, still→3,
            // active→2. In the same message a fall code below can still override it.
            if (activity.deviceType != DeviceType.RB01) {
                if (newStatus == 0) {
                    activity.showManState(0);
                } else if (newStatus == 1) {
                    activity.showManState(3);
                } else if (newStatus == 2) {
                    activity.showManState(2);
                }
            }
        }

        int bodyCheck = data.get("radar_body_check") == null ? -1 : ResultUtils.getIntFromResult(data, "radar_body_check");
        // Only fall codes 4 and 5 come from radar_body_check; presence codes come from the body
        // value above.
        if (bodyCheck == 4 || bodyCheck == 5) {
            activity.showManState(bodyCheck);
        }

        // For RB01, bed, near/far and sleep all write tv_man_state, in that order, so when a
        // message holds several the sleep state shows last.
        int bodyBed = data.get("radar_bed_check") == null ? -1 : ResultUtils.getIntFromResult(data, "radar_bed_check");
        if (activity.deviceType == DeviceType.RB01 && bodyBed != -1) {
            if (bodyBed == 1) {
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_go_bed));
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_1ea3ff));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_walk_on));
            } else if (bodyBed == 0) {
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_leave_bed));
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_1ea3ff));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_walk_on));
            }
        }

        int nearfar = data.get("radar_near_far") == null ? -1 : ResultUtils.getIntFromResult(data, "radar_near_far");
        if (activity.deviceType == DeviceType.RB01 && nearfar != -1) {
            if (nearfar == 0) {
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_333333));
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_people_no));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_motionless_off));
            } else if (nearfar == 1) {
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_1ea3ff));
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_near));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_walk_on));
            } else if (nearfar == 2) {
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_1ea3ff));
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_far));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_walk_on));
            }
        }

        int sleepCheck = data.get("radar_sleep_check") == null ? -1 : ResultUtils.getIntFromResult(data, "radar_sleep_check");
        if (activity.deviceType == DeviceType.RB01 && sleepCheck != -1) {
            if (sleepCheck == 0) {
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_awake));
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_1ea3ff));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_motionless_on));
            } else if (sleepCheck == 1) {
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_l_sleep));
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_1ea3ff));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_motionless_on));
            } else if (sleepCheck == 2) {
                activity.viewUtils.setText(R.id.tv_man_state, activity.getString(R.string.radar_d_sleep));
                activity.viewUtils.setTextColor(R.id.tv_man_state, activity.getColor(R.color.color_1ea3ff));
                activity.viewUtils.setImageDrawable(R.id.iv_man_state, ContextCompat.getDrawable(activity, R.drawable.radar_icon_man_motionless_on));
            }
        }

        // A missing key gives -1, which updateLightStrength ignores; light fields apply only to
        // RD02 and RD02B.
        int doorStatus = data.get("radar_light_inty") == null ? -1 : ResultUtils.getIntFromResult(data, "radar_light_inty");
        if (activity.deviceType == DeviceType.RD02B || activity.deviceType == DeviceType.RD02) {
            activity.updateLightStrength(doorStatus);
        }

        // An absent key is left to updateLightSwitch, which ignores null or empty strings.
        String doorSwitch = ResultUtils.getStringFromResult(data, "radar_light_switch");
        if (activity.deviceType == DeviceType.RD02B || activity.deviceType == DeviceType.RD02) {
            activity.updateLightSwitch(doorSwitch);
        }
    }

    /**
     * Hides the warning only if it is showing and the layout exists, so calling it twice or before
     * initView has no effect.
     */
    public static void hideDropWarning(RadarSensorActivity activity) {
        if (activity.dropWarningLayout != null && activity.dropWarningLayout.getVisibility() == View.VISIBLE) {
            activity.dropWarningLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Listener of the scene dialog. ConfigHandler and ActivityResultListener reach the screen
     * through its activity field.
     */
    abstract class SensorOptionListener implements FunctionsDialog.FunctionsListener {
        final RadarSensorActivity activity = RadarSensorActivity.this;
    }
}
