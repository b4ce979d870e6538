/*
 * Controls a smart-socket sub-device reached through its gateway camera: its power switch, its
 * on/off display and a delayed switch-off countdown. The DeviceBean and a device item map are read
 * from the intent before the views are built. initData registers a push listener, prepares the
 * timer dialog and asks DeviceApi to sync the power_switch value. Status responses, push reports
 * and switch results all set the control bar, status text and image from a power_switch of 1 or 0.
 * The countdown is a Handler loop: resumeCountdown posts the runnable, onCountdownTick redraws and
 * reposts each second, and stopCountdown sets the stop flag and removes pending posts.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import dialog.DialogLauncher;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.TimeFormatter;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public class SmartSocketActivity extends BaseActivity implements NavView.OnCheckedChangeListener {
    private static final String TAG = SmartSocketActivity.class.getName();
    public static final int DEFAULT_FLAG = 0;
    private DeviceBean deviceBean;
    private CommonNavBar navBar;
    private Map<String, Object> deviceItem;
    private NavView deviceCtrlBar;

    /**
     * Handler bound to the looper of the thread that builds the activity, driving the countdown.
     * countdownStopped lets a tick skip reposting once stopCountdown has run.
     */
    private final Handler handler = new Handler();
    private final Runnable countdownRunnable = new ActivityDispatchRunnable(this);
    private final ActivityNotifyListener notifyListener = new ActivityNotifyListener(this);
    private boolean countdownStopped = false;
    /**
     * Seconds left on the countdown, set from the timer dialog and decremented once per tick.
     */
    private int countdownSeconds;

    private DialogLauncher timerDialog;

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_socket;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.transparent);

        // initView relies on both values, so a launch must supply the "intent_bean" and
        // "DEVICE_ITEM" extras.
        this.deviceBean = (DeviceBean) this.getIntent().getSerializableExtra("intent_bean");
        this.deviceItem = (Map<String, Object>) this.getIntent().getSerializableExtra("DEVICE_ITEM");
    }

    @Override
    protected void initView() {
        viewUtils.getView(R.id.status_bar).getLayoutParams().height = DensityUtils.getStatusBarHeight(this);

        this.navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get no settings icon on the right.
        if (deviceBean.getIsShare()){
            this.navBar.setWhiteIcon(R.drawable.pic_icon_back_n, "", getString(R.string.smart_socket));
        }else{
            this.navBar.setWhiteIcon(R.drawable.pic_icon_back_n,R.drawable.selector_setting_opera_white,getString(R.string.smart_socket));
        }
        // Replaces the title passed to setWhiteIcon with the sub-device's camera name.
        this.navBar.setTitle(this.deviceBean.getChildDeviceType().getCameraName());
        this.navBar.setTitleColor(R.color.color_white);
        this.navBar.setOnNavBarClick(new NavBarClickListener4(this));

        // A device_status of "1" shows online, "2" shows sleep and anything else shows offline.
        // Only "1" gets the socket background colour; every other value gets the offline colour.
        viewUtils.setText(R.id.tv_device_status, "1".equals(deviceItem.get("device_status")) ? getString(R.string.global_online) : getString("2".equals(deviceItem.get("device_status")) ? R.string.global_sleep : R.string.global_offline));
        viewUtils.setBackgroundRes(R.id.constraint_layout, "1".equals(deviceItem.get("device_status")) ? R.color.socket_bg : R.color.offline_bg_color);

        this.deviceCtrlBar = viewUtils.getView(R.id.device_info_ctrl_bar);
        this.deviceCtrlBar.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // Registered here and removed only in onDestroy, so push reports reach this screen for its
        // whole lifetime, not just while it is visible.
        BaseContext.instance.addNotifyListener(notifyListener);

        timerDialog = new DialogLauncher(this, getString(R.string.timer_close), getString(R.string.global_cancel), getString(R.string.global_complete), new DialogLauncher.DialogListener() {
            @Override
            public void onValuesChanged(int position, int position2, int position3, int position4, int firstIndex, int secondIndex, int position7, int positon8) {
                // firstIndex and secondIndex are taken as hours and minutes. 0 h 0 min is rejected
                // with a toast, while for example 1 and 30 give 3600 + 1800 = 5400 seconds.
                if (firstIndex == 0 && secondIndex == 0){
                    showToast(getString(R.string.timer_delay_time_not_00));
                    return;
                }
                SmartSocketActivity.this.countdownSeconds = (firstIndex * 60 * 60)+(secondIndex * 60);
                // The countdown display starts here. The device is then sent a task for
                // power_switch with "0" as the value and countdownSeconds as the delay.
                resumeCountdown(SmartSocketActivity.this);
                sendDelayedSwitch(countdownSeconds, "power_switch", "0", "", "");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {

            }
        });
        timerDialog.showForType(2, new DialogLauncher.LabeledValue(getString(R.string.global_hour), -1), new DialogLauncher.LabeledValue(getString(R.string.global_minute2), -1));

        showLoadingDialog();
        // Asks the gateway, addressed by camera id, for the current power_switch of this child
        // device.
        String data = CommandBuilder.buildSubdevIdList(
                deviceBean.getChildDeviceId(),
                new String[] { "power_switch" });
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), data, new SmartDeviceNetReturnCallback(this));
    }

    /**
     * Any power_switch value other than 1 shows as off. A failed request only closes the loading
     * dialog.
     */
    public static void onStatusResult(SmartSocketActivity smartSocketActivity, NetEntity result, Cfg.OperationResultType operationResultType){
        smartSocketActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            Map data = ResultUtils.getMapFromResult(result.getResultMap(), "data");
            int powerSwitch = ResultUtils.getIntFromResult(data, "power_switch");
            smartSocketActivity.deviceCtrlBar.setBtnCheck(0, 1 == powerSwitch);
            smartSocketActivity.viewUtils.setText(R.id.tv_status, smartSocketActivity.getString(1 == powerSwitch ? R.string.socket_opened : R.string.socket_closed));
            smartSocketActivity.viewUtils.setImageResource(R.id.tv_image, 1 == powerSwitch ? R.drawable.socket_pic_on : R.drawable.socket_pic_off);
        }
    }

    /**
     * Ignores everything except DEVICE_REPORT messages with non-empty data for this device's own
     * id, so reports about other devices never repaint this socket's state.
     */
    public static void onPushMessage(SmartSocketActivity smartSocketActivity, String message){
        Objects.requireNonNull(smartSocketActivity);
        PushLog.log("msg: ", message, TAG);
        try {
            // jsonToMap declares no JSONException; this keeps the catch below legal
            if (false) {
                throw (JSONException) null;
            }
            Map jsonData = JsonUtils.jsonToMap(message);
            Object type = jsonData.get("type");

            if ("DEVICE_REPORT".equals(type)) {
                Map data = (Map) jsonData.get("data");
                if (data == null || data.isEmpty()){
                    return;
                }
                if (!smartSocketActivity.deviceBean.getDeviceOrChildId().equals(data.get("subdev_id"))){
                    return;
                }

                // A report without power_switch is skipped before being read, so a report that
                // carries only other fields leaves the display as it is.
                if (TextUtils.isEmpty(ResultUtils.getStringFromResult(data, "power_switch")))
                    return;

                int powerSwitch = ResultUtils.getIntFromResult(data, "power_switch");
                smartSocketActivity.deviceCtrlBar.setBtnCheck(0, 1 == powerSwitch);
                smartSocketActivity.viewUtils.setText(R.id.tv_status, smartSocketActivity.getString(1 == powerSwitch ? R.string.socket_opened : R.string.socket_closed));
                smartSocketActivity.viewUtils.setImageResource(R.id.tv_image, 1 == powerSwitch ? R.drawable.socket_pic_on : R.drawable.socket_pic_off);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public static void onSwitchResult(SmartSocketActivity smartSocketActivity, int index, String value, Cfg.OperationResultType operationResultType){
        smartSocketActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // index is the control-bar index that was toggled, and value the value sent, "1" or "0".
            smartSocketActivity.deviceCtrlBar.setBtnCheck(index, "1".equals(value));
            smartSocketActivity.viewUtils.setText(R.id.tv_status, smartSocketActivity.getString("1".equals(value) ? R.string.socket_opened : R.string.socket_closed));
            smartSocketActivity.viewUtils.setImageResource(R.id.tv_image,"1".equals(value) ? R.drawable.socket_pic_on : R.drawable.socket_pic_off);
        }else{
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckedChanged(int type, boolean isCheck) {
        // type 0 is the power toggle, 1 opens TimingActivity and 2 shows the countdown dialog.
        if (type == 1) {
            Intent intent = new Intent(this, TimingActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        } else if (type == 0) {
            // The value travels as "1" or "0" to ControlCommandCallback and as the int 1 or 0 in
            // the command. This lets onSwitchResult set the button and texts from the value that
            // was sent.
            String switchValue = isCheck ? "1" : "0";
            showLoadingDialog();
            String controlCmd = CommandBuilder.buildMapFromArrays(
                    new String[] { "subdev_id", "power_switch" },
                    this.deviceBean.getChildDeviceId(),
                    Integer.parseInt(switchValue));
            DeviceApi.getInstance().uploadDeviceData(TAG,
                    this.deviceBean.getCameraId(), controlCmd,
                    new ControlCommandCallback(this, type, switchValue));

        } else if (2 == type) {
            timerDialog.show();
        }
    }

    /**
     * Shows the current value before decrementing, then reposts unless stopped; stopCountdown runs
     * once the count reaches 0 and cancels that repost. With 2 seconds left, a tick shows 2, drops
     * the count to 1 and reposts. The next tick shows 1, drops it to 0 and reposts, then
     * stopCountdown removes the post and hides the views, so 0 is never shown.
     */
    public static void onCountdownTick(SmartSocketActivity smartSocketActivity){
        smartSocketActivity.viewUtils.setText(R.id.tv_timing_sum, TimeFormatter.formatDuration(smartSocketActivity.countdownSeconds));
        smartSocketActivity.countdownSeconds--;
        if (!smartSocketActivity.countdownStopped) {
            smartSocketActivity.handler.postDelayed(smartSocketActivity.countdownRunnable, 1000L);
        }
        if (smartSocketActivity.countdownSeconds <= 0) {
            smartSocketActivity.stopCountdown();
        }
    }

    public static void onNavBarAction(SmartSocketActivity smartSocketActivity, CommonNavBar.NavBarItem navBarItem){
        Objects.requireNonNull(smartSocketActivity);
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            smartSocketActivity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if (FastClickGuard.isFastClick()) {
                return;
            }

            Intent intent = new Intent(smartSocketActivity, DeviceSettingsActivity.class);
            intent.putExtra("intent_bean", smartSocketActivity.deviceBean);
            // Request code 100 is the only one onActivityResult acts on, and it reads the updated
            // DeviceBean back from "intent_bean".
            smartSocketActivity.startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, returns here before data is
        // read.
        if (Activity.RESULT_OK != resultCode || requestCode != 100)
            return;

        DeviceBean deviceBean = (DeviceBean) data.getSerializableExtra("intent_bean");
        this.deviceBean = deviceBean;
        if (deviceBean != null) {
            this.navBar.setTitle(deviceBean.getChildDeviceType().getCameraName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and hides the countdown, and onResume does not restart it.
        stopCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseContext.instance.removeNotifyListener(notifyListener);
    }

    /**
     * Removing any pending post first stops a second start from running two tick chains, which
     * would count down twice per second.
     */
    static void resumeCountdown(SmartSocketActivity smartSocketActivity){
        smartSocketActivity.countdownStopped = false;
        smartSocketActivity.handler.removeCallbacks(smartSocketActivity.countdownRunnable);
        smartSocketActivity.handler.postDelayed(smartSocketActivity.countdownRunnable, 1000L);
        smartSocketActivity.viewUtils.setVisible(R.id.tv_timing_sum, true);
        smartSocketActivity.viewUtils.setVisible(R.id.tv_time_tips, true);
    }

    private void stopCountdown() {
        // Setting the flag stops a tick that is already running from reposting after the removal
        // below.
        this.countdownStopped = true;

        if (null != this.countdownRunnable)
            this.handler.removeCallbacks(this.countdownRunnable);

        viewUtils.setVisible(R.id.tv_timing_sum, false);
        viewUtils.setVisible(R.id.tv_time_tips, false);
    }

    /**
     * Builds a gateway countdown task for this child device from the delay in seconds (as a
     * string), the field and the values, and uploads it through the camera. The field name is
     * passed on to DelayedSwitchCallback.
     */
    public void sendDelayedSwitch(int delay, String field, String onValue, String offValue, String delayValue) {
        showLoadingDialog();
        String delayCmd = CommandBuilder.addGatewayCountdownTask(this.deviceBean.getChildDeviceId(), String.valueOf(delay), field, onValue, offValue, delayValue);
        DeviceApi.getInstance().uploadDeviceData(TAG, this.deviceBean.getCameraId(), delayCmd, new DelayedSwitchCallback(this, field));
    }
}
