/*
 * Pairs a device through a gateway whose id arrives as the "intent_string" extra. It first asks
 * the gateway for its device list. When a device-list result is empty, it starts matching with the
 * remaining seconds as the match time. Once matching is confirmed, a one-second countdown runs and
 * polls the gateway for found devices every five seconds. The first LOCK entry in a result is
 * added, onBindResult opens scene selection on success, and reaching zero stops matching and opens
 * the failure screen. The ticks, the stop methods and the lifecycle callbacks share cancelled,
 * countdownSeconds and the handler.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.SessionManager;
import app.util.StringUtils;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

//设备配网界面
public class DeviceNetCfgActivity extends BaseActivity {
    private static final String TAG = DeviceNetCfgActivity.class.getName();
    public static final int DEFAULT_INT = 0;

    /**
     * Seconds left. It is not reset when matching starts again, so a later match continues from
     * what remains.
     */
    private int countdownSeconds = 120;
    private final Handler handler = new Handler();
    private final Runnable countdownTask = new DeviceNetCfgRunnable(this, 1);

    private CommonNavBar navBar;
    /**
     * gatewayInfo is the intent_string text that every gateway command targets; deviceType is the
     * optional device_type_str extra.
     */
    private String gatewayInfo, deviceType;
    /**
     * Set by stopCountdown to keep onCountdownTick from posting again; only onMatchStarted clears
     * it.
     */
    private boolean cancelled = false;

    /**
     * On success, sends the gateway id to the scene screen with IS_BIND, plus the device type when
     * the intent had one. It then tells the gateway to stop matching; this activity stays open.
     */
    public static void onBindResult(DeviceNetCfgActivity activity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Intent intent = new Intent(activity, SelectSceneActivity.class);
            intent.putExtra("intent_string", activity.gatewayInfo);
            String deviceType = activity.getIntent().getStringExtra("device_type_str");
            if (!StringUtils.isEmpty(deviceType)) {
                intent.putExtra("device_type_str", deviceType);
                SessionManager.getInstance().setUser(DeviceType.getDeviceType(deviceType));
            }
            intent.putExtra("IS_BIND",true);
            activity.startActivity(intent);
            activity.stopMatch();
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * cancelled stops onCountdownTick from posting again, and removeCallbacks drops a tick that is
     * already queued.
     */
    private void stopCountdown() {
        cancelled = true;
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        viewUtils.setVisible(R.id.tv_second, false);
    }

    public static void onCountdownTick(DeviceNetCfgActivity activity) {

        // Shows the value before decrementing, so the first tick shows 120s.
        activity.viewUtils.setText(R.id.tv_second, activity.countdownSeconds + "s");
        // Decrements, then polls when the new value is a multiple of five. A tick showing 120
        // leaves 119 and no poll; a tick showing 116 leaves 115 and polls.
        if (--activity.countdownSeconds % 5 == 0) {
            DeviceApi.getInstance().syncDeviceData(TAG,activity.gatewayInfo, CommandBuilder.buildActionJson("GET_GATEWAY_FIND_DEVICE_LIST"), new DeviceNetCfgNetListener(activity, 1));
        }
        if (!activity.cancelled) {
            // The next tick is posted before the zero check; at zero, stopCountdown removes it
            // again.
            activity.handler.postDelayed(activity.countdownTask, 1_000L);
        }
        // On time-out it stops the countdown and the gateway's matching. It then opens the failure
        // screen, with the device type if known, and closes this one.
        if (activity.countdownSeconds <= 0) {
            activity.stopCountdown();
            activity.stopMatch();
            Intent intent = new Intent(activity, BindFailActivity.class);
            if (!StringUtils.isEmpty(activity.deviceType)){
                intent.putExtra("device_type_str",activity.deviceType);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * An empty device_list starts matching. Otherwise only the first LOCK entry is added and the
     * rest are ignored; with no LOCK nothing more happens.
     */
    public static void onDeviceListFound(DeviceNetCfgActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> resultList = ResultUtils.getListFromResult(netEntity.getResultMap(), "device_list");
            if (resultList != null && resultList.isEmpty()) {
                // 没有搜索到任何设备
                activity.viewUtils.setVisible(R.id.tv_search, true);
                activity.viewUtils.setVisible(R.id.tv_search_tips, true);
                activity.navBar.post(new DeviceNetCfgRunnable(activity, 2));
                // The match time sent is the countdown's current remaining seconds.
                DeviceApi.getInstance().uploadDeviceData(TAG,activity.gatewayInfo, CommandBuilder.buildNestedField("SET_GATEWAY_DEVICE_MATCH_START", "time", String.valueOf(activity.countdownSeconds)), new DeviceNetCfgNetListener(activity, 2));
            } else {
                for (Map<String, Object> value : resultList) {
                    if ("LOCK".equals(ResultUtils.getStringFromResult(value,"device_type"))) {
                        // 找到门锁后添加该设备
                        activity.viewUtils.setVisible(R.id.tv_find_lock, true);
                        activity.viewUtils.setVisible(R.id.tv_find_lock_tips, true);
                        activity.addDevice(ResultUtils.getStringFromResult(value,"device_id"));
                        break;
                    }
                }
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * A failure only dismisses the dialog, and the countdown stays off.
     */
    public static void onMatchStarted(DeviceNetCfgActivity activity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.cancelled = false;
            // The only place that clears cancelled and schedules the first tick, one second later.
            activity.handler.postDelayed(activity.countdownTask, 1_000L);
            activity.viewUtils.setVisible(R.id.tv_second, true);
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_device_net_cig;
    }

    @Override
    protected void initData() {
        navBar.post(new DeviceNetCfgRunnable(this, 0));
        // Asks the gateway for its current device list before any matching starts.
        DeviceApi.getInstance().syncDeviceData(TAG,gatewayInfo, CommandBuilder.buildActionJson("GET_GATEWAY_DEVICE_LIST"), new DeviceNetCfgNetListener(this, 0));
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,getString(R.string.net_config));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        gatewayInfo = getIntent().getStringExtra("intent_string");
        deviceType = getIntent().getStringExtra("device_type_str");
    }

    /**
     * Sent on bind success, on time-out and on every pause, so the gateway can receive it more
     * than once.
     */
    public void stopMatch() {
        DeviceApi.getInstance().uploadDeviceData(TAG,gatewayInfo, CommandBuilder.buildActionJson("SET_GATEWAY_DEVICE_MATCH_STOP"), SharedNetReturnListener.DEVICE_NET_CFG);
    }

    @Override
    public void onClick(View v) {

    }

    public void addDevice(String deviceId) {
        showLoadingDialog();
        // device_id is sent as a list, so the single id is wrapped in a one-element list.
        List<String> mListDeviceId = Arrays.asList(deviceId);
        DeviceApi.getInstance().uploadDeviceData(TAG,gatewayInfo, CommandBuilder.buildNestedField("SET_GATEWAY_DEVICE_ADD", "device_id", mListDeviceId), new DeviceNetCfgNetListener(this, 3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the countdown and tells the gateway to stop matching.
        stopCountdown();
        stopMatch();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only shows the seconds label again. The countdown stays cancelled until onMatchStarted
        // clears cancelled and posts a tick.
        viewUtils.setVisible(R.id.tv_second, true);

    }
}
