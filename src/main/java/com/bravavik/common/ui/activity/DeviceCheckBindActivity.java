/*
 * Waits up to 120 seconds for the server to report a bind result for the device being set up,
 * sending a bind-status query on every one-second tick of a countdown and also listening for
 * pushed notifications while the screen is started. onBindDeviceResult and onMessageReceived share
 * the same shape: a reset-Wi-Fi device whose known UUID matches and whose status is "1" or "3"
 * goes straight to onDeviceBound, and anything else goes to handleBindStatus. onDeviceBound acts
 * at most once per device ID and shows the reset dialog at most once, because handledDeviceIds and
 * resetDialogShown are shared by both paths. When the countdown runs out, a dialog leads to
 * BindFailActivity.
 */
package com.bravavik.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.net.DeviceApi;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.util.DialogManager;
import app.util.StringUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Receives pushes as a NotifyService.MessageListener, but only between onStart and onStop, where
 * it registers and unregisters itself.
 */
public class DeviceCheckBindActivity extends BaseActivity implements NotifyService.MessageListener {
    private final String TAG = DeviceCheckBindActivity.class.getName();

    public static final int DEFAULT_STATE = 0;

    /**
     * Read from the session in initView and may be null, so every use checks it first. For a
     * reset-Wi-Fi device its UUID is the one matched against responses, handleBindStatus
     * overwrites it with the server's device_id on status 1, and goToSelectScene forwards it to
     * the next screen.
     */
    private DeviceType deviceInfo;
    /** 避免可能收到多个通知导致同一设备处理多次的问题：记录已处理的设备ID */
    private final List<String> handledDeviceIds = new ArrayList<>();

    /**
     * Assigned only in initData, so cancelTimer has to tolerate null if it is called before then.
     */
    private CountDownTimer countDownTimer;


    /** 绑定方式，取自 intent 的 bind_type，为空时为 "" */
    String bindType;


    @Override
    protected int setContentById() {
        return R.layout.activity_wirelessdevice_checkbind;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        TextView tvWirelessTitle = viewUtils.getView(R.id.tv_wireless_title);
        int secondColorId =getColor(R.color.color_1ea3ff);
        // The highlighted text "120" has to match the 120_000 ms duration below; if one changes,
        // the other must change too.
        TextColorUtil.matcherOneSearchText(tvWirelessTitle, secondColorId, null, getString(R.string.connect_connecting_tip_new),"120");

        // 120 s at a 1 s interval gives about 120 ticks, and each tick fires one bind query, so
        // polling runs roughly once a second until the timer is cancelled or finishes.
        countDownTimer = new CountDownTimer(120_000, 1_000) {
            @Override
            public void onTick(long l) {
                // The value is milliseconds left, truncated to whole seconds; for example 119_400
                // ms shows 119.
                int remain = (int) (l / 1000);
                runOnUiThread(() -> {
                    String text = String.format(getString(R.string.connect_connecting_tip), remain);
                    viewUtils.setText(R.id.tv_waiting_tip_2, text);
                    // A new query goes out on every tick whether or not the previous one has
                    // answered, so results can arrive twice; onDeviceBound's ID list and
                    // resetDialogShown absorb the repeats.
                    sendBindQuery(DeviceCheckBindActivity.this);
                });
            }

            @Override
            public void onFinish() {
                /* 倒计时归零后的超时处理：弹窗后跳转绑定失败页 */
                runOnUiThread(() -> {
                    String title = getString(R.string.prompt);
                    String tip = getString(R.string.global_operational_fail);
                    String confirm = getString(R.string.global_confirm2);
                    // The dialog's confirm action is what leaves this screen; the timer has
                    // already finished, so the cancelTimer inside goToBindFail has no effect here.
                    DialogManager.getInstance().showConfigurableDialog(DeviceCheckBindActivity.this, title, tip, null, confirm, null,
                            false, false, position -> goToBindFail());
                });
            }
        };

        countDownTimer.start();
    }


    /** A 120 s bind countdown; its tick and finish runnables reach this screen through activity. */
    abstract static class BindCountdownTimer extends CountDownTimer {
        /**
         * Reference back to the screen that the subclass's tick and finish code acts on.
         */
        final DeviceCheckBindActivity activity;

        BindCountdownTimer(DeviceCheckBindActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }
    }

    /** 倒计时归零后的超时处理：弹窗后跳转绑定失败页 */
    static void onTimerFinished(DeviceCheckBindActivity activity) {
        String title = activity.getString(R.string.prompt);
        String tip = activity.getString(R.string.global_operational_fail);
        String confirm = activity.getString(R.string.global_confirm2);
        DialogManager.getInstance().showConfigurableDialog(activity, title, tip, null, confirm, null,
                false, false, position -> activity.goToBindFail());
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Only the left-first item, set up in initView as the back icon, is handled. The timer is
     * cancelled before finish so no further ticks send queries for a closing screen.
     */
    public static void handleNavBarClick(DeviceCheckBindActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.cancelTimer();
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", "");
        navBar.setOnNavBarClick(navBarItem -> handleNavBarClick(this, navBarItem));

        deviceInfo = SessionManager.getInstance().getUser();

        // A missing extra is normalised to "" so the equals call below cannot throw.
        bindType = getIntent().getStringExtra("bind_type");
        if (null == bindType){
            bindType = "";
        }
        // A QR-scan bind hides the second tip row; every other bind type leaves it visible.
        if (bindType.equals("qr_scan")){
            viewUtils.setVisible(R.id.rl_tips_2, false);
        }

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelled after the default back handling has started finishing the activity, so the
        // countdown cannot query or open a dialog afterwards.
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any status or timeout dialog still open for this activity, and stops the
        // countdown so its callbacks do not touch a destroyed screen.
        DialogManager.getInstance().dismissDialog();
        cancelTimer();
    }

    /** 绑定成功后跳转选择场景页 */
    void goToSelectScene(String deviceId) {
        // Stops polling before leaving, so the timeout dialog cannot appear over the next screen.
        cancelTimer();
        Intent intent = new Intent(this, SelectSceneActivity.class);
        intent.putExtra("intent_string", deviceId);
        intent.putExtra("DeviceType", this.deviceInfo);
        intent.putExtra("IS_BIND", true);

        startActivity(intent);

        ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, SelectSceneActivity.class);
    }

    void goToBindFail() {
        // Finishing after starting the failure screen means back does not return to this waiting
        // screen.
        cancelTimer();
        viewUtils.intent(this, BindFailActivity.class);
        finish();
    }

    static void sendBindQuery(DeviceCheckBindActivity activity) {
        // The callback is handed this activity so that results can be delivered back to it; the
        // query is keyed by the current user's ID, not by a device ID.
        DeviceApi.getInstance().getBindStatus(activity.TAG, "app", UserSessionManager.getInstance().getUserId(), new MultiActivityNetReturnCallback(activity));
    }

    /**
     * Ignores every result that is not SUCCESS. Example: for a reset-Wi-Fi device with UUID "X", a
     * response whose device_id is "X" and bind_status is "3" calls onDeviceBound("X") and skips
     * handleBindStatus; any other device_id falls through to the general handling.
     */
    public static void onBindDeviceResult(DeviceCheckBindActivity activity, NetEntity netEntity, Cfg.OperationResultType c) {
        if (c == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> data = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
            if (activity.deviceInfo != null && activity.deviceInfo.isResetWifi() && !StringUtils.isEmpty(activity.deviceInfo.getDeviceUUID())) {
                String resetDeviceId = ResultUtils.getStringFromResult(data, "device_id");
                if (activity.deviceInfo.getDeviceUUID().equals(resetDeviceId)) {
                    String status = ResultUtils.getStringFromResult(data, "bind_status");
                    if ("1".equals(status) || "3".equals(status)) {
                        activity.onDeviceBound(activity.deviceInfo.getDeviceUUID());
                        return;
                    }
                }
            }

            activity.handleBindStatus(data);
        }
    }

    /** 统一处理绑定状态结果（轮询响应和通知推送共用逻辑）。 */
    private synchronized void handleBindStatus(Map<String, Object> data) {
        // An empty map, such as a push with no wait_bind_device entry, carries no status and is
        // ignored.
        if (data.isEmpty()) {
            return;
        }
        int status = ResultUtils.getIntFromResult(data, "bind_status");
        if (1 == status) {
            String deviceId = ResultUtils.getStringFromResult(data, "device_id");
            if (deviceInfo != null) {
                // Stores the server's device ID so SelectSceneActivity receives the ID that was
                // actually bound.
                deviceInfo.setDeviceUUID(deviceId);
            }
            onDeviceBound(deviceId);
        } else if (status != 0) {
            cancelTimer();
            if (status == 3) {
                // The flag is shared with onDeviceBound, so the reset-success dialog appears once
                // even if both paths report it.
                if (this.resetDialogShown) {
                    return;
                }
                this.resetDialogShown = true;
                String title = getString(R.string.connect_reset_success);
                String tip = getString(R.string.global_confirm2);
                DialogManager.getInstance().showSimpleDialog(this, null, title, tip, position -> { });
            } else {
                // Status 2 shows the plain bind-failure text; any other non-zero status other than
                // 1 or 3, for example 4, shows the bound-by-someone-else text.
                String tip = status != 2 ? getString(R.string.connect_bind_fail_by_other) : getString(R.string.connect_bind_fail);
                String tip2 = getString(R.string.global_confirm2);
                DialogManager.getInstance().showSimpleDialog(this, null, tip, tip2, position -> { });
            }
        }
    }

    /**
     * Set once and never reset for the life of the activity.
     */
    private boolean resetDialogShown = false;

    private void cancelTimer() {
        CountDownTimer h = this.countDownTimer;
        if (h != null) {
            h.cancel();
        }
    }

    /**
     * The ID is checked and recorded before any UI work, so a second report for the same device
     * returns at once. The success icon is shown even when deviceInfo is null, but nothing further
     * happens in that case.
     */
    private synchronized void onDeviceBound(String deviceId) {
        if (handledDeviceIds.contains(deviceId)) {
            return;
        }
        handledDeviceIds.add(deviceId);
        viewUtils.setVisible(R.id.iv_tips_3, true);
        viewUtils.setImageResource(R.id.iv_tips_3, R.drawable.load_icon_success);
        viewUtils.setVisible(R.id.pb_progress_3, false);
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.isResetWifi()) {
            if (resetDialogShown) {
                return;
            }
            resetDialogShown = true;
            // Only the reset branch cancels the countdown here; in the other branch it keeps
            // ticking and querying during the 3 s delay.
            cancelTimer();
            DialogManager.getInstance().showSimpleDialog(this, null, getString(R.string.connect_reset_success), getString(R.string.global_confirm2), position -> { });
        } else {
            // Handler() uses the calling thread's Looper, so this call needs a thread that has
            // one; the device ID is passed on after 3000 ms.
            new Handler().postDelayed(new ActivityDataDispatchRunnable(this, deviceId), 3000L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removal in onStop. Pushes are handled only while the screen is started, but
        // the countdown keeps polling while it is stopped.
        BaseContext.instance.addNotifyListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseContext.instance.removeNotifyListener(this);
    }

    @Override
    public void onMessageReceived(String message) {
        try {
            HashMap<String, Object> resultMap = JsonUtils.jsonToMap(message);
            String type = ResultUtils.getStringFromResult(resultMap, "type");
            if ("SYSTEM_NOTIFY".equals(type)) {
                if (deviceInfo != null && deviceInfo.isResetWifi() && !StringUtils.isEmpty(deviceInfo.getDeviceUUID())) {
                    Map<String, Object> statusInfo = ResultUtils.getMapFromResult(resultMap, "online_status");
                    if (!statusInfo.isEmpty()) {
                        String notifyDeviceId = ResultUtils.getStringFromResult(statusInfo, "device_id");
                        if (deviceInfo.getDeviceUUID().equals(notifyDeviceId)) {
                            String status = ResultUtils.getStringFromResult(statusInfo, "status");
                            if ("1".equals(status) || "3".equals(status)) {
                                onDeviceBound(deviceInfo.getDeviceUUID());
                                return;
                            }
                        }
                    }
                }

                Map<String, Object> waitBindInfo = ResultUtils.getMapFromResult(resultMap, "wait_bind_device");
                handleBindStatus(waitBindInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
