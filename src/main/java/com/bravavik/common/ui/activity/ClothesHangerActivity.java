/*
 * Screen for controlling a clothes-hanger device. Three nav buttons raise, stop or lower the rack,
 * a light button switches the light, and three timed buttons (disinfection, wind drying, hot
 * drying) start functions that switch off after a chosen number of minutes. Each user action
 * builds a command with CommandBuilder and sends it through DeviceApi. The static on...Result
 * methods take the replies and update buttons, timers and stored countdown ids. onResume requests
 * the light state, the countdown task list and the device notice, and pushed DEVICECHANGE messages
 * reach applyDeviceState.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.BtnTimingView;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.CountDownView;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;
import dialog.WheelDialog;
import app.device3.DeviceBean;
import app.util.FastClickGuard;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * 晾衣架
 */
public class ClothesHangerActivity extends BaseActivity implements NavView.OnCheckedChangeListener, CountDownView.CountDownListener, WheelDialog.WheelListener {
    private static final String TAG = ClothesHangerActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private DeviceBean deviceBean; // 设备信息
    private NavView navView;
    /**
     * Holds the "online" value stored by onOnlineStatusResult. Motor commands are sent only when
     * it equals "1", so they are refused until that reply has arrived.
     */
    private String onlineState; // 在线状态
    private WheelDialog autoCloseDialog; // 自动关闭dialog
    /**
     * Built once in initView and passed to every auto-close dialog, so all three timed buttons
     * share the same title, buttons and minute unit.
     */
    private WheelDialog.WheelData dialogParams; // WheelData
    /**
     * Holds either a view id (set in onClick) or a 0–2 index (set in onDryItemToggled).
     * onWheelsConfirmed and onTimerCommandResult read it after the dialog or request finishes, so
     * it must be set before those callbacks run.
     */
    private int selectedViewId; // 当前操作的控件

    @Override
    protected void initData() {
        BaseContext.instance.addNotifyListener(new ActivityNotifyListener(this));
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        // Nav buttons 0–2 show only images (up, pause, down); index 3 carries the light state set
        // in applyDeviceState and onLightSwitchResult.
        navView.setAllTextVisible(false);
        navView.setBtnImage(0, R.drawable.selector_clothes_hanger_up);
        navView.setBtnImage(1, R.drawable.selector_clothes_hanger_pause);
        navView.setBtnImage(2, R.drawable.selector_clothes_hanger_down_new);

        // 设置定时按钮
        if (DeviceType.CH1 == deviceBean.getDeviceType()) {
            // For CH1 devices the three timed buttons are hidden, leaving only the light and motor
            // controls.
            viewUtils.setVisible(R.id.tv_disinfect, false);
            viewUtils.setVisible(R.id.tv_air_drying, false);
            viewUtils.setVisible(R.id.tv_drying, false);
        }
        // navBar and navView are assigned in initView, so initView must have run before this
        // method.
        navBar.setTitle(deviceBean.getCameraName());
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, "");
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        navView = (NavView) viewUtils.getView(R.id.device_info_ctrl_bar);
        navView.setOnCheckedChangeListener(this);

        String title = getString(R.string.hanger_auto_close_setting);
        String leftBtn = getString(R.string.global_cancel);
        String rightBtn = getString(R.string.global_confirm2);
        String lastUnit = getString(R.string.global_minute2);
        dialogParams = new WheelDialog.WheelData(title, leftBtn, rightBtn, -1, -1, null, null, -1, -1, lastUnit, -1);
        viewUtils.setOnClickListener(R.id.tv_light, this);
        viewUtils.setOnClickListener(R.id.tv_disinfect, this);
        viewUtils.setOnClickListener(R.id.tv_air_drying, this);
        viewUtils.setOnClickListener(R.id.tv_drying, this);
    }

    @Override
    public void onWheelsConfirmed(int index1, int index2, int index3, int index4, Object value1, Object value2, Object value3, Object value4) {
        // The wheel value is in minutes, the dialog's unit label, while the countdown is sent in
        // seconds: picking 30 gives 1800.
        int selectedTime = Integer.parseInt(value1.toString()) * 60;
        // At most one branch matches because selectedViewId holds a single id. A 0–2 index left by
        // onDryItemToggled matches none of them, so nothing is sent.
        if (R.id.tv_disinfect == selectedViewId) {
            // 开始自动关闭定时器
            sendTimedSetting(selectedTime, "disinfection", "0", "disinfection", "1");
        }
        if (R.id.tv_air_drying == selectedViewId) {
            // 开始自动关闭定时器
            sendTimedSetting(selectedTime, "wind_dry", "0", "wind_dry", "1");
        }
        if (R.id.tv_drying == selectedViewId) {
            // 开始自动关闭定时器
            sendTimedSetting(selectedTime, "hot_dry", "0", "hot_dry", "1");
        }
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_light == id) { // 照明
            // Sends the opposite of the button's current check state. The view id goes along as
            // the index so that onSwitchResult can find this button and set its new state.
            sendSimpleSetting(id, "light_switch", !((BtnTimingView) v).isCheck() ? "1" : "0");
        } else if (R.id.tv_disinfect == id) { // 消毒
            selectedViewId = id;
            // A checked button means the function is running. The code switches it off, then
            // deletes its countdown task using the id saved under the same key.
            if (((BtnTimingView) v).isCheck()) {
                // 关闭按钮，并关闭对应定时器
                sendSimpleSetting(0, "disinfection", "0");
                sendTimedCommand(selectedViewId, "disinfection");
            } else {
                // 按钮选中状态，打开dialog选择自动关闭的时间
                if (autoCloseDialog != null) {
                    autoCloseDialog.dismissIfShowing();
                }

                // Any earlier dialog is dismissed first, so only one is on screen. The chosen time
                // comes back through onWheelsConfirmed.
                autoCloseDialog = new WheelDialog(this, dialogParams, 11, this);
                autoCloseDialog.show();
            }
        } else if (R.id.tv_air_drying == id) { // 风干
            selectedViewId = id;
            if (((BtnTimingView) v).isCheck()) {
                // 关闭按钮，并关闭对应定时器
                sendSimpleSetting(1, "wind_dry", "0");
                sendTimedCommand(selectedViewId, "wind_dry");
            } else {
                // 按钮选中状态，打开dialog选择自动关闭的时间
                if (((BtnTimingView) viewUtils.getView(R.id.tv_drying)).getTotalMillis() != 0) {
                    // 如果暖风烘干功能开着，就提示
                    showToast(getString(R.string.hanger_one_dry_function_a_time));
                    // Wind drying is refused while the hot-drying button still has time left
                    // (getTotalMillis not zero), because the two drying modes may not run
                    // together.
                    return;
                }
                if (autoCloseDialog != null) {
                    autoCloseDialog.dismissIfShowing();
                }
                autoCloseDialog = new WheelDialog(this, dialogParams, 9, this);
                autoCloseDialog.show();
            }
        } else if (R.id.tv_drying == id) { // 暖风烘干
            selectedViewId = id;
            if (((BtnTimingView) v).isCheck()) {
                // 关闭按钮，并关闭对应定时器
                sendSimpleSetting(2, "hot_dry", "0");
                sendTimedCommand(selectedViewId, "hot_dry");
            } else {
                // 按钮选中状态，打开dialog选择自动关闭的时间
                if (((BtnTimingView) viewUtils.getView(R.id.tv_air_drying)).getTotalMillis() != 0) {
                    // 如果风干功能开着，就提示
                    showToast(getString(R.string.hanger_one_dry_function_a_time));
                    // The same exclusivity, checked the other way round: hot drying is refused
                    // while wind drying still has time left.
                    return;
                }
                if (autoCloseDialog != null) {
                    autoCloseDialog.dismissIfShowing();
                }
                autoCloseDialog = new WheelDialog(this, dialogParams, 9, this);
                autoCloseDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each request carries a ClothesHangerListener with a distinct code (3, 1, 0) so the
        // replies can be told apart.
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), CommandBuilder.getSimpleField("light_switch"), new ClothesHangerListener(this, 3));
        navView.post(new ClothesHangerRunnable(this, 0));
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), CommandBuilder.buildActionJson("GET_COUNTDOWN_TASK"), new ClothesHangerListener(this, 1));
        DeviceApi.getInstance().getDeviceNotice(TAG, deviceBean.getCameraId(), new ClothesHangerListener(this, 0));
    }

    /**
     * Posted (ClothesHangerRunnable) ahead of the requests whose results close the loading dialog.
     */
    void runPendingTask() {
        showLoadingDialog();
    }

    /**
     * 删除定时任务
     */
    public void sendTimedCommand(int index, String todo){
        // 关闭定时任务
        navView.post(new ClothesHangerRunnable(this, 1));
        // The countdown id is read from PrefsStore under the function's key, for example
        // "wind_dry", where onTimerCommandResult stored it after the task was created.
        String taskCmd = CommandBuilder.setDelCountdownTask(PrefsStore.getInstance(this).getString(todo));
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), taskCmd, new ConfigHandler(this, index));
    }

    public void onDryItemToggled(int index, boolean isChecked) {
        // An unchecked item only records its index. Only a checked item triggers the switch-off
        // and the timer deletion.
        selectedViewId = index;
        if (!isChecked) {
            return;
        }
        // Index 0 is disinfection, 1 is wind drying and 2 is hot drying, the same pairs that
        // onClick uses in its switch-off branches.
        if (index == 0) {
            // 关闭消毒并删除定时
            sendSimpleSetting(0, "disinfection", "0");
            sendTimedCommand(index, "disinfection");
        } else if (1 == index) {
            // 关闭风干并删除定时
            sendSimpleSetting(1, "wind_dry", "0");
            sendTimedCommand(index, "wind_dry");
        } else if (2 == index) {
            sendSimpleSetting(2, "hot_dry", "0");
            sendTimedCommand(index, "hot_dry");
        }
    }

    @Override
    public void onCheckedChanged(int index, boolean isChecked) {
        // Motor commands need a confirmed online state of "1". A null or empty value, as before
        // the status reply arrives, shows the offline hint instead.
        if (TextUtils.isEmpty(onlineState) || !"1".equals(onlineState)) {
            showToast(getString(R.string.hint_offline_no_control));
            return;
        }
        if (index == 0) {
            sendMotorCommand("motor_direction", "up");
        } else if (index == 1) {
            sendMotorCommand("motor_direction", "stop");
        } else if (index == 2) {
            sendMotorCommand("motor_direction", "down");
        }
    }

    public void sendMotorCommand(String key, String direction) {
        showLoadingDialog();
        // The direction is sent as a SET_SIMPLE_FIELD value: "up", "stop" or "down".
        String switchCmd = CommandBuilder.buildNestedField("SET_SIMPLE_FIELD", key, direction);
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), switchCmd, new ClothesHangerListener(this, 2));
    }

    /**
     * 发送定时关闭某些状态的命令
     *
     * @param countdown 定时时间
     * @param todo 定时执行的动作
     * @param status 要改变的状态
     */
    public void sendTimedSetting(int countdown, String todo, String status, String key, String value) {
        showLoadingDialog();
        String taskCmd = CommandBuilder.addCountdownTask(String.valueOf(countdown), todo, status, key, value);
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), taskCmd, new ControlCommandCallback(this, countdown, todo));
    }

    /**
     * 简单设置命令不带定时,一次设置一个状态
     */
    public void sendSimpleSetting(int index, String key, String value) {
        showLoadingDialog();
        String switchCmd = CommandBuilder.buildNestedField("SET_SIMPLE_FIELD", key, value);
        // Key, index and value go to the listener. onSwitchResult uses them to decide whether a
        // button's check state must change.
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), switchCmd, new ActivityNetReturnListener(this, key, index, value));
    }

    // triggered when there's a message received
    public static void onDeviceMessage(ClothesHangerActivity activity, String msg) {
        PushLog.log("msg: ", msg, TAG);
        try {
            Map<String, Object> mapFromJson = JsonUtils.jsonToMap(msg);
            // Only DEVICECHANGE messages with a non-empty data map change the UI. A message that
            // fails JSON parsing is logged and otherwise ignored.
            if ("DEVICECHANGE".equals(mapFromJson.get("type"))) {
                Map<String, Object> mapFromResult = (Map<String, Object>) mapFromJson.get("data");
                if (mapFromResult != null && !mapFromResult.isEmpty()) {
                    activity.applyDeviceState(mapFromResult);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyDeviceState(Map<String, Object> data) {
        // 初始化按钮状态，由push通知设置
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if ("light_switch".equals(entry.getKey())) {
                // The light is on only when the pushed value is exactly "1".
                navView.setBtnCheck(3, "1".equals(entry.getValue()));
            } else if ("disinfection".equals(entry.getKey())) {
                // Values arrive as numeric strings, and parseInt throws on anything else.
                // Remaining time is in minutes, so "15" starts the timer with 900.
                if (1 == Integer.parseInt((String) entry.getValue())) {
                    // 消毒剩余时间
                    String disinfectTimeRemain = ResultUtils.getStringFromResult(data, "disinfect_time_remain");

                    if (!TextUtils.isEmpty(disinfectTimeRemain)) {
                        ((BtnTimingView) viewUtils.getView(R.id.tv_disinfect)).startTimer(Integer.parseInt(disinfectTimeRemain) * 60);
                    }
                } else {
                    ((BtnTimingView) viewUtils.getView(R.id.tv_disinfect)).closeTimer();
                }
            } else if ("hot_dry".equals(entry.getKey())) {
                // When hot drying is on, its timer starts from hot_dry_time_remain in the same
                // map, and the wind-drying timer is closed when wind_dry_time_remain is "0".
                if (1 == Integer.parseInt((String) entry.getValue())) {
                    // 暖风剩余分钟数
                    String hotDryTimeRemain = ResultUtils.getStringFromResult(data, "hot_dry_time_remain");
                    if (!TextUtils.isEmpty(hotDryTimeRemain)) {
                        ((BtnTimingView) viewUtils.getView(R.id.tv_drying)).startTimer(Integer.parseInt(hotDryTimeRemain) * 60);
                    }
                    String windDryTimeRemain = ResultUtils.getStringFromResult(data, "wind_dry_time_remain");
                    if (!TextUtils.isEmpty(windDryTimeRemain)) {
                        if (Integer.parseInt(windDryTimeRemain) == 0) {
                            ((BtnTimingView) viewUtils.getView(R.id.tv_air_drying)).closeTimer();
                        }
                    }
                } else {
                    // 取消暖风烘干定时
                    ((BtnTimingView) viewUtils.getView(R.id.tv_drying)).closeTimer();
                    // When hot drying is off, the wind-drying timer is restarted from its
                    // remaining minutes, if that field is present.
                    String windDryTimeRemain = ResultUtils.getStringFromResult(data, "wind_dry_time_remain");
                    if (!TextUtils.isEmpty(windDryTimeRemain)) {
                        ((BtnTimingView) viewUtils.getView(R.id.tv_air_drying)).startTimer(Integer.parseInt(windDryTimeRemain) * 60);
                    }
                }

            } else if ("wind_dry".equals(entry.getKey())) {
                // Wind drying follows the same pattern: "1" starts the timer from
                // wind_dry_time_remain × 60, and any other number closes it.
                if (1 == Integer.parseInt((String) entry.getValue())) {
                    // 风干剩余时间
                    String windDryTimeRemain = ResultUtils.getStringFromResult(data, "wind_dry_time_remain");
                    if (!TextUtils.isEmpty(windDryTimeRemain)) {
                        ((BtnTimingView) viewUtils.getView(R.id.tv_air_drying)).startTimer(Integer.parseInt(windDryTimeRemain) * 60);
                    }
                } else {
                    ((BtnTimingView) viewUtils.getView(R.id.tv_air_drying)).closeTimer();
                }
            }
        }
    }

    // result of a simple setting command
    public static void onSwitchResult(ClothesHangerActivity activity, String key, int buttonType, String value, Cfg.OperationResultType result) {
        // Closes the loading dialog opened by sendSimpleSetting, whatever the outcome.
        activity.dismissLoadingDialog();
        if (result == Cfg.OperationResultType.SUCCESS) {
            // For the three timed functions only a log line is written; their buttons follow the
            // pushed state handled in applyDeviceState.
            if ("disinfection".equals(key) || "wind_dry".equals(key) || "hot_dry".equals(key)) {
                PushLog.log("close is ", key, TAG);
            } else {
                // Here buttonType is a view id. Only the light path reaches this branch, and it
                // passes its own id.
                BtnTimingView btnTimingView = (BtnTimingView) activity.viewUtils.getView(buttonType);
                btnTimingView.setCheck("1".equals(value));
            }
        } else {
            ToastUtils.getInstance().showOneToast(result.getMessage());
        }
    }

    // triggered from countdown list query
    public static void onCountdownListResult(ClothesHangerActivity activity, NetEntity result, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            ArrayList<Map<String, Object>> listFromResult = ResultUtils.getListFromResult(result.getResultMap(), "countdown_list");
            if (listFromResult == null || listFromResult.isEmpty()) {
                return;
            }
            for (Map<String, Object> item : listFromResult) {
                // 取key为todo的map，再取t_time和countdown
                Map<String, Object> todoMap = ResultUtils.getMapFromResult(item, "todo");

                int viewId = 0;
                for (Map.Entry<String, Object> todoEntry : todoMap.entrySet()) {
                    String key = todoEntry.getKey();
                    if ("disinfection".equals(key)) {
                        viewId = R.id.tv_disinfect;
                    } else if ("wind_dry".equals(key)) {
                        viewId = R.id.tv_air_drying;
                    } else if ("hot_dry".equals(key)) {
                        viewId = R.id.tv_drying;
                    }
                }

                String totalCountdown = ResultUtils.getStringFromResult(item, "t_time");
                String passedCountdown = ResultUtils.getStringFromResult(item, "countdown");
                if (viewId == 0 || TextUtils.isEmpty(totalCountdown) || TextUtils.isEmpty(passedCountdown)) {
                    continue;
                }
                BtnTimingView btnTimingView = (BtnTimingView) activity.viewUtils.getView(viewId);
                // The time left is total minus elapsed: t_time 1800 with countdown 600 starts the
                // timer at 1200.
                int leftTime = Integer.parseInt(totalCountdown) - Integer.parseInt(passedCountdown);
                btnTimingView.startTimer(leftTime);
            }
        }
    }

    public static void onTimerCommandResult(ClothesHangerActivity activity, int index, NetEntity result, String type, Cfg.OperationResultType opType) {
        activity.dismissLoadingDialog();
        if (opType == Cfg.OperationResultType.SUCCESS) {
            // The timer goes on the button tapped before the dialog opened, which is recorded in
            // selectedViewId.
            BtnTimingView btnTimingView = (BtnTimingView) activity.viewUtils.getView(activity.selectedViewId);

            btnTimingView.startTimer(index);
            String countdownId = ResultUtils.getStringFromResult(result.getResultMap(), "id");
            if (!TextUtils.isEmpty(countdownId)) {
                // The new task id is saved under the function's key so that sendTimedCommand can
                // later delete that task.
                PrefsStore.getInstance(activity).putString(type, countdownId);
            }
        } else {
            ToastUtils.getInstance().showOneToast(opType.getMessage());
        }
    }

    public static void onOnlineStatusResult(ClothesHangerActivity activity, NetEntity result, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> resultMap = result.getResultMap();
            String online = ResultUtils.getStringFromResult(resultMap, "online");
            // The value is stored before the empty check. An empty value therefore keeps
            // onCheckedChanged refusing motor commands.
            activity.onlineState = online;
            if (!TextUtils.isEmpty(online)) {
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void onLightSwitchResult(ClothesHangerActivity activity, NetEntity result, Cfg.OperationResultType opType) {
        // This method does not touch the loading dialog, and a failed reply leaves the light
        // button unchanged.
        if (opType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> resultMap = result.getResultMap();
            String switchLight = ResultUtils.getStringFromResult(resultMap, "light_switch");
            activity.navView.setBtnCheck(3, "1".equals(switchLight));
        }
    }

    public static void onNavBarAction(ClothesHangerActivity activity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // FastClickGuard drops rapid repeat taps, so only one settings screen is opened.
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(activity, CameraSettingsActivity.class);
                intent.putExtra("intent_bean", activity.deviceBean);
                // Request code 100 is matched in onActivityResult to pick up the possibly edited
                // device bean.
                activity.startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            // The settings screen returns the bean under the same "intent_bean" key. The title is
            // refreshed only when that bean is non-null.
            deviceBean = (DeviceBean) data.getSerializableExtra("intent_bean");
            if (deviceBean != null) {
                navBar.setTitle(deviceBean.getCameraName());
            }
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_clothes_hanger;
    }
}
