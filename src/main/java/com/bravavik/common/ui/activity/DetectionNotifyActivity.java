/*
 * Drives a device's detection and alarm settings screen. It reads the device from the launching
 * intent, asks the device for its motion, human, voice and cry detection switches and, on some
 * device types, its motion sensitivity, and shows them on EntryView rows. Toggling a row either
 * uploads a detection master switch through setDetectionSwitch or posts a push flag through
 * sendPushSwitch. The public static methods take the activity and a reply explicitly and update
 * its rows and fields. Each detection type has a sub-layout whose height the collapse methods
 * record before hiding it, so it can later be animated open or closed. Other rows launch child
 * screens whose results onActivityResult tells apart by request code.
 */
package com.bravavik.common.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.MapBuilder;
import app.util.StringUtils;
import dialog.FunctionsDialog;

import java.util.ArrayList;
import java.util.List;

public class DetectionNotifyActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    /**
     * Used both as the nav bar icon index and as the hoursIndex value for the motion time row, so
     * changing it changes both.
     */
    public static final int DEFAULT_INDEX = 0;
    EntryView moveSensitiveView;
    /**
     * Motion sensitivity as a string tag from "1" to "3"; it stays empty until onSensitivityLoaded
     * succeeds.
     */
    String sensitivityLevel = "";
    /**
     * Read with the leave_push and alarm_auto flags in onNotifySettingsLoaded and forwarded to the
     * auto-alarm screen; null until then.
     */
    private String alarmUrl;
    private DeviceBean deviceBean;
    /**
     * One all-day flag shared by the three time rows: whichever row last returned a result sets
     * the value passed to the next time screen, whichever row opens it.
     */
    private boolean usePermission;
    /**
     * Which time row (0 motion, 1 voice, 2 cry) launched request code 1; onClick sets it before
     * the launch and onActivityResult reads it when the result arrives.
     */
    private int hoursIndex;
    private static final String CLASS_NAME = DetectionNotifyActivity.class.getName();
    /**
     * Created on the first sensitivity tap, reused after that, and dismissed in onStop.
     */
    private FunctionsDialog sensitivityDialog;
    /**
     * Heights of the three detection sub-layouts, recorded by the collapse methods; they are 0
     * until recorded, and with a 0 height both expand and collapse animate from 0 to 0.
     */
    private int moveLayoutHeight, voiceLayoutHeight, cryLayoutHeight;
    
    /**
     * On/off states of the not-at-home and auto-alarm features, read in onNotifySettingsLoaded and
     * passed to DeviceSwitchActivity as IS_OPEN; false until loaded.
     */
    private boolean notAtHomeOpen, autoAlarmOpen;

    /**
     * The view is made visible first so that an expansion from 0 can be seen; the 300 ms animator
     * emits float values from start to end, and each update goes to an AnimatorHeightListener
     * built with the view and tag 0.
     */
    private void animateLayoutHeight(final View view, int start, int end) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(new AnimatorHeightListener(view, 0));
        valueAnimator.setDuration(300).start();
    }

    /**
     * Shows the loading dialog and asks DeviceApi for the device's notice settings, with the reply
     * going to a DetectionNotifyNetListener tagged 0; called from onActivityResult code 4 and from
     * reloadAfterUpdate.
     */
    private void fetchDeviceStatus() {
        showLoadingDialog();
        DeviceApi.getInstance().getDeviceNotice(CLASS_NAME, deviceBean.getCameraId(), new DetectionNotifyNetListener(this, 0));
    }

    /**
     * Expands from 0 to the recorded height when checked and collapses back to 0 otherwise; for
     * example a 240 px layout animates 0 to 240 when on and 240 to 0 when off.
     */
    private void toggleLayoutAnimation(boolean isChecked, ViewGroup layout, int height) {
        if (isChecked) {
            animateLayoutHeight(layout, 0, height);
        } else {
            animateLayoutHeight(layout, height, 0);
        }
    }

    /**
     * Posts device_id and one key, such as move_push, with "1" or "0" to the device-set URL; no
     * loading dialog is shown, and ControlCommandCallback is given the view and the value sent.
     */
    private void sendPushSwitch(final View view, final String key, final int pushVal) {//推送设置
        DeviceApi deviceApi = DeviceApi.getInstance();
        deviceApi.requestPost(CLASS_NAME, deviceApi.deviceSetUrl, MapBuilder.createMap(deviceApi, "device_id", deviceBean.getCameraId(), key, String.valueOf(pushVal)), new AsyncTaskUtils.OnNetReturnListener[]{new ControlCommandCallback(this, view, pushVal)});
    }

    @Override
    protected void initData() {
        // Without a device nothing is requested and the rows keep their layout defaults.
        if (deviceBean == null) return;
        String playName = getIntent().getStringExtra("DEFAULT_PLAY_NAME");//获取播放音乐的名称
        // A music name passed by the launching screen is shown on the music row only when
        // non-empty.
        if (!StringUtils.isEmpty(playName)) {//设置播放音乐的名称
            ((EntryView) viewUtils.getView(R.id.ev_music)).setRightMoreText(playName);
        }
        // Voice and cry rows are shown only for device types that support them; the load methods
        // apply the same DeviceType tests before reading those keys.
        viewUtils.setVisible(R.id.ev_cry_detection, DeviceType.hasCryDetect(deviceBean.getDeviceType()));
        viewUtils.setVisible(R.id.ev_voices_detection, DeviceType.hasVoicesDetect(deviceBean.getDeviceType()));

        showLoadingDialog();

        // 获取动静检测、人形检测、有声、哭声的状态信息
        String value = "";
        // Newer proxy devices take the four field names wrapped by buildSubdevIdList with an empty
        // first argument, older ones a plain field list; both requests use a listener tagged 1.
        if (DeviceType.camNewProxy(deviceBean.getDeviceType())) {//新的设备类型
            value = CommandBuilder.buildSubdevIdList("", new String[]{"move_check_switch", "human_check_switch",
                    "voice_check_switch", "cry_check_switch"});
        } else {
            value = CommandBuilder.getSimpleField("move_check_switch", "human_check_switch",
                    "voice_check_switch", "cry_check_switch");
        }
        DeviceApi.getInstance().syncDeviceData(CLASS_NAME, deviceBean.getCameraId(), value, new DetectionNotifyNetListener(this, 1));
        // Minions and 4G devices also have motion sensitivity, queried in a second request tagged
        // 2 that uses the buildSubdevIdList form whatever the proxy type.
        if (DeviceType.isMinions(deviceBean.getDeviceOrChildType()) || DeviceType.is4GDevice(deviceBean.getDeviceOrChildType())) { // 移动侦测灵敏度
            value = CommandBuilder.buildSubdevIdList("", new String[]{"move_sensitive"});
            DeviceApi.getInstance().syncDeviceData(CLASS_NAME, deviceBean.getCameraId(), value, new DetectionNotifyNetListener(this, 2));
        }
    }

    @Override
    protected void initView() {
        //初始化标题
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_INDEX, getString(R.string.setting_family_warning));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        moveSensitiveView = (EntryView) viewUtils.getView(R.id.ev_move_sensitive);
        // The activity handles this row's clicks itself in onClick, which opens the low, middle
        // and high dialog.
        moveSensitiveView.setOnClickListener(this);
        // Only QT2, Q-series and A5 devices get the separator, the auto-alarm row (not on A5), the
        // sensitivity row (when also Minions or 4G) and, on Q3 alone, the detection-area row;
        // other types keep these rows' layout visibility.
        if (DeviceType.isQT2(deviceBean.getDeviceType()) || DeviceType.isQSeries(deviceBean.getDeviceType()) || DeviceType.isA5Series(deviceBean.getDeviceType())) {
            ((EntryView) viewUtils.getView(R.id.ev_move_notify)).isShowBottomSeparate(true);
            if (!DeviceType.isA5Series(deviceBean.getDeviceType())) {//不是A5系列
                viewUtils.setVisible(R.id.ev_auto_alarm, true);
            }
            if (DeviceType.isMinions(deviceBean.getDeviceOrChildType()) || DeviceType.is4GDevice(deviceBean.getDeviceOrChildType())) {
                moveSensitiveView.setVisibility(View.VISIBLE);
            }
            if (DeviceType.Q3 == deviceBean.getDeviceType()) {
                viewUtils.setVisible(R.id.ev_detection_rect, true);
            }
        }
        //显示动静检测的layout
        LinearLayout llMoveDetection = (LinearLayout) viewUtils.getView(R.id.ll_move_detection);
        //显示有声检测的layout
        LinearLayout llVoiceDetection = (LinearLayout) viewUtils.getView(R.id.ll_voice_detection);
        //显示哭声检测的layout
        LinearLayout llCryDetection = (LinearLayout) viewUtils.getView(R.id.ll_cry_detection);

        // Each runnable is queued on its layout's message queue, so it runs after initView returns
        // and the layout can be measured by then; the sub-layout heights are needed before any
        // switch can expand it.
        llMoveDetection.post(new DetectionNotifyRunnable(this, llMoveDetection, 0));
        llVoiceDetection.post(new DetectionNotifyRunnable(this, llVoiceDetection, 1));
        llCryDetection.post(new DetectionNotifyRunnable(this, llCryDetection, 2));

        //设置点击事件
        viewUtils.setOnClickListener(R.id.ev_detection_rect, this);
        viewUtils.setOnClickListener(R.id.ev_music, this);
        viewUtils.setOnClickListener(R.id.ev_not_at_home, this);
        viewUtils.setOnClickListener(R.id.ev_auto_alarm, this);
        viewUtils.setOnClickListener(R.id.ev_move_detection_hours, this);
        viewUtils.setOnClickListener(R.id.ev_voice_detection_hours, this);
        viewUtils.setOnClickListener(R.id.ev_cry_detection_hours, this);
        //动静检测设置监听，回调中有回调回来的值和当前view
        ((EntryView) viewUtils.getView(R.id.ev_move_detection)).setSwitchCheckListener(this);
        //有声检测设置监听，回调中有回调回来的值和当前view
        ((EntryView) viewUtils.getView(R.id.ev_voices_detection)).setSwitchCheckListener(this);
        //哭声检测设置监听，回调中有回调回来的值和当前view
        ((EntryView) viewUtils.getView(R.id.ev_cry_detection)).setSwitchCheckListener(this);
        //动静推送设置监听
        ((EntryView) viewUtils.getView(R.id.ev_move_notify)).setSwitchCheckListener(this);
        //有声推送设置监听
        ((EntryView) viewUtils.getView(R.id.ev_voice_notify)).setSwitchCheckListener(this);
        //哭声推送设置监听
        ((EntryView) viewUtils.getView(R.id.ev_cry_notify)).setSwitchCheckListener(this);
        //哭声播放音乐设置监听
        ((EntryView) viewUtils.getView(R.id.ev_cry_sensibility_detection)).setSwitchCheckListener(this);
        EntryView viewCry = (EntryView) viewUtils.getView(R.id.ev_cry_sensibility_detection);
        viewCry.setSwitchCheckListener(this);
        // The cry-music row gets a second text line with a tip; LinkMovementMethod makes links in
        // that text respond to taps.
        viewCry.setDoubleLayerTexts(null, getString(R.string.sensor_auto_play_pacify_music_tip));
        viewCry.tvDoubleSecondary.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        // The switch becomes 1 or 0 and is routed by row: master detection switches go to the
        // device through setDetectionSwitch, push and cry-music switches through sendPushSwitch;
        // any other view is ignored.
        int switchStatus = isChecked ? 1 : 0;
        if (view.getId() == R.id.ev_move_detection) {//动静侦测总开关
            setDetectionSwitch(view, "move_check_switch", switchStatus);
        } else if (view.getId() == R.id.ev_move_notify) {//发送动静侦测推送消息开关
            sendPushSwitch(view, "move_push", switchStatus);
        } else if (view.getId() == R.id.ev_voices_detection) {//有声侦测总开关
            setDetectionSwitch(view, "voice_check_switch", switchStatus);
        } else if (view.getId() == R.id.ev_voice_notify) {//发送有声侦测推送消息开关
            sendPushSwitch(view, "voice_push", switchStatus);
        } else if (view.getId() == R.id.ev_cry_detection) {//哭声侦测总开关
            setDetectionSwitch(view, "cry_check_switch", switchStatus);
        } else if (view.getId() == R.id.ev_cry_notify) {//发送哭声侦测推送消息开关
            sendPushSwitch(view, "cry_push", switchStatus);
        } else if (view.getId() == R.id.ev_cry_sensibility_detection) {//哭声播放音乐开关
            sendPushSwitch(view, "cry_play", switchStatus);
        } else if (view.getId() == R.id.ev_human_detection) {//人体侦测开关
            setDetectionSwitch(view, "human_check_switch", switchStatus);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing here.
        if (resultCode != RESULT_OK) return;
        // Code 1 comes from the time screen; hoursIndex picks which row to relabel, and a missing
        // extra counts as all day.
        if (requestCode == 1) {
            if (hoursIndex == DEFAULT_INDEX) {
                //获取全天设置全部返回的结果
                usePermission = data.getBooleanExtra("USE_PERMISSION_INDEX", true);
                ((EntryView) viewUtils.getView(R.id.ev_move_detection_hours)).setRightMoreText(usePermission ? getString(R.string.sensor_detect_all_day) : getString(R.string.sensor_custom_detect_period));
            } else if (1 == hoursIndex) {
                //获取全天设置有声返回的结果
                usePermission = data.getBooleanExtra("USE_PERMISSION_INDEX", true);
                ((EntryView) viewUtils.getView(R.id.ev_voice_detection_hours)).setRightMoreText(usePermission ? getString(R.string.sensor_detect_all_day) : getString(R.string.sensor_custom_detect_period));
            } else if (2 == hoursIndex) {
                //获取全天设置哭声返回的结果
                usePermission = data.getBooleanExtra("USE_PERMISSION_INDEX", true);
                ((EntryView) viewUtils.getView(R.id.ev_cry_detection_hours)).setRightMoreText(usePermission ? getString(R.string.sensor_detect_all_day) : getString(R.string.sensor_custom_detect_period));
            }
        } else if (requestCode == 2) {
            // 不做处理
        } else if (requestCode == 3) {
            String string = data.getStringExtra("intent_string");//返回播放音乐的名称
            if (!StringUtils.isEmpty(string)) {
                ((EntryView) viewUtils.getView(R.id.ev_music)).setRightMoreText(string);//设置播放音乐的名称
            }
        } else if (requestCode == 4) {
            // Code 4 follows the not-at-home or auto-alarm screen, whose changes are reloaded from
            // the device rather than read from the result intent.
            fetchDeviceStatus();//重新获取报警模式
        }

    }

    @Override
    public void onClick(View v) {
        // All three time rows launch the same screen with function index 2 and request code 1;
        // only hoursIndex differs, so it must be set before the launch.
        if (v.getId() == R.id.ev_move_detection_hours) {//动静侦测全天有效
            hoursIndex = DEFAULT_INDEX;
            Intent intent = new Intent(this, UsePermissionActivity.class);
            intent.putExtra("USE_FUNCTION_INDEX", 2);
            intent.putExtra("USE_PERMISSION_INDEX", usePermission);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ev_voice_detection_hours) {//有声侦测全天有效
            hoursIndex = 1;
            Intent intent = new Intent(this, UsePermissionActivity.class);
            intent.putExtra("USE_FUNCTION_INDEX", 2);
            intent.putExtra("USE_PERMISSION_INDEX", usePermission);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ev_cry_detection_hours) {//哭声侦测全天有效
            hoursIndex = 2;
            Intent intent = new Intent(this, UsePermissionActivity.class);
            intent.putExtra("USE_FUNCTION_INDEX", 2);
            intent.putExtra("USE_PERMISSION_INDEX", usePermission);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ev_music) {//音乐
            // The music screen gets the device and this screen's own intent_string extra, and its
            // returned name arrives as request code 3.
            if (deviceBean != null) {
                Intent intent = new Intent(this, MusicActivity.class);
                intent.putExtra("intent_bean", deviceBean);
                intent.putExtra("intent_string", getIntent().getStringExtra("intent_string"));
                startActivityForResult(intent, 3);
            }
        } else if (v.getId() == R.id.ev_not_at_home) {
            // Not-at-home and auto-alarm share DeviceSwitchActivity and request code 4, told apart
            // by the intent_string value; their current states come from the last notice load.
            Intent intent = new Intent(this, DeviceSwitchActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("intent_string", "NOT_AT_HOME");
            intent.putExtra("IS_OPEN", notAtHomeOpen);
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.ev_auto_alarm) {
            Intent intent = new Intent(this, DeviceSwitchActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("IS_OPEN", autoAlarmOpen);
            intent.putExtra("ALARM_URL", alarmUrl);
            intent.putExtra("intent_string", "AUTO_ALARM");
            startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.ev_detection_rect) {//侦测范围
            // Opened without a request code, so nothing here is refreshed when it returns.
            Intent intent = new Intent(this, DetectionAreaActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        } else if (v.getId() == R.id.ev_move_sensitive) {
            // The items carry tags "1" to "3" and the one equal to sensitivityLevel is
            // pre-checked; for example level "2" checks middle, and an empty level checks none.
            final ArrayList<FunctionsDialog.FunctionItem> itemList = new ArrayList<>();
            itemList.add(new FunctionsDialog.FunctionItem(getString(R.string.global_low), "1", sensitivityLevel.equals("1"), (R.color.color_1ea3ff), -1));
            itemList.add(new FunctionsDialog.FunctionItem(getString(R.string.global_middle), "2", sensitivityLevel.equals("2"), (R.color.color_1ea3ff), -1));
            itemList.add(new FunctionsDialog.FunctionItem(getString(R.string.global_high), "3", sensitivityLevel.equals("3"), (R.color.color_1ea3ff), -1));

            // The dialog is built once, with a NotifyModeListener over this first list; later taps
            // only replace the dialog's items.
            if (sensitivityDialog == null) {
                sensitivityDialog = new FunctionsDialog(this, null, itemList, new NotifyModeListener(itemList));
            } else {
                sensitivityDialog.setItems(itemList);
            }
            sensitivityDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from staying up while the activity is stopped.
        if (sensitivityDialog != null && sensitivityDialog.isShowing()) {
            sensitivityDialog.dismiss();
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // initView and initData both read deviceBean, so it has to be set here first.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_detection_notify;
    }

    private void setDetectionSwitch(View view, String detectionParam, int statusValue) {
        showLoadingDialog();
        String param;
        // The same new-proxy test as in initData picks the format for one field and value, for
        // example move_check_switch with 1; the upload's listener gets the view, the value and the
        // field name.
        if (DeviceType.camNewProxy(deviceBean.getDeviceType())) {
            param = CommandBuilder.buildMapFromArrays(new String[]{detectionParam}, statusValue);
        } else {
            param = CommandBuilder.setSimpleFieldValue(detectionParam, statusValue);
        }
        DeviceApi.getInstance().uploadDeviceData(CLASS_NAME, deviceBean.getCameraId(), param,
                new ActivityNetReturnListener(this, view, statusValue, detectionParam));
    }

    public static void onDetectionSwitchResult(DetectionNotifyActivity activity, View view, int status, String type, Cfg.OperationResultType opType) {
        // The row's switch is set to the sent value only after the device accepts it; on failure a
        // toast appears and the row's switch is not changed here.
        if (opType == Cfg.OperationResultType.SUCCESS) {
            ((EntryView) view).setSwitchChecked(1 == status);// 设置view的选择状态
            // human_check_switch matches none of these branches, so for it only the switch is
            // updated.
            if ("move_check_switch".equals(type)) {//动静侦测的开关消息回调
                // Turning a detection type off also turns its push flag off on the device before
                // its sub-layout collapses.
                if (status == 0) {
                    activity.sendPushSwitch(activity.viewUtils.getView(R.id.ev_move_notify), "move_push", 0);
                }
                // 开关打开时展开布局，关闭时收起布局
                activity.toggleLayoutAnimation(1 == status, (ViewGroup) activity.viewUtils.getView(R.id.ll_move_detection), activity.moveLayoutHeight);
            } else if ("voice_check_switch".equals(type)) {//有声侦测的开关消息回调
                if (status == 0) {
                    activity.sendPushSwitch(activity.viewUtils.getView(R.id.ev_voice_notify), "voice_push", 0);
                }
                activity.toggleLayoutAnimation(1 == status, (ViewGroup) activity.viewUtils.getView(R.id.ll_voice_detection), activity.voiceLayoutHeight);
            } else if ("cry_check_switch".equals(type)) {//哭声侦测的开关消息回调
                if (status == 0) {
                    activity.sendPushSwitch(activity.viewUtils.getView(R.id.ev_cry_notify), "cry_push", 0);
                }
                activity.toggleLayoutAnimation(1 == status, (ViewGroup) activity.viewUtils.getView(R.id.ll_cry_detection), activity.cryLayoutHeight);
            }
        } else {
            activity.showToast(opType.getMessage());
        }
    }

    public static void collapseVoiceLayout(DetectionNotifyActivity activity, LinearLayout layout) {
        // The height is read while the voice layout is still laid out and only then hidden; the
        // stored value is what later expansions animate to.
        activity.voiceLayoutHeight = layout.getHeight();// 测量，获取高度
        layout.setVisibility(View.GONE);//默认隐藏
    }

    public static void onNotifySettingsLoaded(DetectionNotifyActivity activity, NetEntity netEntity, Cfg.OperationResultType type) {
        // The loading dialog is dismissed whatever the outcome.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            // These values are parsed with no empty check, so a null or empty value makes
            // Integer.parseInt throw NumberFormatException; only 1 turns a switch on.
            String notifySwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "move_push");//动静推送的开关值
            ((EntryView) activity.viewUtils.getView(R.id.ev_move_notify)).setSwitchChecked(1 == Integer.parseInt(notifySwitch));//设置动静推送的状态
            if (DeviceType.hasVoicesDetect(activity.deviceBean.getDeviceType())) {//判断是否有声检测设备类型
                notifySwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "voice_push");//有声推送的开关值
                ((EntryView) activity.viewUtils.getView(R.id.ev_voice_notify)).setSwitchChecked(1 == Integer.parseInt(notifySwitch));//设置有声推送的状态
            }
            if (DeviceType.hasCryDetect(activity.deviceBean.getDeviceType())) {//判断是否是哭声检测设备类型
                notifySwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "cry_push");//哭声推送的开关值
                ((EntryView) activity.viewUtils.getView(R.id.ev_cry_notify)).setSwitchChecked(1 == Integer.parseInt(notifySwitch));//设置哭声推送的状态
                notifySwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "cry_play");//哭声播放音乐的开关值
                ((EntryView) activity.viewUtils.getView(R.id.ev_cry_sensibility_detection)).setSwitchChecked(1 == Integer.parseInt(notifySwitch));//设置哭声开关状态
            }

            // Only A5, QT2 and Q-series devices read the not-at-home and auto-alarm values; the
            // stored states feed the DeviceSwitchActivity launches in onClick.
            if (DeviceType.isA5Series(activity.deviceBean.getDeviceType()) || DeviceType.isQT2(activity.deviceBean.getDeviceType()) || DeviceType.isQSeries(activity.deviceBean.getDeviceType())) {
                String notAtHome = ResultUtils.getStringFromResult(netEntity.getResultMap(), "leave_push");
                String autoAlarm = ResultUtils.getStringFromResult(netEntity.getResultMap(), "alarm_auto");
                activity.alarmUrl = ResultUtils.getStringFromResult(netEntity.getResultMap(), "alarm_url");
                activity.notAtHomeOpen = 1 == Integer.parseInt(notAtHome);
                activity.autoAlarmOpen = 1 == Integer.parseInt(autoAlarm);

                ((EntryView) activity.viewUtils.getView(R.id.ev_not_at_home)).setRightMoreText(activity.notAtHomeOpen ? activity.getString(R.string.global_opened2) : activity.getString(R.string.global_closed));
                ((EntryView) activity.viewUtils.getView(R.id.ev_auto_alarm)).setRightMoreText(activity.autoAlarmOpen ? activity.getString(R.string.global_opened2) : activity.getString(R.string.global_closed));
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void onDetectionSettingsLoaded(DetectionNotifyActivity activity, NetEntity netEntity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            String detectionSwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "move_check_switch");//获取动静检测的开关值
            // Unlike the push values, each detection value is checked for emptiness before
            // parsing, and an empty value leaves its row untouched.
            if (!StringUtils.isEmpty(detectionSwitch)) {
                ((EntryView) activity.viewUtils.getView(R.id.ev_move_detection)).setSwitchChecked(1 == Integer.parseInt(detectionSwitch));// 设置开关状态
                // Only 1 expands the sub-layout; 0 leaves it as it is rather than collapsing it.
                if (1 == Integer.parseInt(detectionSwitch)) {
                    activity.toggleLayoutAnimation(true, (ViewGroup) activity.viewUtils.getView(R.id.ll_move_detection), activity.moveLayoutHeight);
                }
            }
            if (DeviceType.hasVoicesDetect(activity.deviceBean.getDeviceType())) {//判断是否有声检测设备类型
                detectionSwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "voice_check_switch");//获取有声检测的开关值
                if (!StringUtils.isEmpty(detectionSwitch)) {
                    ((EntryView) activity.viewUtils.getView(R.id.ev_voices_detection)).setSwitchChecked(1 == Integer.parseInt(detectionSwitch));// 设置开关状态
                    if (1 == Integer.parseInt(detectionSwitch)) {
                        activity.toggleLayoutAnimation(true, (ViewGroup) activity.viewUtils.getView(R.id.ll_voice_detection), activity.voiceLayoutHeight);
                    }
                }
            }
            if (DeviceType.hasCryDetect(activity.deviceBean.getDeviceType())) {//判断哭声检测设备类型
                detectionSwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "cry_check_switch");//获取哭声检测的开关值
                if (!StringUtils.isEmpty(detectionSwitch)) {
                    ((EntryView) activity.viewUtils.getView(R.id.ev_cry_detection)).setSwitchChecked(1 == Integer.parseInt(detectionSwitch));// 设置开关状态
                    if (1 == Integer.parseInt(detectionSwitch)) {
                        activity.toggleLayoutAnimation(true, (ViewGroup) activity.viewUtils.getView(R.id.ll_cry_detection), activity.cryLayoutHeight);
                    }
                }
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void collapseMoveLayout(DetectionNotifyActivity activity, LinearLayout layout) {
        // Same order as collapseVoiceLayout, for the motion sub-layout.
        activity.moveLayoutHeight = layout.getHeight();// 测量，获取高度
        layout.setVisibility(View.GONE);//默认隐藏
    }

    public static void onSensitivityLoaded(DetectionNotifyActivity activity, NetEntity netEntity, Cfg.OperationResultType type) {
        // There is no failure branch here and the loading dialog is not dismissed here.
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.sensitivityLevel = ResultUtils.getStringFromResult(netEntity.getResultMap(), "move_sensitive");//移动侦测灵敏度
            // "3" shows high, "2" middle, and any other value, including "1" or an empty string,
            // shows low.
            activity.moveSensitiveView.setRightMoreText(activity.sensitivityLevel.equals("3") ? activity.getString(R.string.global_high) : activity.getString(activity.sensitivityLevel.equals("2") ? R.string.global_middle : R.string.global_low));
        }
    }

    public static void collapseCryLayout(DetectionNotifyActivity activity, LinearLayout layout) {
        // Same order as collapseVoiceLayout, for the cry sub-layout.
        activity.cryLayoutHeight = layout.getHeight();// 测量，获取高度
        layout.setVisibility(View.GONE);//默认隐藏
    }

    public static void reloadAfterUpdate(DetectionNotifyActivity activity, NetEntity netEntity) {
        // Hands the reply to DeviceApi.dispatchResult with a result listener tagged 1, then
        // reloads the notice settings, which shows the loading dialog again.
        DeviceApi.getInstance().dispatchResult(netEntity, new DetectionNotifyResultListener(activity, netEntity, 1));
        activity.fetchDeviceStatus();
    }

    /**
     * The sensitivity dialog's listener; the result reaches ActivityResultCallback with it.
     */
    class NotifyModeListener implements FunctionsDialog.FunctionsListener {
        final DetectionNotifyActivity activity = DetectionNotifyActivity.this;
        /**
         * The list given when the dialog was first built; positions from onItemSelected index into
         * it.
         */
        final List<FunctionsDialog.FunctionItem> itemList;

        NotifyModeListener(List<FunctionsDialog.FunctionItem> itemList) {
            this.itemList = itemList;
        }

        /**
         * Cancelling sends nothing to the device.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onItemSelected(int position) {
            FunctionsDialog.FunctionItem functionItem = itemList.get(position);
            // The item's tag is parsed to an int, for example "3" becomes 3, and sent as the
            // single move_sensitive field; DelayedSwitchCallback is given this listener and the
            // chosen item.
            String value = CommandBuilder.buildSingle("move_sensitive", Integer.parseInt((String) functionItem.getTag()));
            showLoadingDialog();
            DeviceApi.getInstance().uploadDeviceData(CLASS_NAME, deviceBean.getCameraId(), value, new DelayedSwitchCallback(this, functionItem));
        }
    }
}
