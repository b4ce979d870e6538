/*
 * Settings screen for one device, whose bean, shortcut-key list, vibrate flag and permission index
 * arrive as intent extras. initView reads those extras and then, by device type, shows or hides
 * rows and attaches switch listeners; initData depends on the bean set there and requests the
 * device's notice settings. Taps open other screens, switch changes send settings requests, and
 * the static handlers take the screen as an argument to update its views and fields from request
 * results. State shared across these paths is the device bean, the radar push-switch map, the
 * sensitivity item list and the permission index. Results from child screens change that state,
 * and onBackPressed hands it back to the caller.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.MapBuilder;
import app.ui.adapter.NetReturnCallback;
import db.CameraDbHelper;
import app.device3.DeviceBean;
import dialog.FunctionsDialog;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.LinkController;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.util.DialogManager;
import app.util.FastClickGuard;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSettingsActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    /**
     * Full class name, passed as the request tag on every DeviceApi call made from this screen.
     */
    public static final String TAG = DeviceSettingsActivity.class.getName();
    /**
     * Device being configured, read from the "intent_bean" extra in initView. Later steps change
     * its name, group id and child type, and onBackPressed returns it to the caller.
     */
    private DeviceBean deviceBean;
    /**
     * Sensitivity picker, created on the first tap of the sensitivity row and reused afterwards,
     * with its item list refreshed before each show.
     */
    private FunctionsDialog sensitivityDialog;
    /**
     * Options for the sensitivity picker, built once by initSensitivityItems. Each item's tag is
     * the integer sent as "radar_sensitivity", and onSettingsLoaded sets the checked flag on the
     * item that matches the device's reported value.
     */
    List<FunctionsDialog.FunctionItem> sensitivityItems;
    /**
     * Only vibrateState has the initializer of 1; usePermissionIndex starts at 0. initView
     * overwrites both from extras. usePermissionIndex holds 0 or 1, is sent to
     * UsePermissionActivity as the boolean "index == 0", and is rebuilt from the inverted boolean
     * that comes back.
     */
    private int usePermissionIndex,vibrateState = 1;
    /**
     * Shortcut-key entries passed in as "SENSOR". A result with request code 5 replaces its
     * contents, and onBackPressed returns the list as "data" only when it is non-null.
     */
    private List<Map<String,Object>> sensorList;
    /**
     * Container for the per-event radar push switches. It is visible only while the master radar
     * push switch is on.
     */
    private LinearLayout radarMessageSettingsLayout;
    /**
     * On/off state of each per-event radar push switch, keyed by the same keys the server uses.
     * initView seeds only the keys for the rows the current radar model shows, so checks for "all
     * closed" count only those rows.
     */
    private final Map<String,Boolean> pushSwitchStates = new ArrayMap<>();


    /**
     * Layout inflated for this screen; every view id used below must exist in it.
     */
    @Override
    protected int setContentById() {
        return R.layout.activity_device_setting;
    }

    /**
     * Requests the device's notice settings with the child device id when it is non-empty,
     * otherwise with the camera id. onPushSettingsLoaded dismisses the loading dialog shown here.
     */
    @Override
    protected void initData() {
        showLoadingDialog();
        DeviceApi.getInstance().getDeviceNotice(TAG, TextUtils.isEmpty(deviceBean.getChildDeviceId()) ? deviceBean.getCameraId(): deviceBean.getChildDeviceId(), new DeviceSettingsNetListener(this, 0));
    }

    /**
     * The extras are read first because every branch below, and initData, dereferences deviceBean.
     * "VIBRATE" defaults to 1 (switch on) and "USE_PERMISSION_INDEX" defaults to 0.
     */
    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        sensorList = (List<Map<String, Object>>) getIntent().getSerializableExtra("SENSOR");
        vibrateState = getIntent().getIntExtra("VIBRATE",1);
        usePermissionIndex = getIntent().getIntExtra("USE_PERMISSION_INDEX", 0);
        // The session user type is the child type when there is one, otherwise the device's own
        // type. The Wi-Fi reset path later changes this value again.
        SessionManager.getInstance().setUser(deviceBean.getChildDeviceType() == null ? deviceBean.getDeviceType() : deviceBean.getChildDeviceType());
        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.global_setting));
        commonNavBar.setOnNavBarClick(new NavBarClickListener(this));
        radarMessageSettingsLayout = (LinearLayout) viewUtils.getView(R.id.ll_radar_message_send_settings);
        viewUtils.setOnClickListener(R.id.camera_settings_info_lay, this);
        viewUtils.setOnClickListener(R.id.device_rooms, this);
        viewUtils.setOnClickListener(R.id.device_status_sync, this);
        viewUtils.setOnClickListener(R.id.device_edit_sin, this);
        viewUtils.setOnClickListener(R.id.camera_settings_wifi_lay, this);
        viewUtils.setOnClickListener(R.id.et_timing, this);
        viewUtils.setOnClickListener(R.id.et_door_curtain_dir, this);
        viewUtils.setOnClickListener(R.id.et_door_curtain_style, this);
        viewUtils.setOnClickListener(R.id.ev_keystroke_setting, this);
        viewUtils.setOnClickListener(R.id.et_error_record, this);
        viewUtils.setOnClickListener(R.id.ev_intelligent_linkage, this);
        viewUtils.setOnClickListener(R.id.ev_radar_smart_scene, this);
        viewUtils.setOnClickListener(R.id.ev_radar_alarm_setting, this);
        viewUtils.setOnClickListener(R.id.ev_radar_sensitivity_setting, this);
        viewUtils.setOnClickListener(R.id.et_offline_help, this);
        viewUtils.setOnClickListener(R.id.tv_delete_devices, this);
        viewUtils.setOnClickListener(R.id.device_child_admin, this);
        // The branches below form one if/else chain, so only the first match applies. An infrared
        // child device, for example, never reaches the light or gateway checks even if later tests
        // would also accept it.
        if (DeviceType.isInfraredChildDevice(deviceBean.getDeviceType())) { // 红外子设备
            viewUtils.setVisible(R.id.et_offline_help, false);
            // isRemote is a numeric string. The value 1 adds the edit row and its separator bar;
            // onBackPressed and handleNavBarClick use the same test to close without returning a
            // result.
            if (deviceBean.getIsRemote() != null && 1 == Integer.parseInt(deviceBean.getIsRemote())) {
                viewUtils.setVisible(R.id.device_edit_sin, true);
                viewUtils.setVisible(R.id.v_bar, true);
            }
            // The vibrate switch starts on only when the VIBRATE extra is 1. It uses a separate
            // SettingsEntryListener, so its changes do not pass through onSwitchCheckChanged.
            viewUtils.setVisible(R.id.device_vibrate, true);
            ((EntryView)viewUtils.getView(R.id.device_vibrate)).setSwitchChecked(1 == vibrateState);
            ((EntryView)viewUtils.getView(R.id.device_vibrate)).setSwitchCheckListener(new SettingsEntryListener(this));

        } else if (DeviceType.isLight(deviceBean.getDeviceOrChildType())) {
            // Lights match on the child type when present, otherwise the device type, as
            // getDeviceOrChildType suggests; they gain the timing row.
            viewUtils.setVisible(R.id.et_timing, true);
        } else if (DeviceType.isGateway(deviceBean.getDeviceType()) && deviceBean.getChildDeviceType() == null) {   // 网关
            // The one-key alarm only loses the offline-help row. Any other bare gateway also hides
            // the push switch, shortcut key and timing rows.
            if (DeviceType.OneKey == deviceBean.getDeviceType()) { // 一键报警器
                viewUtils.setVisible(R.id.et_offline_help, false); // 隐藏断网帮助
            } else {
                viewUtils.setVisible(R.id.camera_open_setting_lay, false);
                viewUtils.setVisible(R.id.ev_keystroke_setting, false);
                viewUtils.setVisible(R.id.et_timing, false);
                viewUtils.setVisible(R.id.et_offline_help, false);
            }
        } else if (DeviceType.isGatewayChildDevice(deviceBean.getChildDeviceType())) { // 网关子设备，也要判断子设备类型
            // Curtain devices get the direction row; only GCM also gets the style row. Both rows
            // open UsePermissionActivity with request code 2.
            if (DeviceType.isDoorCurtainSeries(deviceBean.getChildDeviceType())) { // 窗帘机
                viewUtils.setVisible(R.id.et_door_curtain_dir, true);
                if (DeviceType.GCM == deviceBean.getChildDeviceType()) {
                    viewUtils.setVisible(R.id.et_door_curtain_style, true);
                }

            } else if (DeviceType.isGatewaySensor(deviceBean.getChildDeviceType()) && DeviceType.GTE != deviceBean.getChildDeviceType()) { // 网关传感器
                viewUtils.setVisible(R.id.camera_open_setting_lay, true);
            } else if (DeviceType.isSwitchDevice(deviceBean.getChildDeviceType()) || DeviceType.GC1 == deviceBean.getChildDeviceType()) { // 网关开关
                viewUtils.setVisible(R.id.device_status_sync, true);
            }

            // These two checks are separate ifs, so a device can gain timing and shortcut-key rows
            // on top of the row chosen by the chain above.
            if (DeviceType.GC1 == deviceBean.getChildDeviceType() || DeviceType.isSwitchDevice(deviceBean.getChildDeviceType())) {
                viewUtils.setVisible(R.id.et_timing, true);
            }
            if (DeviceType.isSceneSwitch(deviceBean.getChildDeviceType())) { // 网关开关和网关遥控器显示快捷键设置
                viewUtils.setVisible(R.id.ev_keystroke_setting, true);
            }
            ((EntryView) viewUtils.getView(R.id.camera_open_setting_lay)).setSwitchCheckListener(this);
        } else if (DeviceType.HUA160 == deviceBean.getDeviceType() || DeviceType.HUA320 == deviceBean.getDeviceType()) {
            viewUtils.setVisible(R.id.camera_settings_wifi_lay, true);
        } else if (DeviceType.WP1 == deviceBean.getDeviceType()) {
            viewUtils.setVisible(R.id.et_error_record, true);
            viewUtils.setVisible(R.id.camera_settings_wifi_lay, true);
        } else if (DeviceType.HUA007A == deviceBean.getDeviceType()) {
            viewUtils.setVisible(R.id.ev_intelligent_linkage, true);
            viewUtils.setVisible(R.id.camera_settings_wifi_lay, true);
        } else if (DeviceType.isRadarSensor(deviceBean.getDeviceType())) { //雷达传感器
            // Every radar model shows the master push switch and the nobody/body switches; the
            // model checks below add the rest.
            viewUtils.getView(R.id.ev_radar_message_send_switch).setVisibility(View.VISIBLE);
            viewUtils.setVisible(R.id.ev_settings_nobody, true);
            viewUtils.setVisible(R.id.ev_settings_body, true);
            ((EntryView) viewUtils.getView(R.id.ev_radar_message_send_switch)).setSwitchCheckListener(this);
            ((EntryView) viewUtils.getView(R.id.ev_settings_nobody)).setSwitchCheckListener(this);
            ((EntryView) viewUtils.getView(R.id.ev_settings_body)).setSwitchCheckListener(this);
            // Seeding the map with false registers these keys, so later updates from the server
            // and from taps are stored only for switches this model shows.
            pushSwitchStates.put("nobody_push", false);
            pushSwitchStates.put("body_push", false);
            // RF01 adds the fall reminder; RB01 adds the five bed and sleep reminders; RD02 and
            // RD02B add scene, indicator, alarm and sensitivity rows; RD02A adds indicator and
            // sensitivity only.
            if (DeviceType.RF01 == deviceBean.getDeviceType()) {
                ((EntryView) viewUtils.getView(R.id.ev_radar_message_send_switch)).setDoubleLayerTexts(getResources().getString(R.string.message_push), getResources().getString(R.string.radar_set_notify_close_tip));
                viewUtils.setVisible(R.id.ev_settings_fall, true);
                ((EntryView) viewUtils.getView(R.id.ev_settings_fall)).setSwitchCheckListener(this);
                pushSwitchStates.put("like_fall_push", false);
            } else if (DeviceType.RB01 == deviceBean.getDeviceType()) {
                ((EntryView) viewUtils.getView(R.id.ev_radar_message_send_switch)).setSingleMainText(getResources().getString(R.string.message_push));
                viewUtils.setVisible(R.id.ev_settings_go_bed, true);
                viewUtils.setVisible(R.id.ev_settings_leave_bed, true);
                viewUtils.setVisible(R.id.ev_settings_clear, true);
                viewUtils.setVisible(R.id.ev_settings_light_sleep, true);
                viewUtils.setVisible(R.id.ev_settings_deep_sleep, true);
                ((EntryView) viewUtils.getView(R.id.ev_settings_go_bed)).setSwitchCheckListener(this);
                ((EntryView) viewUtils.getView(R.id.ev_settings_leave_bed)).setSwitchCheckListener(this);
                ((EntryView) viewUtils.getView(R.id.ev_settings_clear)).setSwitchCheckListener(this);
                ((EntryView) viewUtils.getView(R.id.ev_settings_light_sleep)).setSwitchCheckListener(this);
                ((EntryView) viewUtils.getView(R.id.ev_settings_deep_sleep)).setSwitchCheckListener(this);
                pushSwitchStates.put("go_bed_push", false);
                pushSwitchStates.put("leave_bed_push", false);
                pushSwitchStates.put("clear_push", false);
                pushSwitchStates.put("slight_push", false);
                pushSwitchStates.put("deep_push", false);
            } else if (DeviceType.RD02 == deviceBean.getDeviceType() || DeviceType.RD02B == deviceBean.getDeviceType()) {
                viewUtils.setVisible(R.id.ev_radar_smart_scene, true);
                viewUtils.setVisible(R.id.ev_radar_indicator_light, true);
                viewUtils.setVisible(R.id.ev_radar_alarm_setting, true);
                viewUtils.setVisible(R.id.ev_radar_sensitivity_setting, true);
                ((EntryView) viewUtils.getView(R.id.ev_radar_indicator_light)).setSwitchCheckListener(this);
            } else if (DeviceType.RD02A == deviceBean.getDeviceType()) {
                viewUtils.setVisible(R.id.ev_radar_indicator_light, true);
                viewUtils.setVisible(R.id.ev_radar_sensitivity_setting, true);
                ((EntryView) viewUtils.getView(R.id.ev_radar_indicator_light)).setSwitchCheckListener(this);
            }

            // An online value of "1" shows the per-event settings container. Otherwise the master
            // switch is forced off and the container is not made visible here.
            if (deviceBean.getOnline().equals("1")) {
                radarMessageSettingsLayout.setVisibility(View.VISIBLE);
            }else {
                ((EntryView) viewUtils.getView(R.id.ev_radar_message_send_switch)).setSwitchChecked(false);
            }
        } else if (DeviceType.isCWLight(deviceBean.getDeviceType())) {
            if (DeviceType.A806 == deviceBean.getDeviceType()) {
                viewUtils.setVisible(R.id.camera_settings_wifi_lay, true);
            } else if (DeviceType.G806 == deviceBean.getDeviceType()) {
                viewUtils.setVisible(R.id.et_offline_help, false); // 隐藏断网帮助
                viewUtils.setVisible(R.id.et_light_group_manage, true);
                viewUtils.setOnClickListener(R.id.et_light_group_manage, this);
            }
        }

        // Runs after the type-specific chain, so in a shared home the info and room rows stay
        // hidden whatever the device type.
        if (UserSessionManager.getInstance().isShareHome()) {
            viewUtils.setVisible(R.id.camera_settings_info_lay, false);
            viewUtils.setVisible(R.id.device_rooms, false);
        }
    }

    /**
     * Receives changes from the switches registered with this activity. The gateway push switch is
     * sent even when the device is offline; every other switch needs an online value of "1",
     * otherwise only a toast is shown.
     */
    @Override
    public void onSwitchCheckChanged(View v, boolean isChecked) {
        int viewId = v.getId();
        if (viewId == R.id.camera_open_setting_lay) {
            // Sends "state_push" as 1 or 0 through updateSettingValue, keyed by the child id when
            // present.
            updateSettingValue(viewUtils.getView(R.id.camera_open_setting_lay),"state_push", isChecked ? 1 : 0);
        }else if (deviceBean.getOnline() != null && deviceBean.getOnline().equals("1")){
            // This check is its own if, so an indicator-light change sends its command and then
            // passes through the push-key chain below without matching it.
            if (viewId == R.id.ev_radar_indicator_light ) {
                showLoadingDialog();
                // The LED mode command is built from the key "radar_led_mode" and 1 or 0 and
                // uploaded to the camera id. The listener receives the view and new state so the
                // switch can follow the result.
                String value = CommandBuilder.buildSingle("radar_led_mode",isChecked? 1 : 0);
                DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), value, new DeviceSettingsSwitchNetListener(this, v, isChecked));
            }
            // Each push switch maps to one server key; updatePushSetting sends it, and
            // handlePushSwitchResult applies the result to the views and to pushSwitchStates.
            if (viewId == R.id.ev_radar_message_send_switch) {//消息推送开关
                updatePushSetting(v, "radar_push", isChecked);
            } else if (viewId == R.id.ev_settings_nobody) { //无人推送
                updatePushSetting(v, "nobody_push", isChecked);
            }else if (viewId == R.id.ev_settings_body) { //有人推送
                updatePushSetting(v, "body_push", isChecked);
            }else if (viewId == R.id.ev_settings_fall) { //类跌倒提醒
                updatePushSetting(v, "like_fall_push", isChecked);
            }else if (viewId == R.id.ev_settings_go_bed) { //上床提醒
                updatePushSetting(v, "go_bed_push", isChecked);
            }else if (viewId == R.id.ev_settings_leave_bed) { //离床提醒
                updatePushSetting(v, "leave_bed_push", isChecked);
            }else if (viewId == R.id.ev_settings_clear) {
                updatePushSetting(v, "clear_push", isChecked);
            }else if (viewId == R.id.ev_settings_light_sleep) { //浅睡提醒
                updatePushSetting(v, "slight_push", isChecked);
            }else if (viewId == R.id.ev_settings_deep_sleep) { //深睡提醒
                updatePushSetting(v, "deep_push", isChecked);
            }
        } else {
            showToast(getResources().getString(R.string.global_device_has_offline));
        }
    }

    /**
     * A result other than RESULT_OK returns at once, so cancelled child screens leave the bean,
     * index and sensor list unchanged. Request codes handled here are 1 (rename), 2 (curtain
     * permission), 4 (room) and 5 (shortcut keys).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A renamed device stores the new "intent_string" name on the child type when one exists,
        // otherwise on the bean itself, and the same child type object is then set on the bean
        // again.
        if (requestCode == 1) {
            if (deviceBean != null) {
                if (deviceBean.getChildDeviceType() == null) {
                    deviceBean.setCameraName(data.getStringExtra("intent_string"));
                } else {
                    deviceBean.getChildDeviceType().setCameraName(data.getStringExtra("intent_string"));
                    deviceBean.setChildDeviceType(deviceBean.getChildDeviceType());
                }
            }
        }else  if (requestCode == 2) {
            // The child screen returns the boolean it was given, possibly changed, and it is
            // inverted here. A returned false gives isCfgDoor = true and index 1; a returned true
            // gives index 0.
            boolean isCfgDoor = !data.getBooleanExtra("USE_PERMISSION_INDEX", true);
            usePermissionIndex = isCfgDoor ? 1 : 0;
        } else if (requestCode == 4) {
            deviceBean.setGroupId(data.getStringExtra("selected_room_id"));
        } else if (requestCode == 5) { //返回快捷键
            // The returned list replaces the current contents in place. A new list is created when
            // none came in, so onBackPressed then has one to return.
            List<Map<String,Object>> map = (List<Map<String, Object>>) data.getSerializableExtra("data");
            if (sensorList != null) {
                sensorList.clear();
            }else {
                sensorList = new ArrayList<>();
            }
            sensorList.addAll(map);
        }
    }

    /**
     * A remote infrared child device closes with no result set. Every other device returns
     * RESULT_OK with the possibly changed bean, permission index and, when present, the
     * shortcut-key list.
     */
    @Override
    public void onBackPressed() {
        if (DeviceType.isInfraredChildDevice(deviceBean.getDeviceType()) && deviceBean.getIsRemote() != null && 1 == Integer.parseInt(deviceBean.getIsRemote())) {
            finish();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("intent_bean", deviceBean);
            resultIntent.putExtra("USE_PERMISSION_INDEX", usePermissionIndex);
            if (sensorList != null) {
                resultIntent.putExtra("data", (Serializable) sensorList);
            }
            setResult(RESULT_OK, resultIntent);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after a previous one are dropped, which keeps a double tap
        // from opening two screens or sending two requests.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        // One Intent is shared by most branches through setClass; some branches replace it or
        // build their own.
        Intent i = new Intent();
        if (viewId == R.id.camera_settings_info_lay) {
            i.setClass(this, CameraInfoActivity.class);
            i.putExtra("intent_string", deviceBean);
            // Request code 1 brings the new name back into onActivityResult.
            startActivityForResult(i, 1);
        } else if (viewId == R.id.ev_keystroke_setting) {
            // 快捷键  遥控器类型不同显示不同的界面
            if (DeviceType.GSK4 == deviceBean.getChildDeviceType() || DeviceType.GSK6 == deviceBean.getChildDeviceType()) {
                Intent intents = new Intent(this, SmartGatewayKeysActivity.class);
                intents.putExtra("intent_bean", deviceBean);
                startActivityForResult(intents, 5);
            }else {
                i.setClass(this, SceneSwitchEditActivity.class);
                i.putExtra("intent_bean", deviceBean);
                startActivityForResult(i, 100);
            }
        } else if (viewId == R.id.et_timing) {
            // For lights the timing page is a web page, and query parameters are added to the
            // resolved base URL. For example, it gains "deviceId=C&deviceType=T" and then
            // "&gatewayId=G" unless the type is EL100. The device type tag comes from the child
            // type.
            if (DeviceType.isLight(deviceBean.getDeviceOrChildType())) {
                i.setClass(this, BrowserActivity.class);
                String baseUrl = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().lightGroupSetTimePageUrl);
                baseUrl += "deviceId=" + deviceBean.getChildDeviceId() + "&deviceType=" + deviceBean.getChildDeviceType().getDeviceTAG();
                if (deviceBean.getDeviceOrChildType() != DeviceType.EL100) {
                    baseUrl += "&gatewayId=" + deviceBean.getGatewayId();
                }
                i.putExtra("intent_string", baseUrl);
            }else {
                i.setClass(this, TimingActivity.class);
            }
            i.putExtra("intent_bean", deviceBean);
            startActivity(i);
        } else if (viewId == R.id.camera_settings_wifi_lay) {
            // Without a camera id there is no device to reset, so the tap is ignored.
            if (TextUtils.isEmpty(deviceBean.getCameraId())) return;
            // A bare gateway opens the native Wi-Fi setup. Its DeviceType is flagged for Wi-Fi
            // reset and stored as the session user before the screen starts.
            if (DeviceType.isGateway(deviceBean.getDeviceType()) && deviceBean.getChildDeviceType() == null) {
                i = new Intent(this, DeviceWifiSetActivity.class);
                i.putExtra("reset_wifi", true);
                i.putExtra("intent_string", deviceBean.getCameraId());
                DeviceType deviceType = deviceBean.getDeviceType();
                deviceType.setResetWifi(true);
                SessionManager.getInstance().setUser(deviceType);
                startActivity(i);
            }else {
                Intent wifiIntent = new Intent(this, BrowserActivity.class);
                wifiIntent.putExtra("intent_device_Id", deviceBean.getCameraId());
                wifiIntent.putExtra("reset_wifi", true);
                // Light groups open the group creation page. Other devices open the network help
                // page with the device type tag appended directly to the resolved URL.
                wifiIntent.putExtra("intent_string", DeviceType.isLightGroup(deviceBean.getDeviceOrChildType()) ? DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().lightGroupCreatePageUrl):DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().networkHelpPageUrl) + deviceBean.getDeviceType().getDeviceTAG());
                startActivity(wifiIntent);
            }

        } else if (viewId == R.id.et_light_group_manage) {  //灯组管理
            i.setClass(this, BrowserActivity.class);
            i.putExtra("intent_bean", deviceBean);
            i.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().lightGroupEditPageUrl));
            startActivity(i);
        } else if (viewId == R.id.et_offline_help) {
            i.setClass(this, BrowserActivity.class);
            i.putExtra("intent_bean", deviceBean);
            i.putExtra("reset_wifi", true);
            // The child offline-help page is used when a child type is present, or when the bean's
            // own type counts as a gateway child; otherwise the general offline-help page is used.
            if (deviceBean.getChildDeviceType() == null) {
                if (DeviceType.isGatewayChildDevice(deviceBean.getDeviceType())) { // 网关子设备
                    i.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpChildPageUrl));
                } else {
                    i.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpPageUrl));
                }
            } else {
                i.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpChildPageUrl));
            }
            startActivity(i);
        } else if (viewId == R.id.device_child_admin) {
            i.setClass(this, ChildDeviceSettingActivity.class);
            i.putExtra("intent_bean", deviceBean);
            startActivity(i);
        } else if (viewId == R.id.et_door_curtain_style) {
            // Style and direction open the same screen with function index 5 or 3. Both use
            // request code 2 and pass the inverted permission index that onActivityResult converts
            // back.
            i.setClass(this, UsePermissionActivity.class);
            i.putExtra("intent_string", deviceBean);
            i.putExtra("USE_FUNCTION_INDEX", 5);
            i.putExtra("USE_PERMISSION_INDEX", usePermissionIndex == 0);
            startActivityForResult(i, 2);
        } else if (viewId == R.id.et_door_curtain_dir) {
            i.setClass(this, UsePermissionActivity.class);
            i.putExtra("intent_string", deviceBean);
            i.putExtra("USE_FUNCTION_INDEX", 3);
            i.putExtra("USE_PERMISSION_INDEX", usePermissionIndex == 0);
            startActivityForResult(i, 2);
        } else if (viewId == R.id.device_rooms) {
            // Request code 4 returns "selected_room_id", which becomes the bean's group id.
            i = new Intent(this, SelectRoomActivity.class);
            i.putExtra("intent_bean", deviceBean);
            startActivityForResult(i, 4);            
        }else if (viewId == R.id.device_status_sync) {
            // Multi-key switches other than GK1 pick a button first; GK1 and other devices go
            // straight to the status screen. Both use request code 3, which onActivityResult does
            // not handle.
            if (DeviceType.isSwitchDevice(deviceBean.getChildDeviceType()) && DeviceType.GK1 != deviceBean.getChildDeviceType()) {
                i = new Intent(this, SelectorBottonActivity.class);
                i.putExtra("intent_bean", deviceBean);
                i.putExtra("intent_string", deviceBean.getChildDeviceId());
                startActivityForResult(i, 3);
            }else {
                i = new Intent(this, DeviceStatusActivity.class);
                i.putExtra("intent_bean", deviceBean);
                startActivityForResult(i,3);
            }
        } else if (viewId == R.id.device_edit_sin) {
            // Sets no target class. It returns "is_edit" = true to the caller and closes this
            // screen.
            i.putExtra("is_edit", true);
            setResult(RESULT_OK,i);
            finish();
        } else if (viewId == R.id.et_error_record) {// 日志
            i.setClass(this, LogRecordActivity.class);
            i.putExtra("intent_bean", deviceBean);
            startActivity(i);
        } else if (viewId == R.id.ev_intelligent_linkage) {
            i.setClass(this,SettingsIntelligentLinkageActivity.class);
            i.putExtra("intent_bean", deviceBean);
            startActivity(i);
        } else if (viewId == R.id.ev_radar_smart_scene) {
            // page_type 1 opens the scene list and page_type 0 opens the alarm settings on the
            // same screen.
            i.setClass(this,RadarAlarmSceneActivity.class);
            i.putExtra("intent_bean", deviceBean);
            i.putExtra("page_type",1);
            startActivity(i);
        } else if (viewId == R.id.ev_radar_alarm_setting) {
            i.setClass(this, RadarAlarmSceneActivity.class);
            i.putExtra("intent_bean", deviceBean);
            i.putExtra("page_type", 0);
            startActivity(i);
        } else if (viewId == R.id.ev_radar_sensitivity_setting) {
            // Items are ensured before each show so that checks set by onSettingsLoaded appear.
            // The dialog is built once; later taps only hand it the item list again.
            initSensitivityItems();
            if (sensitivityDialog == null) {
                sensitivityDialog = new FunctionsDialog(this, getString(R.string.radar_elec_sensitive), sensitivityItems, new SettingOptionListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The chosen item's tag, not its position, is sent as "radar_sensitivity".
                        // On RD02A, the middle entry at position 1 sends 6.
                        String value = CommandBuilder.buildSingle("radar_sensitivity", (int) sensitivityItems.get(position).getTag());
                        // Here "this" is the anonymous dialog listener, and ConfigHandler receives
                        // it together with the chosen position.
                        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getDeviceOrChildId(), value, new ConfigHandler(this,position));
                    }
                    @Override
                    public void onCancel() {

                    }
                });
            }else {
                sensitivityDialog.setItems(sensitivityItems);
            }
            sensitivityDialog.show();
        } else if (viewId == R.id.tv_delete_devices) {
            // Three unbind flows: a plain confirm dialog, a delete dialog with a gateway or
            // one-key-alarm checkbox text, and a delete dialog with a lock or cloud checkbox text.
            // Each passes its own mode number to DeviceSettingsCallback.
            if (DeviceType.isUnBindNormal(deviceBean.getDeviceType()) || DeviceType.isGatewayChildDevice(deviceBean.getChildDeviceType())) { // 普通解绑
                DialogManager.getInstance().showTitledDialog(this, getString(R.string.device_unbind_title), getString(R.string.device_unbind_content), getResources().getString(R.string.global_cancel), getResources().getString(R.string.global_confirm), new DeviceSettingsCallback(this,1));
            } else if (DeviceType.isUnBindGatewayChild(deviceBean.getDeviceType())) { /// 特殊解绑，比如1.一键报警器 2.网关
                // 解绑网关子设备
                DialogManager.getInstance().showDeleteDialog(this, getString(R.string.device_unbind_title), getString(R.string.device_unbind_content),
                        // 一键报警器
                        getString(DeviceType.OneKey == deviceBean.getDeviceType() ? R.string.device_unbind_pad_check : R.string.device_unbind_gateway_check), new DeviceSettingsCallback(this,0));
            } else {
                DialogManager.getInstance().showDeleteDialog(this, getString(R.string.device_unbind_title), getString(R.string.device_unbind_cloud),
                        getString(DeviceType.isI9PSeries(deviceBean.getDeviceType()) ? R.string.device_unbind_lock_check : R.string.device_unbind_cloud_check), new DeviceSettingsCallback(this,2));
            }
        }
    }
    /**
     * Builds the sensitivity list only when it is still null. RD02A gets three levels tagged 3, 6
     * and 9; every other model gets ten items titled and tagged 1 to 10.
     */
    private void initSensitivityItems(){
        if (sensitivityItems == null) {
            sensitivityItems = new ArrayList<>();
            if (DeviceType.RD02A == deviceBean.getDeviceOrChildType() ) {
                sensitivityItems.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_elec_sensitive_low),3,false,R.color.color_1ea3ff,R.color.color_333333));
                sensitivityItems.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_elec_sensitive_middle),6,false,R.color.color_1ea3ff,R.color.color_333333));
                sensitivityItems.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_elec_sensitive_high),9,false,R.color.color_1ea3ff,R.color.color_333333));
            }else {
                for (int i = 1; i < 11; i++) {
                    sensitivityItems.add(new FunctionsDialog.FunctionItem(i + "",i,false,R.color.color_1ea3ff,R.color.color_333333));
                }
            }
        }
    }

    /**
     * Builds a query command for the given keys and syncs it with the device's own or child id.
     * The views and keys are passed as parallel arrays so each returned value can reach its row.
     */
    private void queryRadarSettings(View[] setViews, String[] radarSettingKeys) {
        String succeed = CommandBuilder.buildSubdevIdList("", radarSettingKeys);
        DeviceApi.getInstance().syncDeviceData(TAG,deviceBean.getDeviceOrChildId(),succeed,new NetReturnCallback(this,setViews,radarSettingKeys));
    }

    /**
     * Success starts the actual unbind with the given evict flag; any other result only shows the
     * unbind-failed toast.
     */
    public static void handleUnbindResult(DeviceSettingsActivity context,boolean isEvictDevice,Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            context.unbindDevice(isEvictDevice);
        } else {
            context.showToast(context.getString(R.string.connect_unbind_fail));
        }
    }
    /**
     * Walks the parallel view and key arrays, skipping keys absent from the "data" map. LED mode
     * "1" checks the switch, sensitivity chooses a picker item and shows its title, and any other
     * key shows its raw string on the row.
     */
    public static void onSettingsLoaded(DeviceSettingsActivity context, NetEntity requestEntity,View[] radarSettingViews,String[] radarSettingKeys, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> resultMap = ResultUtils.getMapFromResult(requestEntity.getResultMap(), "data");
            for (int i = 0; i < radarSettingViews.length; i++) {
                Object value = resultMap.get(radarSettingKeys[i]);
                if (value != null) {
                    if (radarSettingKeys[i].equals("radar_led_mode")) {
                        String state = ResultUtils.getStringFromResult(resultMap, radarSettingKeys[i]);
                        ((EntryView) radarSettingViews[i]).setSwitchChecked(state.equals("1") ? true : false);
                    } else if (radarSettingKeys[i].equals("radar_sensitivity")) {
                        // Builds the items if the picker has never been opened, so the checked
                        // state is ready for its first show.
                        context.initSensitivityItems();
                        int sensitivity = ResultUtils.getIntFromResult(resultMap, radarSettingKeys[i]);
                        // All checks are cleared first so that exactly one item ends up checked.
                        for (FunctionsDialog.FunctionItem tempItem : context.sensitivityItems) {
                            tempItem.setChecked(false);
                        }
                        if (DeviceType.RD02A == context.deviceBean.getDeviceOrChildType()) {
                            // RD02A values fall into bands: up to 3 shows low, 4 to 6 shows
                            // middle, and anything higher shows high. For example, 5 selects the
                            // middle item.
                            if (sensitivity <= 3) {
                                context.sensitivityItems.get(0).setChecked(true);
                                ((EntryView) radarSettingViews[i]).setRightMoreText(context.sensitivityItems.get(0).getTitle());
                            } else if (sensitivity <= 6) {
                                context.sensitivityItems.get(1).setChecked(true);
                                ((EntryView) radarSettingViews[i]).setRightMoreText(context.sensitivityItems.get(1).getTitle());
                            } else {  //高-9
                                context.sensitivityItems.get(2).setChecked(true);
                                ((EntryView) radarSettingViews[i]).setRightMoreText(context.sensitivityItems.get(2).getTitle());
                            }
                        } else{
                            // Out-of-range values fall back to the first item. With ten items, 7
                            // checks index 6, titled "7", while 0 or 12 checks "1".
                            if (sensitivity < 1 || sensitivity > context.sensitivityItems.size()) {
                                sensitivity = 1;
                            }
                            context.sensitivityItems.get(sensitivity - 1).setChecked(true);
                            ((EntryView) radarSettingViews[i]).setRightMoreText(context.sensitivityItems.get(sensitivity - 1).getTitle());
                        }

                    } else {
                        // The raw value is shown as the row's right-hand text.
                        String radarInfo = ResultUtils.getStringFromResult(resultMap, radarSettingKeys[i]);
                        ((EntryView) radarSettingViews[i]).setRightMoreText(radarInfo);
                    }
                }
            }
        }
    }

    /**
     * Only the left nav button acts. It repeats the remote infrared test so that case closes
     * directly; otherwise it goes through onBackPressed, which returns the result.
     */
    public static void handleNavBarClick(DeviceSettingsActivity context,CommonNavBar.NavBarItem navBarItem) {
        if ( navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            if (DeviceType.isInfraredChildDevice(context.deviceBean.getDeviceType()) && context.deviceBean.getIsRemote() != null && 1 == Integer.parseInt(context.deviceBean.getIsRemote())) {
                context.finish();
            } else {
                context.onBackPressed();
            }
        }
    }

    /**
     * Applies the notice settings loaded by initData. The loading dialog is dismissed first on
     * both outcomes, and a failure shows the result message.
     */
    public static void onPushSettingsLoaded(DeviceSettingsActivity context, NetEntity requestEntity, Cfg.OperationResultType resultType) {
        context.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            String state = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "state_push");
            // The push and vibrate switches change only when the server sends a value; the value
            // must be a numeric string, and 1 means on.
            if (!StringUtils.isEmpty(state)) {
                ((EntryView) context.viewUtils.getView(R.id.camera_open_setting_lay)).setSwitchChecked(1 == Integer.parseInt(state));
            }
            //震动开关
            String isOpenVibrate = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "shake");
            if (!StringUtils.isEmpty(isOpenVibrate)) {
                ((EntryView) context.viewUtils.getView(R.id.device_vibrate)).setSwitchChecked(1 == Integer.parseInt(isOpenVibrate));
            }
            // 房间id
            String groupId = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "group_id");
            // The group id is copied even when it is empty, so a device with no room replaces any
            // id the bean already had.
            context.deviceBean.setGroupId(groupId);
            //雷达
            if (DeviceType.isRadarSensor(context.deviceBean.getDeviceType()) || DeviceType.isBindBleEspRadarSeries(context.deviceBean.getDeviceType())) {
                //消息推送开关
                String radarState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "radar_push");
                ((EntryView) context.viewUtils.getView(R.id.ev_radar_message_send_switch)).setSwitchChecked(radarState != null && radarState.equals("1") ? true : false);
                // A missing or "0" master value hides the container, clears every sub switch and
                // sets all seeded keys to false, so the stored states match the closed master.
                if (TextUtils.isEmpty(radarState) || "0".equals(radarState)) { //消息推送开关关闭
                    context.radarMessageSettingsLayout.setVisibility(View.GONE);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_nobody)).setSwitchChecked(false);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_body)).setSwitchChecked(false);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_fall)).setSwitchChecked(false);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_go_bed)).setSwitchChecked(false);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_leave_bed)).setSwitchChecked(false);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_clear)).setSwitchChecked(false);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_light_sleep)).setSwitchChecked(false);
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_deep_sleep)).setSwitchChecked(false);
                    for (String pushKey : context.pushSwitchStates.keySet()) {
                        context.pushSwitchStates.put(pushKey, Boolean.FALSE);
                    }
                }else {
                    // Each sub switch is set from its key, and its state is stored only if
                    // initView seeded that key. The map therefore keeps exactly the current
                    // model's keys.
                    context.radarMessageSettingsLayout.setVisibility(View.VISIBLE);
                    //无人推送
                    String noPersonState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "nobody_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_nobody)).setSwitchChecked(noPersonState != null && noPersonState.equals("1") ? true : false);
                    if (context.pushSwitchStates.containsKey("nobody_push")) {
                        context.pushSwitchStates.put("nobody_push", noPersonState != null && noPersonState.equals("1"));
                    }
                    //有人推送
                    String personState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "body_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_body)).setSwitchChecked(personState != null && personState.equals("1") ? true : false);
                    if (context.pushSwitchStates.containsKey("body_push")) {
                        context.pushSwitchStates.put("body_push", personState != null && personState.equals("1"));
                    }
                    //类跌倒提醒
                    String fallState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "like_fall_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_fall)).setSwitchChecked(fallState != null && fallState.equals("1") ? true : false);
                    if (context.pushSwitchStates.containsKey("like_fall_push")) {
                        context.pushSwitchStates.put("like_fall_push", fallState != null && fallState.equals("1"));
                    }
                    //上床提醒
                    String goBedState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "go_bed_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_go_bed)).setSwitchChecked(goBedState != null && goBedState.equals("1"));
                    if (context.pushSwitchStates.containsKey("go_bed_push")) {
                        context.pushSwitchStates.put("go_bed_push", goBedState != null && goBedState.equals("1"));
                    }
                    //离床提醒
                    String levelBedState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "leave_bed_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_leave_bed)).setSwitchChecked(levelBedState != null && levelBedState.equals("1"));
                    if (context.pushSwitchStates.containsKey("leave_bed_push")) {
                        context.pushSwitchStates.put("leave_bed_push", levelBedState != null && levelBedState.equals("1"));
                    }
                    String clearState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "clear_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_clear)).setSwitchChecked(clearState != null && clearState.equals("1"));
                    if (context.pushSwitchStates.containsKey("clear_push")) {
                        context.pushSwitchStates.put("clear_push", clearState != null && clearState.equals("1"));
                    }
                    //浅睡提醒
                    String sleepState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "slight_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_light_sleep)).setSwitchChecked(sleepState != null && sleepState.equals("1"));
                    if (context.pushSwitchStates.containsKey("slight_push")) {
                        context.pushSwitchStates.put("slight_push", sleepState != null && sleepState.equals("1"));
                    }
                    //深睡提醒
                    String deepSleepState = ResultUtils.getStringFromResult(requestEntity.getResultMap(), "deep_push");
                    ((EntryView) context.viewUtils.getView(R.id.ev_settings_deep_sleep)).setSwitchChecked(deepSleepState != null && deepSleepState.equals("1"));
                    if (context.pushSwitchStates.containsKey("deep_push")) {
                        context.pushSwitchStates.put("deep_push", deepSleepState != null && deepSleepState.equals("1"));
                    }

                }

                // Only RD02, RD02B and RD02A have indicator and sensitivity rows, so only they
                // query those two values after the push settings are applied.
                if (DeviceType.RD02 == context.deviceBean.getDeviceType() || DeviceType.RD02B == context.deviceBean.getDeviceType()) {
                    context.queryRadarSettings(new View[]{context.viewUtils.getView(R.id.ev_radar_indicator_light),
                                    context.viewUtils.getView(R.id.ev_radar_sensitivity_setting)},
                            new String[]{"radar_led_mode", "radar_sensitivity"});
                } else if (DeviceType.RD02A == context.deviceBean.getDeviceType()) {
                    context.queryRadarSettings(new View[]{context.viewUtils.getView(R.id.ev_radar_indicator_light),context.viewUtils.getView(R.id.ev_radar_sensitivity_setting)},
                            new String[]{"radar_led_mode","radar_sensitivity"});
                }

            }
        } else {
            // The result type supplies the message for the toast.
            context.showToast(resultType.getMessage());
        }
    }
    /**
     * Sends "shake" as 1 or 0 for the vibrate row through the same settings request used by the
     * gateway push switch.
     */
    public static void onVibrateSwitchChanged(DeviceSettingsActivity context, View view, boolean isChecked) {
        int value = isChecked ? 1 : 0;
        context.updateSettingValue(context.viewUtils.getView(R.id.device_vibrate), "shake", value);
    }

    /**
     * Only the right (confirm) button unbinds, passing the dialog's checkbox state as the evict
     * flag.
     */
    public static void handleRightSwitch(DeviceSettingsActivity context,DialogManager.ButtonPosition buttonPosition, boolean isChecked) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            context.unbindDevice(isChecked);
        }
    }

    /**
     * The checkbox counts only when the device is not I9P and is not a gateway with a gateway
     * child. In those two cases the unbind always runs with false.
     */
    public static void handleCloudUnbindClick(DeviceSettingsActivity context, DialogManager.ButtonPosition buttonPosition, boolean isChecked) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            if (!DeviceType.isI9PSeries(context.deviceBean.getDeviceType())
                    && (!DeviceType.isGateway(context.deviceBean.getDeviceType())
                    || !DeviceType.isGatewayChildDevice(context.deviceBean.getChildDeviceType()))) {
                context.unbindDevice(isChecked);
            } else {
                context.unbindDevice(false);
            }
        }
    }

    /**
     * On confirm, a gateway with a gateway-child or LOCK child sends a bindSubdev(1, id) command
     * instead of calling unbindDevice. Every other device calls unbindDevice with false.
     */
    public static void handleGatewayChildUnbindClick(DeviceSettingsActivity context, DialogManager.ButtonPosition buttonPosition) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            if (DeviceType.isGateway(context.deviceBean.getDeviceType())
                    && (DeviceType.isGatewayChildDevice(context.deviceBean.getChildDeviceType())
                    || DeviceType.LOCK == context.deviceBean.getChildDeviceType())) {
                // F5P 通过网关 id 下发
                DeviceType gatewayType = DeviceType.F5P;
                // For F5P the command goes to the gateway id and names the camera id; for other
                // gateways it goes to the camera id and names the child device id.
                DeviceApi.getInstance().uploadDeviceData(TAG,
                        gatewayType == context.deviceBean.getDeviceType() ? context.deviceBean.getGatewayId() : context.deviceBean.getCameraId(),
                        CommandBuilder.bindSubdev(1,
                                gatewayType == context.deviceBean.getDeviceType() ? context.deviceBean.getCameraId() : context.deviceBean.getChildDeviceId()),
                        new SettingsNetReturnListener(context, false));
            } else {
                context.unbindDevice(false);
            }
        }
    }

    /**
     * On success, removes the device from the local database, stops its link and opens the home
     * screen. It then broadcasts "camera_del" with the removed id and closes every activity except
     * home.
     */
    public static void handleDeleteResult(DeviceSettingsActivity context, Cfg.OperationResultType resultType) {
        context.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            new CameraDbHelper(context).deleteDevice(context.deviceBean.getCameraId());
            LinkController.getInstance().stopLink(context.deviceBean.getCameraId());
            context.startActivity(new Intent(context, HomeActivity.class));
            String deviceId;
            // The broadcast carries the child id for a gateway child and the camera id otherwise,
            // which is the same choice unbindDevice makes.
            if (DeviceType.isGateway(context.deviceBean.getDeviceType()) && DeviceType.isGatewayChildDevice(context.deviceBean.getChildDeviceType())) {
                deviceId = context.deviceBean.getChildDeviceId();
            }else {
                deviceId = context.deviceBean.getCameraId();
            }
            // 发送删除设备广播
            NetEntity entity = new NetEntity();
            entity.setTaskId("camera_del");
            entity.setResultString(deviceId);
            BaseContext.instance.sendBroadcast(entity);
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
        } else {
            context.showToast(resultType.getMessage());
        }
    }

    /**
     * On success the switch is set from the sent value (1 means on) and vibrateState keeps it; on
     * failure only a toast is shown.
     */
    public static void handleVibrateResult(DeviceSettingsActivity context, View view, int value, Cfg.OperationResultType resultType) {
        DialogManager.getInstance().dismissDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            ((EntryView) view).setSwitchChecked(1 == value);
            context.vibrateState = value;
        } else {
            context.showToast(resultType.getMessage());
        }
    }

    /**
     * Applies a successful push change. The master key sets every sub switch and stored state to
     * the new value; a sub key updates its own switch and state and may then close the master.
     */
    public static void handlePushSwitchResult(DeviceSettingsActivity context, String pushSwitchPrimary, boolean isChecked, View view, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            if (pushSwitchPrimary.equals("radar_push")) {
                if (isChecked) {
                    context.radarMessageSettingsLayout.setVisibility(View.VISIBLE);
                } else {
                    context.radarMessageSettingsLayout.setVisibility(View.GONE);
                }


                ((EntryView) context.viewUtils.getView(R.id.ev_radar_message_send_switch)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_nobody)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_body)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_fall)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_go_bed)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_leave_bed)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_clear)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_light_sleep)).setSwitchChecked(isChecked);
                ((EntryView) context.viewUtils.getView(R.id.ev_settings_deep_sleep)).setSwitchChecked(isChecked);
                    // Every seeded key takes the master's value, so turning the master on also
                    // turns on all of this model's reminders.
                    for (String pushSwitchSecondary : context.pushSwitchStates.keySet()) {
                        context.pushSwitchStates.put(pushSwitchSecondary, isChecked);
                    }
            } else {
                ((EntryView) view).setSwitchChecked(isChecked);
                // Only keys seeded for this model are stored; other keys change the view alone.
                if (context.pushSwitchStates.containsKey(pushSwitchPrimary)) {
                    context.pushSwitchStates.put(pushSwitchPrimary, isChecked);
                }
                // If no stored state is still true, the master is closed with another request. For
                // example, on RF01 turning off "body_push" while "nobody_push" and
                // "like_fall_push" are already off sends "radar_push" = false.
                boolean allPushClosed = true;
                for (String pushSwitchSecondary : context.pushSwitchStates.keySet()) {
                    if (ResultUtils.getBooleanFromResult(context.pushSwitchStates, pushSwitchSecondary)) {
                        allPushClosed = false;
                        break;
                    }
                }
                if (allPushClosed) {
                    context.updatePushSetting(view, "radar_push", false);
                }
            }
        }
    }

    /**
     * Posts one key/value pair to the device settings URL, using the child id when present,
     * otherwise the camera id. The value is sent as a string, for example "1", and the listener
     * receives the view and value.
     */
    private void updateSettingValue(View view, String key, int value) {
        DeviceApi instance = DeviceApi.getInstance();
        String tag = TAG;
        String deviceId = TextUtils.isEmpty(deviceBean.getChildDeviceId()) ? deviceBean.getCameraId() : deviceBean.getChildDeviceId();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new ControlCommandCallback(this, view, value)};
        HashMap<String, Object> params = MapBuilder.createMap(instance, "device_id", deviceId, key, String.valueOf(value));
        instance.requestPost(tag, instance.deviceSetUrl, params, listeners);
    }

    /**
     * Clears the device's messages with the evict flag, using the child id for a gateway with a
     * gateway child and the camera id otherwise. The listener is created with mode 1.
     */
    private void unbindDevice(boolean isEvictDevice) {
        showLoadingDialog();
        String deviceId = (DeviceType.isGateway(deviceBean.getDeviceType()) && DeviceType.isGatewayChildDevice(deviceBean.getChildDeviceType())) ? deviceBean.getChildDeviceId() : deviceBean.getCameraId();
        DeviceApi.getInstance().clearDeviceMessages(TAG, deviceId, false, isEvictDevice, new DeviceSettingsNetListener(this, 1));
    }

    /**
     * Sends the push key with "1" or "0" to the camera id. The listener receives the key, state
     * and view that handlePushSwitchResult uses.
     */
    private void updatePushSetting(View view, String pushKey, boolean isOpen) {
        showLoadingDialog();
        String intStatus = isOpen ? "1" : "0";
        DeviceApi.getInstance().updateDeviceField(TAG, deviceBean.getCameraId(), pushKey, intStatus, new DeviceSettingsReturnListener(this, pushKey, isOpen, view));
    }

    /**
     * Listener of the sensitivity dialog. ConfigHandler and ActivityResultListener reach the
     * screen through its activity field.
     */
    abstract class SettingOptionListener implements FunctionsDialog.FunctionsListener {
        /**
         * Fixed to the enclosing screen when the listener is created, so a subclass such as the
         * anonymous sensitivity listener exposes the screen as a plain field.
         */
        final DeviceSettingsActivity activity = DeviceSettingsActivity.this;
    }
}
