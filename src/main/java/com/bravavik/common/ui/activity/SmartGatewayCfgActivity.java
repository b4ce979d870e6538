/*
 * Pairs sub-devices to a gateway. initData sends a start-pairing command, and DEVICE_REPORT push
 * messages then deliver found sub-devices, which onDevicesFound merges into a selectable list by
 * subdev_id. The send button issues a bind command for the selected row, and the static callbacks
 * onWifiSendResult, tickCountdown and onBindResult act on the screen's fields directly. A
 * countdown that onWifiSendResult starts on success opens the bind-failure screen when it runs
 * out. Push messages are received only between onStart and onStop, and onDestroy stops the
 * countdown and sends the stop-pairing command.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GatewayDeviceSelectAdapter;
import app.ui.adapter.NetReturnCallback;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.SessionManager;
import app.util.StringUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SmartGatewayCfgActivity extends BaseActivity implements NotifyService.MessageListener {
    private static final String TAG = SmartGatewayCfgActivity.class.getName();
    public static final int defaultCode = 0;
    private CommonNavBar navBar;
    private String deviceType;
    /**
     * Seconds left, starting at 120. The value is also sent as the pairing window in both pair
     * commands, and tickCountdown lowers it by one per tick.
     */
    private int countdown = 120;
    private GatewayDeviceSelectAdapter adapter;
    private RecyclerView recyclerView;
    private List<Map<String, Object>> devices;
    private String deviceId;

    private final Handler handler = new Handler();
    /**
     * The same runnable instance is posted and removed, so removeCallbacks in stopCountdown finds
     * the pending tick.
     */
    private final Runnable countdownTask = new SmartGatewayCfgRunnable(this, 1);
    /**
     * tickCountdown checks this before reposting, so a tick already running when stopCountdown is
     * called schedules no further tick.
     */
    private boolean countdownStopped = false;

    /**
     * Working flag for the duplicate check in onDevicesFound, reset for each incoming item.
     */
    private boolean hasNewDevice = true;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData() {
        navBar.post(new SmartGatewayCfgRunnable(this, 0));
        // Pair flag 1 starts pairing for countdown seconds. The last argument is 1 for L6PH,
        // "LOCK", "F5Pro" and any type where lockHasGateway holds, and 0 otherwise. deviceId and
        // deviceType are set in initView, which must have run first.
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceId, CommandBuilder.pairModule(1, countdown, DeviceType.L6PH.getDeviceTAG().equals(deviceType) || "LOCK".equals(deviceType)
                || DeviceType.lockHasGateway(DeviceType.getDeviceType(deviceType)) || "F5Pro".equals(deviceType) ? 1 : 0), new ActivityNetDispatchListener(this));
    }

    public static void onDevicesFound(SmartGatewayCfgActivity activity, List devices) {
        // An empty batch changes nothing. The first non-empty batch is taken whole, shows the tips
        // and enables the send button. Later batches add only items whose subdev_id is not yet in
        // the adapter, then replace the adapter contents. Example: the adapter holds A and B, and
        // a batch with B and C arrives, so only C is added and the list becomes A, B, C.
        if (!devices.isEmpty()) {
            if (activity.devices.isEmpty()) {
                activity.viewUtils.setVisible(R.id.tv_search_add_tips, true);
                activity.devices.addAll(devices);
                activity.adapter.addAll(activity.devices);
                activity.viewUtils.setEnabled(R.id.tv_send_wifi, true);
            } else {
                for (Map<String, Object> item : (List<Map<String, Object>>) devices) {
                    activity.hasNewDevice = true;
                    String subDevId = ResultUtils.getStringFromResult(item, "subdev_id");
                    for (Map<String, Object> map : (List<Map<String, Object>>) activity.adapter.getAllData()) {
                        if (subDevId.equals(map.get("subdev_id"))) {
                            activity.hasNewDevice = false;
                            break;
                        }
                    }
                    if (activity.hasNewDevice) {
                        activity.devices.add(item);
                    }
                }
                activity.adapter.replaceAll(activity.devices);
            }
        }
    }

    public static void onWifiSendResult(SmartGatewayCfgActivity activity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.countdownStopped = false; // 只在成功时启动倒计时
            // The first tick runs one second after a successful send.
            activity.handler.postDelayed(activity.countdownTask, 1000L);
            activity.viewUtils.setVisible(R.id.tv_second, true);
        }
    }

    public static void tickCountdown(SmartGatewayCfgActivity activity) {
        LogAppUtils.logD(TAG, "polling");
        // The value is shown before it is lowered: from 120 the ticks show 120s, 119s and so on
        // down to 1s. After the 1s tick the count reaches 0 and the failure screen opens. The next
        // tick is posted before that check, and stopCountdown in onDestroy removes it.
        activity.viewUtils.setText(R.id.tv_second, activity.countdown + "s");
        activity.countdown--;
        if (!activity.countdownStopped) {
            activity.handler.postDelayed(activity.countdownTask, 1000L);
        }
        if (activity.countdown <= 0) {
            Intent intent = new Intent(activity, BindFailActivity.class);
            intent.putExtra("from_gateway", true);
            // The failure screen receives the type only when it is non-empty.
            if (!StringUtils.isEmpty(activity.deviceType)) {
                intent.putExtra("device_type_str", activity.deviceType);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private void stopCountdown() {
        countdownStopped = true; // 立即标记为停止
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask); // 移除任务
        }
        viewUtils.setVisible(R.id.tv_second, false);
    }

    @Override
    protected void initView() {
        devices = new ArrayList<>();
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.select_btn_nav_icon_home, getString(R.string.connect_gateway_wifi));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        viewUtils.setOnClickListener(R.id.tv_send_wifi, this);
        // Gateway id and pairing type come from the launching intent. The pair, stop and bind
        // commands all use them.
        deviceId = getIntent().getStringExtra("device_id");
        deviceType = getIntent().getStringExtra("device_type");
        recyclerView = (RecyclerView) viewUtils.getView(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GatewayDeviceSelectAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_gateway_cfg;
    }

    private static class CommonNavBarListener implements CommonNavBar.OnNavBarClickListener {
        private final WeakReference<SmartGatewayCfgActivity> reference;

        public CommonNavBarListener(SmartGatewayCfgActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onNavBarClick(CommonNavBar.NavBarItem item) {
            SmartGatewayCfgActivity activity = reference.get();
            if (activity == null) return;

            if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                activity.finish();
            }
        }
    }

    /**
     * Same command with pair flag 0 to end pairing, using the remaining countdown and the same
     * lock flag. Its result goes to the shared dispatcher INSTANCE_5.
     */
    public void requestStopBind() {
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceId, CommandBuilder.pairModule(0, countdown,
                DeviceType.L6PH.getDeviceTAG().equals(deviceType) || "LOCK".equals(deviceType) || DeviceType.lockHasGateway(DeviceType.getDeviceType(deviceType)) || "F5Pro".equals(deviceType) ? 1 : 0), NetReturnDispatcher.INSTANCE_5);

    }

    public static void onBindResult(SmartGatewayCfgActivity activity, String id, String newType, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        // Lock-style types go to the gateway bind result screen. Every other type continues to
        // scene selection with the gateway id, the bound sub-device id and IS_BIND set.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // 成功绑定
            if (!StringUtils.isEmpty(activity.deviceType) && (DeviceType.lockHasGateway(DeviceType.getDeviceType(activity.deviceType)) || "F5Pro".equals(activity.deviceType)
                    || "LOCK".equals(activity.deviceType))) {
                activity.startActivity(new Intent(activity, BindSamrtGatewayResultActivity.class));
                activity.finish();
            } else {
                Intent intent = new Intent(activity, SelectSceneActivity.class);
                intent.putExtra("device_id", activity.deviceId);
                intent.putExtra("intent_string", id);
                // deviceType is replaced by the type from the bind result before it is handed to
                // SessionManager.setUser.
                activity.deviceType = newType;
                if (!StringUtils.isEmpty(newType)) {
                    SessionManager.getInstance().setUser(DeviceType.getDeviceType(activity.deviceType));
                }
                intent.putExtra("IS_BIND", true);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            activity.dismissLoadingDialog();
            // On failure the screen stays open and shows the result type's message.
            activity.showToast(resultType.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_send_wifi) {
            // Acts only when the adapter reports a selected position of 0 or more. The bind
            // command carries the row's subdev_id, and NetReturnCallback receives that id and the
            // row's subdev_type.
            if (adapter.getSelectedPosition() >= 0) {
                Map<String, Object> map = (Map<String, Object>) adapter.getAllData().get(adapter.getSelectedPosition());
                String subType = ResultUtils.getStringFromResult(map, "subdev_type");
                String subId = ResultUtils.getStringFromResult(map, "subdev_id");
                showLoadingDialog();
                DeviceApi.getInstance().uploadDeviceData(TAG, deviceId, CommandBuilder.bindSubdev(0, subId), new NetReturnCallback(this, subId, subType));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
        requestStopBind();
        stopCountdown();
        requestStopBind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewUtils.setVisible(R.id.tv_second, true);
    }

    @Override
    public void onMessageReceived(String message) {
        // Found sub-devices reach the list only through runOnUiThread.
        PushLog.log("msg: ", message, TAG);
        try {
            // 保持 JSONException 的捕获分支可达
            if (false) {
                throw (JSONException) null;
            }
            Map<String, Object> map = JsonUtils.jsonToMap(message);
            // Only DEVICE_REPORT messages with a non-empty data map are used, and their
            // find_subdev_list becomes the batch passed on.
            if ("DEVICE_REPORT".equals(map.get("type"))) {
                Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
                if (null == dataMap || dataMap.isEmpty()) return;
                ArrayList list = ResultUtils.getListFromResult(dataMap, "find_subdev_list");
                runOnUiThread(new ActivityDataDispatchRunnable(this, list));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is started, so reports that arrive while it is stopped
        // are not delivered here.
        BaseContext.instance.addNotifyListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseContext.instance.removeNotifyListener(this);
    }
}
