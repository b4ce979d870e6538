/*
 * Drives the settings screen for one lock, doorbell or gateway child device, which arrives as a
 * DeviceBean in the launching intent; initData hides or shows rows according to that device's
 * type. Server replies are applied by the static handle* methods, each of which takes the activity
 * as its first argument, fills row texts and stores values such as priSwitch, tried and gatewayId
 * that onClick later forwards to other screens. The isRequesting flag is shared: while a device
 * state refresh runs, only the info result closes the loading dialog. For BLE locks, onResume asks
 * the lock for its option bits, onDecryptedData keeps them in bleOptions, and switch and seek bar
 * changes send the edited options back to the lock.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.prideria.yuankeshi.R;

import ble.BleOptions;
import crypto.CryptoUtils;
import crypto.HexUtils;
import db.CameraDbHelper;
import app.device3.DeviceBean;
import event.EventCallbacks;
import device.model.ApiResult;
import app.net.BleController;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.LinkController;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.util2.BleUtils;
import app.util.DialogManager;
import app.util.FastClickGuard;
import app.util.StringUtils;
import app.web.OnItemLongClickListener;

/**
 * Every BLE listener method except onDecryptedData has an empty body, as do both item click
 * callbacks and onStartTrackingTouch, so their events are ignored here.
 */
public class LockSettingsActivity extends BaseActivity implements EventCallbacks.DeviceSwitchListener, OnItemLongClickListener, EntryView.SwitchCheckListener, BleController.BleListener, OnSeekChangeListener {
    /**
     * Passed as the tag argument of every DeviceApi call made from this screen.
     */
    public static final String TAG = LockSettingsActivity.class.getName();

    /**
     * Filled by handleCloudResult together with tried. Opening the cloud page passes
     * intent_boolean as true when either of them is "1".
     */
    public String tsStatus;
    private String tried;
    private CommonNavBar navBar;
    /**
     * Read from the intent in initData and sent back as intent_bean on back and on the nav bar's
     * left button. Most methods use it without a null check, so the intent must carry it.
     */
    private DeviceBean deviceBean;
    /**
     * Optional sensor id from the intent. handleGatewayUnbind prefers it over the child device id
     * when it is not empty.
     */
    private String sensorId;
    /**
     * Bound in initView; handleCloudResult writes the cloud status text into it.
     */
    private EntryView cloudServerEntry;
    /**
     * Holds pri_switch from the info result. "0" shows as closed, and the value is parsed as an
     * int when the detection notify screen is opened.
     */
    private String priSwitch;
    /**
     * Holds pri_push from the info result and is parsed as an int for the detection notify screen,
     * so it must be numeric when it is not empty.
     */
    private String priPush;
    /**
     * County name from the city result, passed as sel_city to the city picker.
     */
    private String cityName;
    private String alarmUrl;
    /**
     * Gateway id from the info result. An empty value shows the unbound label, and the value is
     * passed on to the bind gateway screen.
     */
    private String gatewayId;

    /**
     * Stays null until a successful reply whose first byte is 0x26 reaches onDecryptedData. While
     * it is null, switch changes send nothing and a seek bar release only shows a "not connected"
     * toast.
     */
    private BleOptions bleOptions;
    private byte[] sessionKey;
    /**
     * Last thumb position reported by onSeeking. It is written into bleOptions only when the touch
     * ends.
     */
    private int volume;

    /**
     * 当前正在操作的 ble 特性 0: 无, 1: 开锁提示音, 2: 防撬, 3: 指纹智能更新
     */
    private int doing = 0;

    // set while the device state is being refreshed, so the other callbacks keep the loading dialog
    private boolean isRequesting = false;

    /**
     * Applies the device info reply and is the only handler that clears isRequesting, so it ends
     * the loading phase started by refreshDeviceState. On success it stores alarmUrl, priSwitch,
     * priPush and gatewayId and fills the count rows. The password, family and go-home rows are
     * always filled, even if their count is missing.
     */
    public static void handleInfoResult(LockSettingsActivity lockSettingsActivity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        // Cleared before anything else, so city and dispatch results that arrive later may close
        // the dialog on their own again.
        lockSettingsActivity.isRequesting = false;
        lockSettingsActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            final String tmpPassword = ResultUtils.getStringFromResult(netEntity.getResultMap(), "tmp_password_cnt");
            final String familyMember = ResultUtils.getStringFromResult(netEntity.getResultMap(), "user_cnt");
            final String goHomePlan = ResultUtils.getStringFromResult(netEntity.getResultMap(), "plan_cnt");
            final String comShare = ResultUtils.getStringFromResult(netEntity.getResultMap(), "share_cnt");
            final String voiceMsg = ResultUtils.getStringFromResult(netEntity.getResultMap(), "voice_cnt");
            lockSettingsActivity.alarmUrl = ResultUtils.getStringFromResult(netEntity.getResultMap(), "alarm_url");
            lockSettingsActivity.priSwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "pri_switch");
            lockSettingsActivity.priPush = ResultUtils.getStringFromResult(netEntity.getResultMap(), "pri_push");
            lockSettingsActivity.gatewayId = ResultUtils.getStringFromResult(netEntity.getResultMap(), "gateway_id");

            // The row is updated only when pri_switch is present. "0" shows closed and any other
            // value shows opened, so "2" would also read as opened.
            if (!StringUtils.isEmpty(lockSettingsActivity.priSwitch)) {
                ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.tv_detection_notify)).setRightMoreText(lockSettingsActivity.getString("0".equals(lockSettingsActivity.priSwitch) ? R.string.global_closed : R.string.global_opened2));
            }

            ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.lock_password_lay)).setRightMoreText(lockSettingsActivity.getString(R.string.global_unit_one, tmpPassword));
            ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.lock_family_lay)).setRightMoreText(lockSettingsActivity.getString(R.string.global_unit_polite_people, familyMember));
            ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.lock_go_home_lay)).setRightMoreText(lockSettingsActivity.getString(R.string.global_unit_strip, goHomePlan));

            // The voice message count is written only when the reply contains one, so the row
            // keeps its old text otherwise.
            if (!StringUtils.isEmpty(voiceMsg)) {
                ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.rl_voice_message)).setRightMoreText(lockSettingsActivity.getString(R.string.global_unit_strip, voiceMsg));
            }

            ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.rl_bind_gateway)).setRightMoreText(lockSettingsActivity.getString(StringUtils.isEmpty(lockSettingsActivity.gatewayId) ? R.string.connect_unbind : R.string.connect_bind));
        } else {
            // On failure the stored fields keep their earlier values and only a toast with the
            // result's message is shown.
            lockSettingsActivity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * Runs after a delete attempt. On success it removes the device from the local camera
     * database, stops its link, opens HomeActivity, broadcasts the removal and closes every other
     * activity.
     */
    public static void handleDeleteResult(LockSettingsActivity lockSettingsActivity, Cfg.OperationResultType operationResultType) {
        lockSettingsActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // The local record and the link are removed before navigating, so HomeActivity does
            // not show the deleted device again.
            new CameraDbHelper(lockSettingsActivity).deleteDevice(lockSettingsActivity.deviceBean.getCameraId());
            LinkController.getInstance().stopLink(lockSettingsActivity.deviceBean.getCameraId());
            lockSettingsActivity.startActivity(new Intent(lockSettingsActivity, HomeActivity.class));

            // Uses the same rule as requestDelete: the child device id for a gateway child device,
            // otherwise the camera id. Listeners of the camera_del broadcast therefore get the id
            // that was deleted.
            String deviceId = com.bravavik.common.bean.DeviceType.isGateway(lockSettingsActivity.deviceBean.getDeviceType()) && com.bravavik.common.bean.DeviceType.isGatewayChildDevice(lockSettingsActivity.deviceBean.getChildDeviceType()) ? lockSettingsActivity.deviceBean.getChildDeviceId() : lockSettingsActivity.deviceBean.getCameraId();
            NetEntity netEntity = new NetEntity();
            netEntity.setTaskId("camera_del");
            netEntity.setResultString(deviceId);
            BaseContext.instance.sendBroadcast(netEntity); // 发送删除广播
            // Also finishes this activity, so the back stack is left with HomeActivity only.
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
        } else {
            lockSettingsActivity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * Shows the county name in the city row. The dialog is left open while isRequesting is set,
     * because refreshDeviceState's info result has not arrived yet.
     */
    public static void handleCityResult(LockSettingsActivity lockSettingsActivity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        if (!lockSettingsActivity.isRequesting) {
            lockSettingsActivity.dismissLoadingDialog();
        }
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // Stored so that the city picker opens on the current selection.
            lockSettingsActivity.cityName = ResultUtils.getStringFromResult(netEntity.getResultMap(), "countyname");
            ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.camera_settings_city_lay)).setRightMoreText(lockSettingsActivity.cityName);
        }
    }

    /**
     * Applies the cloud service reply. It stores tried and ts_status, maps ts_expire to a status
     * text and fills the timezone row from "city" when the app language is English, otherwise from
     * "city_cn". Failures only show a toast.
     */
    public static void handleCloudResult(LockSettingsActivity lockSettingsActivity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            lockSettingsActivity.tried = ResultUtils.getStringFromResult(netEntity.getResultMap(), "tried");
            lockSettingsActivity.tsStatus = ResultUtils.getStringFromResult(netEntity.getResultMap(), "ts_status");
            String cloudText = lockSettingsActivity.getString(R.string.device_cloud_not_available);
            // "0" and "2" both show available, "1" shows expired, and "3" or any other value keeps
            // the not-available default. For example, ts_expire "2" gives the same text as "0".
            switch (ResultUtils.getStringFromResult(netEntity.getResultMap(), "ts_expire")) {
                case "0":
                    cloudText = lockSettingsActivity.getString(R.string.device_cloud_available);
                    break;
                case "1":
                    cloudText = lockSettingsActivity.getString(R.string.device_cloud_expired);
                    break;
                case "2":
                    cloudText = lockSettingsActivity.getString(R.string.device_cloud_available);
                    break;
                case "3":
                    cloudText = lockSettingsActivity.getString(R.string.device_cloud_not_available);
                    break;
            }
            lockSettingsActivity.cloudServerEntry.setRightMoreText(cloudText);

            ((EntryView) lockSettingsActivity.viewUtils.getView(R.id.camera_settings_timezone_lay)).setRightMoreText(ResultUtils.getStringFromResult(netEntity.getResultMap(), LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "city" : "city_cn"));
        } else {
            lockSettingsActivity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * Handles the delete dialog's button. Only the right button acts. I9P series devices and
     * gateway child devices always delete with false, whatever the dialog's checkbox says; every
     * other device passes the checkbox state through.
     */
    public static void handleDetectionSwitch(LockSettingsActivity lockSettingsActivity, DialogManager.ButtonPosition buttonPosition, boolean checked) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            if (com.bravavik.common.bean.DeviceType.isI9PSeries(lockSettingsActivity.deviceBean.getDeviceType()) || com.bravavik.common.bean.DeviceType.isGateway(lockSettingsActivity.deviceBean.getDeviceType()) && com.bravavik.common.bean.DeviceType.isGatewayChildDevice(lockSettingsActivity.deviceBean.getChildDeviceType())) {
                lockSettingsActivity.requestDelete(false);
            } else {
                lockSettingsActivity.requestDelete(checked);
            }
        }
    }

    /**
     * Handles the unbind dialog. On the right button, a gateway whose child is a gateway child
     * device or a LOCK first sends a bindSubdev command with 1 to the gateway. Any other device is
     * deleted directly with false.
     */
    public static void handleGatewayUnbind(LockSettingsActivity lockSettingsActivity, DialogManager.ButtonPosition buttonPosition) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            if (com.bravavik.common.bean.DeviceType.isGateway(lockSettingsActivity.deviceBean.getDeviceType())
                    && (com.bravavik.common.bean.DeviceType.isGatewayChildDevice(lockSettingsActivity.deviceBean.getChildDeviceType()) || com.bravavik.common.bean.DeviceType.LOCK == lockSettingsActivity.deviceBean.getChildDeviceType())) {
                // For F5P the command goes to the gateway id and names the camera id as the sub
                // device. Other gateways get the command on the camera id, with sensorId as the
                // sub device or, when that is empty, the child device id.
                DeviceApi.getInstance().uploadDeviceData(TAG, com.bravavik.common.bean.DeviceType.F5P == lockSettingsActivity.deviceBean.getDeviceType() ? lockSettingsActivity.deviceBean.getGatewayId() : lockSettingsActivity.deviceBean.getCameraId(), CommandBuilder.bindSubdev(1, com.bravavik.common.bean.DeviceType.F5P == lockSettingsActivity.deviceBean.getDeviceType() ? lockSettingsActivity.deviceBean.getCameraId() : TextUtils.isEmpty(lockSettingsActivity.sensorId) ? lockSettingsActivity.deviceBean.getChildDeviceId() : lockSettingsActivity.sensorId), new SettingsNetReturnListener(lockSettingsActivity, false));
            } else {
                lockSettingsActivity.requestDelete(false);
            }
        }
    }

    /**
     * Continues after the gateway unbind command. Success goes on to the server delete with the
     * given flag; failure shows the unbind failure toast and deletes nothing.
     */
    public static void handleUnbindResult(LockSettingsActivity lockSettingsActivity, boolean checked, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            lockSettingsActivity.requestDelete(checked);
        } else {
            lockSettingsActivity.showToast(lockSettingsActivity.getString(R.string.connect_unbind_fail));
        }
    }

    /**
     * Only the left nav button acts. It returns the possibly renamed or regrouped deviceBean with
     * RESULT_OK, the same way onBackPressed does.
     */
    public static void handleNavBarAction(LockSettingsActivity lockSettingsActivity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            Intent intent = new Intent();
            intent.putExtra("intent_bean", lockSettingsActivity.deviceBean);
            lockSettingsActivity.setResult(Activity.RESULT_OK, intent);
            lockSettingsActivity.finish();
        }
    }

    /**
     * Closes the dialog unless a state refresh is still running, then hands the reply to
     * DeviceApi.dispatchResult.
     */
    public static void submitEntity(LockSettingsActivity lockSettingsActivity, NetEntity netEntity) {
        if (!lockSettingsActivity.isRequesting) {
            lockSettingsActivity.dismissLoadingDialog();
        }
        // The result comes back through LockSettingsResultHandler with code 0.
        DeviceApi.getInstance().dispatchResult(netEntity, new LockSettingsResultHandler(lockSettingsActivity, netEntity, 0));
    }

    /**
     * On the right button, deletes with the dialog's checkbox state, with no device type checks.
     */
    public static void handleSwitchToggle(LockSettingsActivity lockSettingsActivity, DialogManager.ButtonPosition buttonPosition, boolean checked) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            lockSettingsActivity.requestDelete(checked);
        }
    }

    /**
     * Shows the loading dialog and asks the server to clear the device's messages, with the
     * checked flag as the fourth argument. The id is the child device id for a gateway child
     * device and the camera id otherwise. The callback is built with code 5.
     */
    private void requestDelete(boolean checked) {
        showLoadingDialog();
        DeviceApi.getInstance().clearDeviceMessages(TAG, com.bravavik.common.bean.DeviceType.isGateway(deviceBean.getDeviceType()) && com.bravavik.common.bean.DeviceType.isGatewayChildDevice(deviceBean.getChildDeviceType()) ? deviceBean.getChildDeviceId() : deviceBean.getCameraId(), false, checked, new LockSettingsNetReturnCallback(this, 5));
    }

    /**
     * Posts a runnable with code 1 to the nav bar, so it runs later on the UI thread, then
     * requests the device notice. It uses the child device id when one is set and the camera id
     * otherwise. It does not touch isRequesting.
     */
    private void refreshNotice() {
        navBar.post(new LockSettingsRunnable(this, 1));
        DeviceApi.getInstance().getDeviceNotice(TAG, TextUtils.isEmpty(deviceBean.getChildDeviceId()) ? deviceBean.getCameraId() : deviceBean.getChildDeviceId(), new LockSettingsNetReturnCallback(this, 2));
    }

    /**
     * Shows the dialog and requests the cloud service status, whose reply also carries the
     * timezone city names.
     */
    private void queryCloudService() {
        showLoadingDialog();
        DeviceApi.getInstance().cloudService(TAG, deviceBean.getCameraId(), deviceBean.getDeviceType(), new LockSettingsNetReturnCallback(this, 4));
    }

    /**
     * isRequesting is set before the runnable is posted and before both requests go out, so any
     * city or dispatch result that arrives first leaves the dialog open until handleInfoResult
     * runs.
     */
    private void refreshDeviceState() {
        isRequesting = true;
        navBar.post(new LockSettingsRunnable(this, 0));
        DeviceApi.getInstance().getDeviceInfo(TAG, deviceBean.getCameraId(), new LockSettingsNetReturnCallback(this, 0));

        // Asks for current_version and pri_switch. Devices on the old proxy get a simple field
        // query and all others get the sub device id list form.
        String query = com.bravavik.common.bean.DeviceType.useOldProxy(deviceBean.getDeviceType()) ? CommandBuilder.getSimpleField("current_version", "pri_switch") : CommandBuilder.buildSubdevIdList(null, "current_version", "pri_switch");
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), query, new LockSettingsNetReturnCallback(this, 1));
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // The value is only stored here. It is sent when onStopTrackingTouch runs.
        this.volume = seekParams.thumbPosition;
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_lock_settings;
    }

    /**
     * Reads the device and sensor from the intent and registers the device type with
     * SessionManager. The if/else chain then picks one layout per device type; the first matching
     * branch wins, so a type matched by an earlier test never reaches a later one. The shared home
     * check and the BLE setup run after the chain, for every type.
     */
    @Override
    protected void initData() {
        // A missing intent_bean makes the next line throw, so callers must always pass it.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        LogAppUtils.error("==" + deviceBean.getChildDeviceType());
        sensorId = getIntent().getStringExtra("intent_sensor_id");
        SessionManager.getInstance().setUser(deviceBean.getDeviceType());

        // Hidden up front; no branch below shows it again.
        viewUtils.setVisible(R.id.rl_voice_message, false);
        // Doorbells show the volume entry and the share row and hide the lock-only rows. They also
        // get an empty main text plus a tip under the detection notify row.
        if (com.bravavik.common.bean.DeviceType.isDoorbell(deviceBean.getDeviceType())) {
            // 声音设置
            ((EntryView) viewUtils.getView(R.id.ev_lock_volume)).setSingleMainText(getString(R.string.setting_volume));

            viewUtils.setVisible(R.id.camera_setting_share, true);
            viewUtils.setVisible(R.id.lock_password_lay, false);
            viewUtils.setVisible(R.id.lock_family_lay, false);
            viewUtils.setVisible(R.id.lock_go_home_lay, false);
            viewUtils.setVisible(R.id.lock_open_alert, false);
            viewUtils.setVisible(R.id.rl_voice_message, false);

            viewUtils.setVisible(R.id.ev_lock_volume, true);
            ((EntryView) viewUtils.getView(R.id.lock_cloud_server)).isShowBottomSeparate(true);
            ((EntryView) viewUtils.getView(R.id.tv_detection_notify)).setDoubleLayerTexts("",getString(R.string.sensor_doorbell_body_move_detect_tip));
        } else if (com.bravavik.common.bean.DeviceType.isI9MAX(deviceBean.getDeviceType())) {
            // I9MAX hides only the temporary password row and keeps every other row from the
            // layout.
            viewUtils.setVisible(R.id.lock_password_lay, false);

        } else if (com.bravavik.common.bean.DeviceType.isI10MSeries(deviceBean.getDeviceType())) {
            // I10M series devices show the city and lock setting rows. S50M models inside this
            // series also read the inside-lock switch with callback code 3 and listen for changes
            // to it.
            viewUtils.setVisible(R.id.camera_settings_city_lay, true);
            viewUtils.setVisible(R.id.lock_password_lay, false);
            viewUtils.setVisible(R.id.ev_lock_setting, true);
            if (com.bravavik.common.bean.DeviceType.isS50MSeries(deviceBean.getDeviceType())) {
                ((EntryView) viewUtils.getView(R.id.tv_lock_revers)).setSwitchCheckListener(this);
                // 查询反锁开关
                String query = com.bravavik.common.bean.DeviceType.useOldProxy(deviceBean.getDeviceType()) ? CommandBuilder.getSimpleField("c_inside_locked_switch") : CommandBuilder.buildSubdevIdList(null, "c_inside_locked_switch");
                DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), query, new LockSettingsNetReturnCallback(this, 3));
            }
        } else if (com.bravavik.common.bean.DeviceType.isI9Series(deviceBean.getDeviceType()) || com.bravavik.common.bean.DeviceType.isBleLockSeries(deviceBean.getDeviceType())) {
            viewUtils.setVisible(R.id.lock_password_lay, false);
            viewUtils.setVisible(R.id.tv_doorbell_notify, false);
            viewUtils.setVisible(R.id.lock_family_lay, false);
            viewUtils.setVisible(R.id.lock_go_home_lay, false);
            viewUtils.setVisible(R.id.tv_detection_notify, false);
            viewUtils.setVisible(R.id.lock_cloud_server, false);
            viewUtils.setVisible(R.id.rl_voice_message, false);
            viewUtils.setVisible(R.id.lock_message_notify, false);
            viewUtils.setVisible(R.id.lock_open_alert, false);
            viewUtils.setVisible(R.id.bar_3, false);
            viewUtils.setVisible(R.id.bar_3, false);
            viewUtils.setVisible(R.id.camera_settings_timezone_lay, false);
            viewUtils.setVisible(R.id.camera_settings_reset_wifi_lay, false);
            if (com.bravavik.common.bean.DeviceType.isBleLockSeries(deviceBean.getDeviceType())){
                viewUtils.setVisible(R.id.ll_ble_setting,true);
            }
        } else if (com.bravavik.common.bean.DeviceType.isGateway(deviceBean.getDeviceType()) && com.bravavik.common.bean.DeviceType.isI9PSeries(deviceBean.getChildDeviceType())) {
            if (com.bravavik.common.bean.DeviceType.L6PH == deviceBean.getChildDeviceType()) {
                viewUtils.setOnClickListener(R.id.et_offline_help, this);
                viewUtils.setVisible(R.id.et_offline_help, true);
                // 移除时间
                viewUtils.setVisible(R.id.camera_settings_timezone_lay, false);
            }

            viewUtils.setVisible(R.id.lock_password_lay, false);
            viewUtils.setVisible(R.id.tv_doorbell_notify, false);
            viewUtils.setVisible(R.id.lock_family_lay, false);
            viewUtils.setVisible(R.id.lock_go_home_lay, false);
            viewUtils.setVisible(R.id.tv_detection_notify, false);
            viewUtils.setVisible(R.id.lock_cloud_server, false);
            viewUtils.setVisible(R.id.rl_voice_message, false);
            viewUtils.setVisible(R.id.camera_settings_reset_wifi_lay, false);

        } else if (com.bravavik.common.bean.DeviceType.LOCK == deviceBean.getChildDeviceType()) {
            viewUtils.setVisible(R.id.camera_settings_timezone_lay, false);
            viewUtils.setVisible(R.id.lock_password_lay, false);
            viewUtils.setVisible(R.id.tv_doorbell_notify, false);
            viewUtils.setVisible(R.id.lock_family_lay, false);
            viewUtils.setVisible(R.id.lock_go_home_lay, false);
            viewUtils.setVisible(R.id.tv_detection_notify, false);
            viewUtils.setVisible(R.id.lock_cloud_server, false);
            viewUtils.setVisible(R.id.rl_voice_message, false);
            viewUtils.setVisible(R.id.camera_settings_reset_wifi_lay, false);
            viewUtils.setVisible(R.id.et_offline_help, true);
            ((EntryView) viewUtils.getView(R.id.et_offline_help)).isShowBottomSeparate(true);
            viewUtils.setOnClickListener(R.id.et_offline_help, this);
        } else if (com.bravavik.common.bean.DeviceType.D3P == deviceBean.getDeviceType()) {
            viewUtils.setVisible(R.id.camera_settings_timezone_lay, false);
            viewUtils.setVisible(R.id.lock_password_lay, false);
            viewUtils.setVisible(R.id.tv_doorbell_notify, false);
            viewUtils.setVisible(R.id.lock_family_lay, false);
            viewUtils.setVisible(R.id.lock_go_home_lay, false);
            viewUtils.setVisible(R.id.tv_detection_notify, false);
            viewUtils.setVisible(R.id.lock_cloud_server, false);
            viewUtils.setVisible(R.id.rl_voice_message, false);
            viewUtils.setVisible(R.id.camera_settings_reset_wifi_lay, false);
            viewUtils.setVisible(R.id.lock_message_notify, true);
            viewUtils.setVisible(R.id.et_offline_help, true);
            ((EntryView) viewUtils.getView(R.id.et_offline_help)).isShowBottomSeparate(false);

            viewUtils.setOnClickListener(R.id.et_offline_help, this);
        }

        // Members of a shared home cannot open device info or room selection, whatever branch ran
        // above.
        if (UserSessionManager.getInstance().isShareHome()) {
            viewUtils.setVisible(R.id.camera_settings_info_lay, false);
            viewUtils.setVisible(R.id.device_rooms, false);
        }
        if (com.bravavik.common.bean.DeviceType.isBleLockSeries(deviceBean.getDeviceType())){
            // The session key must arrive in the intent for BLE locks. Every packet in onResume,
            // onSwitchCheckChanged and onStopTrackingTouch is encrypted or signed with it.
            sessionKey = getIntent().getByteArrayExtra("sessionKey");
            // Registered for every BLE lock and removed in onDestroy. It is also what delivers the
            // lock's replies to onDecryptedData.
            BleController.getInstance().addListener(this);
            ((EntryView) viewUtils.getView(R.id.open_lock_volume)).setSwitchCheckListener(this);
            ((EntryView) viewUtils.getView(R.id.prying_notify)).setSwitchCheckListener(this);
            ((EntryView) viewUtils.getView(R.id.finger_update)).setSwitchCheckListener(this);
            ((IndicatorSeekBar) viewUtils.getView(R.id.thumb_seekBar)).setOnSeekChangeListener(this);
        }
    }

    /**
     * Binds the nav bar and routes row clicks to onClick. Offline help is not bound here; initData
     * binds it only for the device types that show it.
     */
    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.global_setting));
        // Nav bar taps reach handleNavBarAction through NavBarClickListener2.
        navBar.setOnNavBarClick(new NavBarClickListener2(this));

        // Kept in a field because handleCloudResult writes to it directly rather than looking it
        // up.
        cloudServerEntry = (EntryView) viewUtils.getView(R.id.lock_cloud_server);
        viewUtils.setOnClickListener(R.id.camera_settings_info_lay, this);
        viewUtils.setOnClickListener(R.id.device_rooms, this);
        viewUtils.setOnClickListener(R.id.camera_settings_city_lay, this);
        viewUtils.setOnClickListener(R.id.lock_password_lay, this);
        viewUtils.setOnClickListener(R.id.lock_family_lay, this);
        viewUtils.setOnClickListener(R.id.lock_go_home_lay, this);
        viewUtils.setOnClickListener(R.id.tv_doorbell_notify, this);
        viewUtils.setOnClickListener(R.id.tv_detection_notify, this);
        viewUtils.setOnClickListener(R.id.lock_message_notify, this);
        viewUtils.setOnClickListener(R.id.lock_open_alert, this);
        viewUtils.setOnClickListener(R.id.camera_settings_timezone_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_reset_wifi_lay, this);
        viewUtils.setOnClickListener(R.id.lock_cloud_server, this);
        viewUtils.setOnClickListener(R.id.ev_lock_setting, this);
        viewUtils.setOnClickListener(R.id.ev_lock_volume, this);
        viewUtils.setOnClickListener(R.id.tv_delete_devices, this);
        viewUtils.setOnClickListener(R.id.camera_setting_share, this);
        viewUtils.setOnClickListener(R.id.rl_door_notify, this);
        viewUtils.setOnClickListener(R.id.lock_white_user, this);
        viewUtils.setOnClickListener(R.id.rl_bind_gateway, this);
    }

    /**
     * The three BLE switches each set doing, change one flag in bleOptions and send the whole
     * option map, signed with sessionKey. They do nothing while bleOptions is null. Any other
     * switch, which in this activity can only be the S50M inside-lock switch, goes to the server
     * instead.
     */
    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        int id = view.getId();
        // doing records which switch is waiting, so that the reply beginning with 0x27 flips the
        // right switch.
        if (id == R.id.open_lock_volume){
            if (bleOptions != null){
                doing = 1;
                showLoadingDialog();
                bleOptions.setUnlockWarningTone(isChecked);
                BleController.getInstance().sendData(BleUtils.buildSignedPacket(sessionKey, bleOptions.toOptionsBitMap()),false);
            }
        }else if (id == R.id.prying_notify){
            if (bleOptions != null){
                doing = 2;
                showLoadingDialog();
                bleOptions.setAntiThief(isChecked);
                BleController.getInstance().sendData(BleUtils.buildSignedPacket(sessionKey, bleOptions.toOptionsBitMap()),false);
            }
        }else if (id == R.id.finger_update){
            if (bleOptions != null){
                doing = 3;
                showLoadingDialog();
                bleOptions.setFingerprintSmartUpdate(isChecked);
                BleController.getInstance().sendData(BleUtils.buildSignedPacket(sessionKey, bleOptions.toOptionsBitMap()),false);
            }
        }else{
            // Writes c_inside_locked_switch as 1 or 0, using the old proxy's simple form or the
            // array map form depending on the device type.
            showLoadingDialog();
            String command = com.bravavik.common.bean.DeviceType.useOldProxy(deviceBean.getDeviceType()) ? CommandBuilder.setSimpleFieldValue("c_inside_locked_switch", isChecked ? 1 : 0) : CommandBuilder.buildMapFromArrays(new String[]{"c_inside_locked_switch"}, isChecked ? 1 : 0);
            // The callback receives the view and the value sent.
            DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), command, new ControlCommandCallback(this, view, isChecked ? 1 : 0));
        }
    }

    @Override
    public void onEncryptedData(byte[] data) {

    }

    /**
     * The lock's decrypted replies are told apart by their first byte. Status byte 0 means
     * success, and options are read from bytes 2 to 5, so a success reply must be at least 6 bytes
     * long or arraycopy throws. Each reply closes the loading dialog, whatever its status.
     */
    @Override
    public void onDecryptedData(byte[] decrypted) {
        // 0x26 is the first byte of the request sent in onResume. Its reply replaces bleOptions
        // and sets the three switches. The seek bar maps volume setting 0 to 0, 1 to 30, 2 to 60
        // and 3 to 90, and any other value to 0. For example, setting 2 puts the bar at 60.
        if (0x26 == decrypted[0]){
            dismissLoadingDialog();
            if (decrypted[1] == 0x00){
                // 成功
                byte[] mmArray = new byte[ 4];
                System.arraycopy(decrypted, 2, mmArray, 0, 4);
                bleOptions = new BleOptions(mmArray);
                ((EntryView) viewUtils.getView(R.id.open_lock_volume)).setSwitchChecked(bleOptions.isUnlockWarningTone());
                ((EntryView) viewUtils.getView(R.id.prying_notify)).setSwitchChecked(bleOptions.isAntiThief());
                ((EntryView) viewUtils.getView(R.id.finger_update)).setSwitchChecked(bleOptions.isFingerprintSmartUpdate());
                ((IndicatorSeekBar) viewUtils.getView(R.id.thumb_seekBar)).setProgress(bleOptions.getVolumeSetting() == 0 ? 0 : 1 == bleOptions.getVolumeSetting() ? 30 : 2 == bleOptions.getVolumeSetting() ? 60 : 3 == bleOptions.getVolumeSetting() ? 90 : 0);
                // bleOptions is replaced only on status 0, so a failed reply keeps the previous
                // options or leaves them null.
                LogAppUtils.logD(TAG,"ynBleOptions: "+bleOptions.toString());
            }
        }else if (0x27 == decrypted[0]){
            dismissLoadingDialog();
            if (decrypted[1] == 0x00){
                // 成功
                byte[] mmArray = new byte[ 4];
                System.arraycopy(decrypted, 2, mmArray, 0, 4);
                BleOptions options = new BleOptions(mmArray);
                LogAppUtils.logD(TAG,"ynBleOptions: "+options.toString());
                // Inverts the current state of the switch named by doing and resets doing to 0.
                // When doing is 0, nothing is changed.
                if (1 == doing){
                    EntryView entryView = (EntryView) viewUtils.getView(R.id.open_lock_volume);
                    entryView.setSwitchChecked(!entryView.getSwitchChecked());
                    doing = 0;
                }else if (2 == doing){
                    EntryView entryView = (EntryView) viewUtils.getView(R.id.prying_notify);
                    entryView.setSwitchChecked(!entryView.getSwitchChecked());
                    doing = 0;
                }else if (3 == doing){
                    EntryView entryView = (EntryView) viewUtils.getView(R.id.finger_update);
                    entryView.setSwitchChecked(!entryView.getSwitchChecked());
                    doing = 0;
                }
            }
        }
    }

    /**
     * Ignores every result other than RESULT_OK. Request codes match the startActivityForResult
     * calls in onClick, and code 3 is never used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 1 comes from device info and updates the stored name.
        switch (requestCode) {
            case 1:
                if (deviceBean != null) {
                    deviceBean.setCameraName(data.getStringExtra("intent_string"));
                }
                break;

            // 2 comes from the password, family, go-home and voice message screens, whose counts
            // come from the info and notice requests.
            case 2:
                refreshDeviceState();
                refreshNotice();
                break;

            case 4:
                refreshDeviceState();
                break;
            // 5 comes from room selection, and the new group is returned to the caller on back.
            case 5:
                deviceBean.setGroupId(data.getStringExtra("selected_room_id"));
                break;

            // 6 comes from the city picker. It runs the cloud service query, whose reply also
            // refreshes the timezone row.
            case 6:
                queryCloudService();
                break;
            case 7:
                refreshDeviceState();
                break;
        }
    }

    /**
     * Sends deviceBean back so that changes made here, such as a new name or room, reach the
     * caller.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("intent_bean", deviceBean);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Each row opens its own screen and passes deviceBean, mostly as intent_bean; device info,
     * timezone, voice message and share pass it as intent_string instead. Rows started for a
     * result pick a request code that onActivityResult reacts to. The delete row opens one of
     * three dialogs instead of a screen.
     */
    @Override
    public void onClick(View view) {
        // Clicks that come too soon after the previous one are dropped, so one tap cannot open two
        // screens.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.camera_settings_info_lay) {
            Intent intent = new Intent(this, CameraInfoActivity.class);
            intent.putExtra("intent_string", deviceBean);
            if (!StringUtils.isEmpty(sensorId)) {
                intent.putExtra("intent_sensor_id", sensorId);
            }
            // Only BLE locks forward the hardware version they received in their own intent.
            if (com.bravavik.common.bean.DeviceType.isBleLockSeries(deviceBean.getDeviceType()))
                intent.putExtra("hardwareVersion",getIntent().getStringExtra("hardwareVersion"));
            startActivityForResult(intent, 1);

        } else if (id == R.id.lock_password_lay) {
            Intent intent = new Intent(this, TemporaryAuthorizationPwdActivity.class);
            intent.putExtra("intent_bean", deviceBean.getCameraId());
            intent.putExtra("device_id", deviceBean.getChildDeviceId());

            startActivityForResult(intent, 2);
        } else if (id == R.id.lock_family_lay) {
            Intent intent = new Intent(this, FamilyMemberActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivityForResult(intent, 2);
        } else if (id == R.id.lock_go_home_lay) {
            Intent intent = new Intent(this, GoHomePlanActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivityForResult(intent, 2);
        } else if (id == R.id.lock_message_notify) {
            Intent intent = new Intent(this, LockMsgNotifyActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        } else if (id == R.id.lock_open_alert) {
            Intent intent = new Intent(this, OpenLockCallActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("intent_sensor_id", sensorId);
            startActivity(intent);
        } else if (id == R.id.rl_voice_message) {
            Intent intent = new Intent(this, VoiceMessageActivity.class);
            intent.putExtra("intent_string", deviceBean);
            startActivityForResult(intent, 2);
        } else if (id == R.id.camera_settings_timezone_lay) {
            Intent intent = new Intent(this, TimeZoneActivity.class);
            intent.putExtra("intent_string", deviceBean);
            startActivity(intent);
        } else if (id == R.id.camera_settings_reset_wifi_lay) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("intent_device_Id", deviceBean.getCameraId());
            intent.putExtra("reset_wifi", true);
            // The help page URL ends with the device type's tag.
            intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().networkHelpPageUrl)+deviceBean.getDeviceType().getDeviceTAG());
            startActivity(intent);
        } else if (id == R.id.lock_cloud_server) {
            // Both branches build the same intent to the cloud purchase page. intent_boolean is
            // true when tried or ts_status is "1".
            if ("0".equals(tried)) {
                String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudBuyPayPageUrl);
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_bean", deviceBean);
                intent.putExtra("intent_string", url);
                intent.putExtra("intent_type", "2");
                intent.putExtra("intent_device_Id", deviceBean.getCameraId());
                intent.putExtra("intent_boolean", "1".equals(tried) || "1".equals(tsStatus));
                startActivity(intent);
            } else {
                String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudBuyPayPageUrl);
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_bean", deviceBean);
                intent.putExtra("intent_string", url);
                intent.putExtra("intent_type", "2");
                intent.putExtra("intent_device_Id", deviceBean.getCameraId());
                intent.putExtra("intent_boolean", "1".equals(tried) || "1".equals(tsStatus));
                startActivity(intent);
            }
        } else if (id == R.id.tv_doorbell_notify) {
            Intent intent = new Intent(this, DoorbellNotifySettingActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        } else if (id == R.id.tv_detection_notify) {
            Intent intent = new Intent(this, HumanBodyNotifyActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            // Both values are parsed with Integer.parseInt, so they must be numeric strings
            // whenever they are not empty.
            if (!StringUtils.isEmpty(priSwitch)) {
                intent.putExtra("PRI_SWITCH", Integer.parseInt(priSwitch));
            }
            if (!StringUtils.isEmpty(priPush)) {
                intent.putExtra("PRI_PUSH", Integer.parseInt(priPush));
            }
            intent.putExtra("ALARM_URL", alarmUrl);
            startActivityForResult(intent, 4);
        } else if (id == R.id.ev_lock_volume) {
            Intent intent = new Intent(this, SettingVolumeActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        } else if (id == R.id.ev_lock_setting) {
            Intent intent = new Intent(this, LockSettingActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        } else if (id == R.id.rl_door_notify) {
            Intent intent = new Intent(this, LockSwitchActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("intent_string", "DOOR_NOTIFY");
            startActivity(intent);
        } else if (id == R.id.et_offline_help) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("reset_wifi", true);
            // Devices without a child type use the offline help page with their own tag; child
            // devices use the child page with the child type's tag.
            if (deviceBean.getChildDeviceType() == null)
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpPageUrl)+deviceBean.getDeviceType().getDeviceTAG());
            else
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().offlineHelpChildPageUrl)+deviceBean.getChildDeviceType().getDeviceTAG());
            startActivity(intent);
        } else if (id == R.id.lock_white_user) {
            Intent intent = new Intent(this, WhiteUserActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        } else if (id == R.id.device_rooms) {
            Intent intent = new Intent(this, SelectRoomActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivityForResult(intent, 5);
        } else if (id == R.id.camera_settings_city_lay) {
            Intent intent = new Intent(this, SelectCityActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("sel_city", cityName);
            startActivityForResult(intent, 6);


        } else if (id == R.id.rl_bind_gateway) {
            Intent intent = new Intent(this, BindSmartGatewayActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("intent_string", gatewayId);
            startActivityForResult(intent, 7);
        } else if (id == R.id.camera_setting_share) {
            Intent intent1 = new Intent(this, FamilyListActivity.class);
            intent1.putExtra("intent_string", deviceBean);
            startActivity(intent1);
        } else if (id == R.id.tv_delete_devices) {
            // Normal unbind types and gateway child devices get a plain confirm dialog whose
            // callback has code 0.
            if (com.bravavik.common.bean.DeviceType.isUnBindNormal(deviceBean.getDeviceType()) || com.bravavik.common.bean.DeviceType.isGatewayChildDevice(deviceBean.getChildDeviceType())) {
                DialogManager.getInstance().showTitledDialog(LockSettingsActivity.this, getString(R.string.device_unbind_title), getString(R.string.device_unbind_content), getResources().getString(R.string.global_cancel),
                        getResources().getString(R.string.global_confirm), new LockSettingsCallback(LockSettingsActivity.this, 0));
            } else if (com.bravavik.common.bean.DeviceType.isUnBindGatewayChild(deviceBean.getDeviceType())) {
                // Types unbound through a gateway get a dialog with a checkbox and callback code
                // 2. Its label names a pad for OneKey and a gateway otherwise.
                DialogManager.getInstance().showDeleteDialog(LockSettingsActivity.this, getString(R.string.device_unbind_title), getString(R.string.device_unbind_content), getString(com.bravavik.common.bean.DeviceType.OneKey == deviceBean.getDeviceType() ? R.string.device_unbind_pad_check : R.string.device_unbind_gateway_check), new LockSettingsCallback(LockSettingsActivity.this, 2));
            } else {
                // All other devices get a cloud delete dialog with callback code 1. Its checkbox
                // label is the lock text for I9P series devices.
                DialogManager.getInstance().showDeleteDialog(LockSettingsActivity.this, getString(R.string.device_unbind_title), getString(R.string.device_unbind_cloud), getString(com.bravavik.common.bean.DeviceType.isI9PSeries(deviceBean.getDeviceType()) ? R.string.device_unbind_lock_check : R.string.device_unbind_cloud_check), new LockSettingsCallback(LockSettingsActivity.this, 1));
            }
        }
    }


    /**
     * Undoes what onResume and initData set up: the keep-wake started on resume and the BLE
     * listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopKeepWake();
        BleController.getInstance().removeListener(this);
    }

    /**
     * Starts keep-wake on every resume. For a BLE lock it also shows the dialog and asks the lock
     * for its options again, so the switches are refreshed each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (deviceBean != null) {
            startKeepWake(deviceBean.getDeviceType(), deviceBean.getCameraId());
            if (com.bravavik.common.bean.DeviceType.isBleLockSeries(deviceBean.getDeviceType())){
                showLoadingDialog();
                // ask the lock for its option settings (answered with 0x26 in onDecryptedData)
                BleController bleController = BleController.getInstance();
                // The request is one 16-byte buffer: the 0x26 command byte followed by 15 random
                // bytes, encrypted with sessionKey before it is sent.
                byte[] packet = new byte[16];
                byte[] padding = new byte[15];
                CryptoUtils.fillRandom(padding);
                packet[0] = 0x26;
                System.arraycopy(padding, 0, packet, 1, 15);
                BleUtils.logSig("BleSig", HexUtils.toHex(packet, true));
                // The reply comes back through the BLE listener to onDecryptedData, which closes
                // the dialog shown above.
                bleController.sendData(CryptoUtils.encrypt(sessionKey, packet), false);
            }
        }
    }

    /**
     * Runs the server refreshes on each start. I9MAX and I10M load state and notice, and I10M also
     * loads cloud status. A device whose child type is I9P loads only the notice. Unlike onResume
     * there is no null check on deviceBean.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (com.bravavik.common.bean.DeviceType.isI9MAX(deviceBean.getDeviceType()) || com.bravavik.common.bean.DeviceType.isI10MSeries(deviceBean.getDeviceType())) {
            refreshDeviceState();
            refreshNotice();
            if (com.bravavik.common.bean.DeviceType.isI10MSeries(deviceBean.getDeviceType())) {
                queryCloudService();
            }
        } else if (com.bravavik.common.bean.DeviceType.isI9PSeries(deviceBean.getChildDeviceType())) {
            refreshNotice();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    /**
     * When the touch ends, the stored thumb position becomes the option's volume setting and the
     * whole option map is sent signed. Without options from the lock, only a toast is shown.
     */
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        LogAppUtils.logD(TAG,"volume: "+volume);
        if (bleOptions != null){
            showLoadingDialog();
            bleOptions.setVolumeSetting(volume);
            BleController.getInstance().sendData(BleUtils.buildSignedPacket(sessionKey, bleOptions.toOptionsBitMap()),false);
        }else {
            showToast(getString(R.string.lock_ble_not_connected));
        }
    }

    /**
     * These BLE listener callbacks are empty, so connection, state, status, scan, event and error
     * notifications do not change this screen.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onStatus(int status) {

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {

    }

    @Override
    public void onEventMessage(ApiResult entity) {

    }

    @Override
    public void onError(int code,String msg) {

    }
}
