/*
 * Drives the last stage of adding a device to Wi-Fi. It reads the network name, password and
 * "bind_type" from the launching intent, starts one of four provisioning routes (smart-config,
 * access-point hand-off, a BleLinker search or ESP BLE provisioning) and runs a 120-second
 * countdown alongside it. Device ids from provisioning callbacks, push messages and bind queries
 * go to onDeviceConnected, which records each id once and then either shows the reset-Wi-Fi dialog
 * or schedules the hand-off to the next screen. Failures end in goToBindFail. Push messages arrive
 * only between onStart and onStop, and onDestroy releases every route whichever one was started.
 */
package com.bravavik.common.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.connect.BleLinker;
import app.net.DeviceApi;
import app.net.ResultChecker;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.smartconnect.SmartConnectManager;
import app.smartconnect.UuidStore;
import app.smartlink.SmartLinkError;
import app.smartlink.SmartLinkedModule;
import app.smartlink.WifiDevice;
import app.util.DialogManager;
import app.util.StringUtils;
import app.util2.BleUtils;
import device.wifi.WifiApConnector;
import esp.ble.EspBleProvisioner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceSmartConnectActivity extends BaseActivity implements SmartConnectManager.Listener, WifiDevice, NotifyService.MessageListener {

    /**
     * The bind_status value for a device that has not reported yet; handleBindStatus ignores it
     * instead of treating it as a failure.
     */
    public static final int STATE_IDLE = 0;
    private static final String TAG = DeviceSmartConnectActivity.class.getName();
    private CommonNavBar navBar;
    /**
     * Set to null in onDestroy, which is why startTimer and cancelTimer both check for null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Only set on the "ble_bind_esp" route, from the "Bluetooth_device" intent extra.
     */
    private BluetoothDevice bluetoothDevice;

    @Override
    protected int setContentById() {
        return R.layout.activity_device_smart_connect;
    }

    @Override
    protected void initData() {
        // Cleared here so that onDiscoverDevice accepts the first usable step-0 report again.
        mDiscovered = false;

        // The "120" passed here is the same figure as the 120 * 1000 ms countdown and smart-config
        // argument below, so change all three together.
        TextColorUtil.matcherOneSearchText((TextView) viewUtils.getView(R.id.tv_smart_title), getColor(R.color.color_1ea3ff), null, getString(R.string.connect_connecting_tip_new), "120");
        String name = getIntent().getStringExtra("wifi_name");
        String pwd = getIntent().getStringExtra("wifi_pwd");

        // 120 second connection window, ticking once per second
        countDownTimer = new SmartConnectCountdownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 119999 ms remaining gives 119.
                int second = (int) (millisUntilFinished / 1000);
                // The remaining seconds go to the tick runnable, and runOnUiThread makes it run on
                // the UI thread.
                runOnUiThread(new CountdownTickRunnable(this, second));
            }

            @Override
            public void onFinish() {
                // Runs only if cancelTimer was not called within the 120 s, for example by
                // goToBindFail or navigateToScene.
                runOnUiThread(new ActivityDispatchRunnable(this));
            }
        };

        String bindType = getIntent().getStringExtra("bind_type");
        // A missing or empty extra falls back to the smart-config route.
        if (bindType == null || "".equals(bindType)) {
            bindType = "normal_bind";
        }
        switch (bindType) {
            case "normal_bind":
                // This activity is passed both as the context and as the listener, so
                // SmartConnectManager's callbacks arrive in this class.
                SmartConnectManager.getInstance().startConnect(this, name, pwd, 120 * 1000, (this));
                startTimer();
                break;
            case "ap_bind":
                // The third argument is 0 when the app language is Chinese and 1 for any other
                // language.
                WifiApConnector.getInstance().connect(name, pwd, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.CHINESE ? 0 : 1, new DeviceSmartConnectCallback(this));
                startTimer();
                break;
            case "ble_bind":
                // The listener and credentials are set before startSearch, so results of the
                // search reach this activity.
                mBleLinker = BleLinker.create(this);
                mBleLinker.init();
                mBleLinker.setListener(this);
                mBleLinker.setDeviceName(name);
                mBleLinker.setPassword(pwd);
                mBleLinker.setRegion("AZ");
                try {
                    // If the search throws, only the toast is shown and the countdown never
                    // starts.
                    mBleLinker.startSearch();
                    startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Start Ble Search Failed");
                }
                break;
            case "ble_bind_esp":
                // With Bluetooth LE off, only the enable request is made here: no provisioning
                // starts and no timer runs.
                if (BleUtils.isBluetoothLeEnabled(this)) {
                    bluetoothDevice = getIntent().getParcelableExtra("Bluetooth_device");
                    EspBleProvisioner.getInstance().startConfig(getApplicationContext(), bluetoothDevice, name, pwd, new DeviceConnectListener() {
                        @Override
                        public void onSuccess(UuidStore uuidStore) {
                            // Inside this listener, isFinishing refers to the activity, so results
                            // arriving after the screen began closing are dropped, and onDestroy
                            // still releases the provisioner.
                            if (isFinishing()) {
                                return;
                            }
                            // Here this is the listener, whose activity field carries the screen
                            // to the runnable; the provisioner is released after the result is
                            // handed over.
                            runOnUiThread(new ActivityDataDispatchRunnable(this, uuidStore));
                            EspBleProvisioner.getInstance().release();
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            if (isFinishing()) {
                                return;
                            }
                            // goToBindFail already cancels the countdown and finishes the screen;
                            // releasing the provisioner frees it for another attempt.
                            goToBindFail();
                            cancelTimer();
                            EspBleProvisioner.getInstance().release();
                        }
                    });
                    startTimer();
                } else {
                    BleUtils.enableBluetoothLe(this);
                }
                break;
        }
    }


    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", "");
        navBar.setOnNavBarClick(new NavBarClickListener(this));

        // The success and failure paths read this bean's reset-Wi-Fi flag, UUID and device tag.
        deviceBean = SessionManager.getInstance().getUser();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Stops the countdown and closes any BLE search before leaving, so no tick or finish runs
        // after the screen goes.
        cancelTimer();
        if (null != mBleLinker) {
            mBleLinker.stopSearch();
            mBleLinker.close();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // Nulling the timer makes any later startTimer or cancelTimer call do nothing.
        countDownTimer = null;
        if (null != mBleLinker) {
            mBleLinker.stopSearch();
            mBleLinker.close();
        }
        // All three singletons are released or stopped regardless of which bind route ran.
        SmartConnectManager.getInstance().release();
        WifiApConnector.getInstance().stop();
        EspBleProvisioner.getInstance().release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onMessageReceived gets push messages only while the screen is started.
        BaseContext.instance.addNotifyListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseContext.instance.removeNotifyListener(this);
    }

    private BleLinker mBleLinker;

    /** The 120 s countdown; its tick and finish runnables reach this screen through activity. */
    abstract class SmartConnectCountdownTimer extends CountDownTimer {
        final DeviceSmartConnectActivity activity = DeviceSmartConnectActivity.this;

        SmartConnectCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

    /** The BLE provisioning listener; its success runnable reaches this screen through activity. */
    abstract class DeviceConnectListener implements EspBleProvisioner.ProvisionListener {
        final DeviceSmartConnectActivity activity = DeviceSmartConnectActivity.this;
    }

    /**
     * Device ids already handled by onDeviceConnected; repeated reports of the same id are
     * ignored.
     */
    private final List<String> foundUuids = new ArrayList<>();
    /**
     * Set by the first usable step-0 report in onDiscoverDevice, after which further reports are
     * ignored.
     */
    private boolean mDiscovered;

    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Synchronized because ids come from provisioning callbacks, push messages and network
     * results, and the check-then-add on foundUuids must not interleave. Step 3 is marked done
     * before the deviceBean check, so the tick appears even without a bean. Example: the same id
     * pushed twice shows the dialog or schedules the hand-off only once.
     */
    final synchronized void onDeviceConnected(String uuid) {
        if (foundUuids.contains(uuid)) {
            return;
        }
        foundUuids.add(uuid);
        viewUtils.setVisible(R.id.iv_tips_3, true);
        viewUtils.setImageResource(R.id.iv_tips_3, R.drawable.load_icon_success);
        viewUtils.setVisible(R.id.pb_progress_3, false);
        if (deviceBean == null) {
            return;
        }
        if (this.deviceBean.isResetWifi()) {
            // resetDialogShown is shared with handleBindStatus and handleDeviceList, so only one
            // reset-success dialog appears however many sources report.
            if (resetDialogShown) {
                return;
            }
            resetDialogShown = true;
            cancelTimer();
            DialogManager.getInstance().showSimpleDialog(DeviceSmartConnectActivity.this, null, getString(R.string.connect_reset_success), getString(R.string.global_confirm2), NavigationCallback.DEVICE_SMART_CONNECT);
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so the hand-off runs
            // 3000 ms later on that thread; the countdown keeps running until then.
            new Handler().postDelayed(new ActivityDataDispatchRunnable(this, uuid), 3000);
        }
    }

    /**
     * Package-private so that the static helpers can read and set it.
     */
    boolean resetDialogShown = false;

    /**
     * An empty map does nothing. Example: {bind_status: 1, device_id: X} stores X on deviceBean
     * and connects; 0 is ignored; 2 shows connect_bind_fail; 3 shows the reset dialog once; any
     * other value, such as 4, shows connect_bind_fail_by_other. Every nonzero code other than 1
     * cancels the countdown first.
     */
    private synchronized void handleBindStatus(Map<String, Object> deviceBindStatusInfo) {
        if (!deviceBindStatusInfo.isEmpty()) {
            int bindStatus = ResultUtils.getIntFromResult(deviceBindStatusInfo, "bind_status");
            if (1 == bindStatus) {
                String deviceUUID = ResultUtils.getStringFromResult(deviceBindStatusInfo, "device_id");
                // The id is stored before connecting so that later reset-Wi-Fi checks in
                // onMessageReceived and handleBindQuery can match it.
                deviceBean.setDeviceUUID(deviceUUID);
                onDeviceConnected(deviceUUID);
            } else if (bindStatus != STATE_IDLE) {
                cancelTimer();
                if (bindStatus == 3) {
                    if (resetDialogShown) {
                        return;
                    }
                    resetDialogShown = true;
                    DialogManager.getInstance().showSimpleDialog(DeviceSmartConnectActivity.this, null, getString(R.string.connect_reset_success), getString(R.string.global_confirm2), ActivityCloseCallback.SMART_CONNECT_FINISH);
                } else {
                    DialogManager.getInstance().showSimpleDialog(DeviceSmartConnectActivity.this, null, 2 == bindStatus ? getString(R.string.connect_bind_fail) : getString(R.string.connect_bind_fail_by_other), getString(R.string.global_confirm2), ActivityCloser.TWO);
                }
            }
        }
    }

    /**
     * Opens BindFailActivity with the device type tag when a bean exists, then closes this screen.
     */
    final void goToBindFail() {
        cancelTimer();
        Intent intent = new Intent(DeviceSmartConnectActivity.this, BindFailActivity.class);
        if (this.deviceBean != null) {
            intent.putExtra("device_type_str", this.deviceBean.getDeviceTAG());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Only a step-0 report with at least one id counts as discovery, and it is dispatched to the
     * UI thread once. Before discovery any other report fails the bind, such as step 0 with an
     * empty list or any step-1 report; after discovery every report is ignored.
     */
    public void onDiscoverDevice(int step, List<UuidStore> deviceIds) {
        LogAppUtils.logD(TAG, "   discoverDevice  index: " + step);
        if (!mDiscovered && step == 0 && deviceIds != null && !deviceIds.isEmpty()) {
            mDiscovered = true;
            runOnUiThread(new ActivityDataDispatchRunnable(this, deviceIds));
        } else if (!mDiscovered) {
            goToBindFail();
        }
    }

    /**
     * Only a switch-off matters: it stops the countdown and the BLE search, then closes the screen
     * without showing the failure page.
     */
    public void onBluetoothState(boolean enabled) {
        if (!enabled) {
            cancelTimer();
            showToast(getResources().getString(R.string.blelinker_bluetooth_disabled));
            if (null != mBleLinker) {
                mBleLinker.stopSearch();
                mBleLinker.close();
            }
            finish();
        }
    }

    public void onBindFailed() {
        goToBindFail();
    }

    public void onBleError(SmartLinkError error) {
        goToBindFail();
    }

    public void onUuidEvent(SmartLinkedModule uuid) {
        onDeviceConnected(uuid.getUuid());
    }

    DeviceType deviceBean;

    /**
     * list must be non-empty because list.get(0) is read. For a reset-Wi-Fi bean, the first call
     * shows the reset dialog and stops the countdown; once that dialog has been shown, later calls
     * take the else branch and continue with the first id. Smart-config types connect directly,
     * while others first fetch the device config with the id carried into the callback.
     */
    public static void handleDeviceList(DeviceSmartConnectActivity activity, List list) {
        if (activity.deviceBean.isResetWifi() && !activity.resetDialogShown) {
            activity.resetDialogShown = true;
            activity.cancelTimer();
            DialogManager.getInstance().showSimpleDialog(activity, null, activity.getString(R.string.connect_reset_success), activity.getString(R.string.global_confirm2), ActivityCloseCallback.SMART_CONNECT_EXIT);
        } else {
            final String deviceId = ((UuidStore) list.get(0)).getUUID();
            if (DeviceType.isSmartConfig(activity.deviceBean)) {
                activity.onDeviceConnected(deviceId);
            } else {
                activity.showLoadingDialog();
                DeviceApi.getInstance().getDeviceConfig(TAG, deviceId, new DelayedSwitchCallback(activity, deviceId));
            }
        }

    }

    /**
     * On success, an is_bind of "0" means the device is still free and it proceeds to
     * onDeviceConnected, and any other is_bind shows the already-bound toast. A failed request
     * shows its message. The countdown is not cancelled on the toast paths, so it can still run
     * out.
     */
    public static void handleBindResult(DeviceSmartConnectActivity activity, NetEntity netEntity, String deviceId, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            if (ResultChecker.isResultEqual(netEntity, "is_bind", "0")) {
                activity.onDeviceConnected(deviceId);
            } else {
                activity.showToast(activity.getString(R.string.connect_bind_fail_bound));
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * Stops the countdown, opens SelectSceneActivity with the device id and IS_BIND set, finishes
     * every other activity except HomeActivity and SelectSceneActivity, then finishes this one.
     */
    public static void navigateToScene(DeviceSmartConnectActivity activity, String deviceId) {
        activity.cancelTimer();
        Intent intent = new Intent(activity, SelectSceneActivity.class);
        intent.putExtra("intent_string", deviceId);
        intent.putExtra("IS_BIND", true);
        activity.startActivity(intent);
        ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, SelectSceneActivity.class);
        activity.finish();
    }

    static void requestDeviceList(DeviceSmartConnectActivity activity) {
        // Asks the server for the current user's bind status with the fixed "app" argument; the
        // result goes to a callback that holds the activity.
        DeviceApi.getInstance().getBindStatus(TAG, "app", UserSessionManager.getInstance().getUserId(), new MultiActivityNetReturnCallback(activity));
    }

    /**
     * Failed queries are ignored. For a reset-Wi-Fi bean with a known UUID equal to the returned
     * device_id, a bind_status of "1" or "3" counts as success. Here 3 connects, whereas
     * handleBindStatus shows the reset dialog for it. Every other case goes to handleBindStatus.
     */
    public static void handleBindQuery(DeviceSmartConnectActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {

        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> resMap = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
            if (activity.deviceBean.isResetWifi() && !StringUtils.isEmpty(activity.deviceBean.getDeviceUUID()) && activity.deviceBean.getDeviceUUID().equals(ResultUtils.getStringFromResult(resMap, "device_id"))) {
                String bindStatus = ResultUtils.getStringFromResult(resMap, "bind_status");
                if ("1".equals(bindStatus) || "3".equals(bindStatus)) {
                    activity.onDeviceConnected(activity.deviceBean.getDeviceUUID());
                    return;
                }
            }
            activity.handleBindStatus(resMap);
        }
    }

    @Override
    public void onMessageReceived(String message) {
        try {
            // Malformed JSON is caught below and the message is dropped.
            HashMap<String, Object> hashMap = JsonUtils.jsonToMap(message);
            String type = ResultUtils.getStringFromResult(hashMap, "type");
            // Only SYSTEM_NOTIFY messages are acted on.
            if ("SYSTEM_NOTIFY".equals(type)) {
                // When re-pairing a known device, an online_status report for that same id with
                // status "1" or "3" counts as success, ahead of any wait_bind_device content in
                // the same message.
                if (deviceBean.isResetWifi() && !StringUtils.isEmpty(deviceBean.getDeviceUUID())) {
                    Map<String, Object> onlineStatusInfo = ResultUtils.getMapFromResult(hashMap, "online_status");
                    if (!onlineStatusInfo.isEmpty() && deviceBean.getDeviceUUID().equals(ResultUtils.getStringFromResult(onlineStatusInfo, "device_id"))) {
                        String status = ResultUtils.getStringFromResult(onlineStatusInfo, "status");
                        if ("1".equals(status) || "3".equals(status)) {
                            onDeviceConnected(deviceBean.getDeviceUUID());
                            return;
                        }

                    }
                }
                Map<String, Object> deviceBindStatusInfo = ResultUtils.getMapFromResult(hashMap, "wait_bind_device");
                handleBindStatus(deviceBindStatusInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
