/*
 * Shows and edits a device's temperature-detection notification settings. These are the
 * body-temperature check switch, the sound-cabin alarm with its play mode and spoken alert value,
 * the abnormal-temperature threshold and the app push switch. initData reads the DeviceBean extra
 * and starts a notice query and two device-setting queries. The static result methods receive the
 * activity and copy reply fields into its state and entry views. Two collapsible sections are
 * measured once after layout, hidden, and later expanded or collapsed by animating between zero
 * and the stored height. Switch and picker changes are sent straight to the device, and the result
 * methods update labels or switches when the call succeeds.
 */
package com.bravavik.common.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.MapFactory;
import app.ui.adapter.NetReturnHandler;
import app.device3.DeviceBean;
import dialog.WheelDialog;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * description:温度检测-通知设置
 */
public class TemperaDetectionNotifyActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    private static final String CLASS_NAME = TemperaDetectionNotifyActivity.class.getName();
    public static final int ZERO_CODE = 0;

    private CommonNavBar navBar;

    private DeviceBean deviceInfo;

    private WheelDialog pickerDialog;
    private WheelDialog.WheelData pickerConfig;

    /**
     * Both heights are set once by measureTempLayout and measureThermLayout after the first layout
     * pass. They are the targets for every expand or collapse animation.
     */
    private int tempHeight;//体温检测配置高度
    private int thermHeight;//音舱播放检测配置高度
    private int thermPlayType;//热成像播放方式 0:都播放 1:仅正常播放 2:仅异常播放 3:都不播放
    /**
     * Spoken alert value for the cabin. It is set from a reply's at_v field or from the type-3
     * picker, and is sent with every cabin command.
     */
    private String alertVoice;
    private String normalVoiceUrl;//正常温度检测提示音
    private String eVoiceUrl;//异常温度检测提示音

    @Override
    protected int setContentById() {
        return R.layout.activity_tempera_detection_notify;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected void initData() {
        // Without the device extra, no query is sent and the picker config is not built.
        if (deviceInfo == null) return;

        DeviceApi.getInstance().getDeviceNotice(CLASS_NAME, deviceInfo.getCameraId(), new TemperaDetectionNetListener(this, 0));

        queryDeviceSetting(CommandBuilder.getSimpleField("body_t_check_switch"));//查询体温检测开关
        // queryDeviceSetting shows the loading dialog on each call, so two queries are started
        // back to back here.
        queryDeviceSetting(CommandBuilder.buildActionJson("GET_BODY_T_BC"));//查询音舱数据

        //温度检测单位选择器
        pickerConfig = new WheelDialog.WheelData(getString(R.string.temperature_abnormal_setting),
                getString(R.string.global_cancel),
                getString(R.string.global_confirm2), -1, -1,
                null, null, -1, -1,
                getString(R.string.global_temperature), -1);
    }

    @Override
    protected void initView() {
        //顶部导航条
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.temperature_detection_setting));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        //获取布局高度
        LinearLayout llTempDT = (LinearLayout) viewUtils.getView(R.id.ll_tempera_dt);
        LinearLayout llThermal = (LinearLayout) viewUtils.getView(R.id.ll_ev_therm);
        // Posting defers the measurement until the layouts have been laid out, so getHeight
        // returns their full size before they are hidden.
        llTempDT.post(new DetectionNotifyTask(this, llTempDT, 0));
        llThermal.post(new DetectionNotifyTask(this, llThermal, 1));
        //设置开关监听器
        ((EntryView) viewUtils.getView(R.id.ev_tempera_dt)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_therm)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_tempera_notify)).setSwitchCheckListener(this);
        //设置点击
        viewUtils.setOnClickListener(R.id.ev_therm_type, this);//热成像播放方式
        viewUtils.setOnClickListener(R.id.ev_therm_setting, this);//热成像温度设定
        viewUtils.setOnClickListener(R.id.ev_therm_setting_tts, this);
        viewUtils.setOnClickListener(R.id.ev_voice, this);//正常提示音选择
        viewUtils.setOnClickListener(R.id.ev_e_voice, this);//异常提示音选择
    }

    @Override
    public void onSwitchCheckChanged(View v, boolean checked) {
        if (v.getId() == R.id.ev_tempera_dt) {//体温开关改变
            showLoadingDialog();
            String cmd = CommandBuilder.setSimpleFieldValue("body_t_check_switch", checked ? 1 : 0);
            // The request carries the view, the value 1 or 0 and the field name, so the reply can
            // set the switch. The switch itself is not changed here.
            DeviceApi.getInstance().uploadDeviceData(CLASS_NAME, deviceInfo.getCameraId(), cmd, new ActivityNetReturnListener(this, v, checked ? 1 : 0, "body_t_check_switch"));
        } else if (v.getId() == R.id.ev_therm) {//热成像播放开关
            //0:都播放 3:都不播放
            thermPlayType = checked ? 0 : 3;

            ((EntryView) v).setSwitchChecked(checked);
            //显示或隐藏音量调节
            ViewGroup defaultVoice = (ViewGroup) viewUtils.getView(R.id.ll_ev_therm);
            // Turning the cabin alarm on always resets the mode to 0, which replaces an earlier 1
            // or 2 choice. Example: checked gives a=0 and b=thermHeight, so the volume section
            // grows; unchecked runs from thermHeight down to 0.
            int a = thermHeight, b = 0;
            if (checked) {
                a = 0;
                b = thermHeight;
            }
            animateHeight(defaultVoice, a, b);

            // A null view means the reply only dismisses the loading dialog or shows an error; no
            // label is changed.
            sendThermSetting(null);
        } else if (v.getId() == R.id.ev_tempera_notify) {//温度异常app推送通知开关
            // The value is boxed as an Integer, which onFieldSaved relies on when it sets the
            // switch.
            saveSetting(v, "temp_push", checked ? 1 : 0);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ev_move_detection_hours) {
            Intent intent = new Intent(this, SelectTemperaTTSActivity.class);
            intent.putExtra("USE_FUNCTION_INDEX", 2);
        } else if (v.getId() == R.id.ev_therm_setting) {//热成像温度阈值设定
            // Picker type 2 saves the threshold as the temp field; type 3 below sets the alert
            // value instead.
            showPicker(2, v);
        } else if (v.getId() == R.id.ev_therm_type) {//音舱播放方式
            Intent intent = new Intent(this, SelectTemperaTTSActivity.class);
            intent.putExtra("play_type", thermPlayType);
            // Request code 1 gets the chosen mode back in play_type. The current mode is sent in
            // under the same key.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ev_therm_setting_tts) {
            showPicker(3, v);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves every setting unchanged.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 1) {
            // Label mapping: 1 is normal only, 2 is abnormal only, 3 is none, and every other
            // value (0) shows "both".
            thermPlayType = data.getIntExtra("play_type", ZERO_CODE);
            ((EntryView) viewUtils.getView(R.id.ev_therm_type)).setRightMoreText(getString(1 == thermPlayType ? R.string.temperature_broadcast_only_normal : (2 == thermPlayType ? R.string.temperature_broadcast_only_abnormal : (3 == thermPlayType ? R.string.temperature_broadcast_no : R.string.temperature_broadcast_both))));

            //设置音舱播放方式
            sendThermSetting(null);
        } else if (requestCode == 2) {//查询设备配置
            // Request code 2 only reloads the cabin data from the device.
            queryDeviceSetting(CommandBuilder.buildActionJson("GET_BODY_T_BC"));//查询音舱数据
        }
    }

    /**
     * 查询设备配置
     */
    private void queryDeviceSetting(String field) {
        showLoadingDialog();
        // Every settings query uses a listener built with tag 1, whether it asks for the switch
        // field or the cabin action.
        DeviceApi.getInstance().syncDeviceData(CLASS_NAME, deviceInfo.getCameraId(), field, new TemperaDetectionNetListener(this, 1));
    }

    /**
     * 发送音舱配置命令
     */
    private void sendThermSetting(View v) {
        showLoadingDialog();
        // The whole cabin setting is always resent: the alert value, the mode as a string and both
        // voice urls, so changing one value keeps the others. Fields not yet filled from a reply
        // are passed as their initial null.
        String json = CommandBuilder.setBodyTBc(alertVoice, String.valueOf(thermPlayType), normalVoiceUrl, eVoiceUrl);
        DeviceApi.getInstance().uploadDeviceData(CLASS_NAME, deviceInfo.getCameraId(), json, new DelayedSwitchCallback(this, v));
    }

    /**
     * 保存配置
     */
    private void saveSetting(View v, String field, Object value) {
        showLoadingDialog();
        // The handler keeps the field, view and value, so the reply can update the right entry.
        DeviceApi.getInstance().updateDeviceField(CLASS_NAME, deviceInfo.getCameraId(), field, value, new NetReturnHandler(this, field, v, value));
    }

    /**
     * @param visible  是否可见
     * @param xItem    布局
     * @param endValue 终值
     */
    private void animateSection(boolean visible, ViewGroup xItem, int endValue) {
        //显示或隐藏布局
        if (visible) animateHeight(xItem, 0, endValue);
        else animateHeight(xItem, endValue, 0);
    }


    /**
     * 高度属性动画
     *
     * @param view 控件
     * @param a    初始值
     * @param b    终值
     */
    private void animateHeight(final View view, int a, int b) {
        // The view is made visible first, so a section hidden with GONE can be seen while it
        // grows.
        view.setVisibility(View.VISIBLE);
        // On each frame, the float value between a and b is handed to AnimatorHeightListener, over
        // 300 ms in total.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(a, b);
        valueAnimator.addUpdateListener(new AnimatorHeightListener(view, 1));
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }


    private void showPicker(final int type, final View v) {
        // Any open picker is closed before a new one is built, so at most one is shown and its
        // listener captures the current type and view.
        if (null != pickerDialog) {
            pickerDialog.dismissIfShowing();
        }
        pickerDialog = new WheelDialog(TemperaDetectionNotifyActivity.this, pickerConfig, 16, new WheelDialog.WheelListener() {
            @Override
            public void onWheelsConfirmed(int leftIndex, int centerIndex, int rightIndex, int rightIndexNext, Object leftValue, Object centerValue, Object rightValue, Object rightValueNext) {
                // Type 2 saves the left wheel value as the "temp" field. Any other type stores it
                // in alertVoice and resends the whole therm setting.
                if (2 == type) {
                    // The threshold is saved as a String; onFieldSaved shows it as the label
                    // because the field is temp.
                    saveSetting(v, "temp", String.valueOf(leftValue));
                } else {
                    alertVoice = String.valueOf(leftValue);
                    sendThermSetting(v);
                }
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onCancelled() {

            }
        });
        pickerDialog.show();
    }


    /**
     * Applies a switch reply. On success the switch shows checked == 1, and for
     * body_t_check_switch the temperature section is expanded or collapsed to match. On failure
     * the error message is shown and the switch keeps its old state.
     */
    public static void onSwitchResult(TemperaDetectionNotifyActivity activity, View v, int checked, String action,
                                      Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            //设置开关状态
            ((EntryView) v).setSwitchChecked(1 == checked);
            if ("body_t_check_switch".equals(action)) {
                //隐藏或显示布局
                activity.animateSection(1 == checked, (ViewGroup) activity.viewUtils.getView(R.id.ll_tempera_dt), activity.tempHeight);
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    public static void measureTempLayout(TemperaDetectionNotifyActivity activity, LinearLayout xItem) {
        // Records the measured height, then hides the section so it starts collapsed. Later
        // animations expand it from 0 to this height.
        activity.tempHeight = xItem.getHeight();
        xItem.setVisibility(View.GONE);
    }

    public static void onThermSettingResult(TemperaDetectionNotifyActivity activity, View v, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // Only the picker path passes a view, so only it updates the alert-value label.
            if (v != null) {
                ((EntryView) v).setRightMoreText(activity.alertVoice);
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    public static void onFieldSaved(TemperaDetectionNotifyActivity activity, String field, View v, Object value,
                                    Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // For temp the value is a String and becomes the label. Every other field must hold an
            // Integer, where 1 means on.
            if ("temp".equals(field)) {
                ((EntryView) v).setRightMoreText(String.valueOf(value));
            } else ((EntryView) v).setSwitchChecked(1 == ((Integer) value).intValue());
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    public static void measureThermLayout(TemperaDetectionNotifyActivity activity, LinearLayout xItem) {
        activity.thermHeight = xItem.getHeight();
        xItem.setVisibility(View.GONE);
    }

    public static void onVoiceListResult(TemperaDetectionNotifyActivity activity, NetEntity response, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // Each entry's url is compared with both stored urls, and a match puts the entry's
            // name on the normal or abnormal row. One entry can match both rows, and a row with no
            // match keeps its text.
            List list = ResultUtils.getListFromResult(response.getResultMap(), "data");
            for (int j = 0; j < list.size(); j++) {
                Map<String, Object> voiceMap = (Map<String, Object>) list.get(j);
                if (!TextUtils.isEmpty(activity.normalVoiceUrl) && activity.normalVoiceUrl.equals(voiceMap.get("url"))) {
                    ((EntryView) activity.viewUtils.getView(R.id.ev_voice)).setRightMoreText(ResultUtils.getStringFromResult(voiceMap, "name"));
                }
                if (!TextUtils.isEmpty(activity.eVoiceUrl) && activity.eVoiceUrl.equals(voiceMap.get("url"))) {
                    ((EntryView) activity.viewUtils.getView(R.id.ev_e_voice)).setRightMoreText(ResultUtils.getStringFromResult(voiceMap, "name"));
                }
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    public static void onDeviceSettingResult(TemperaDetectionNotifyActivity activity, NetEntity response, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            String bodyTCheckSwitch = ResultUtils.getStringFromResult(response.getResultMap(), "body_t_check_switch");
            // Each field is applied only if it is present and non-empty, so a reply carrying only
            // some fields leaves the others as they were. A non-numeric value makes parseInt throw
            // NumberFormatException.
            if (!StringUtils.isEmpty(bodyTCheckSwitch)) {
                //设置体温检测开关
                ((EntryView) activity.viewUtils.getView(R.id.ev_tempera_dt)).setSwitchChecked(1 == Integer.parseInt(bodyTCheckSwitch));
                //隐藏或显示布局
                activity.animateSection(1 == Integer.parseInt(bodyTCheckSwitch), (ViewGroup) activity.viewUtils.getView(R.id.ll_tempera_dt), activity.tempHeight);
            }
            String atV = ResultUtils.getStringFromResult(response.getResultMap(), "at_v");
            if (!StringUtils.isEmpty(atV)) {
                activity.alertVoice = atV;
                ((EntryView) activity.viewUtils.getView(R.id.ev_therm_setting_tts)).setRightMoreText(activity.alertVoice);
            }
            String thermType = ResultUtils.getStringFromResult(response.getResultMap(), "bc_type");
            // Example: bc_type "2" sets mode 2, turns the alarm switch on, labels the row as
            // abnormal-only and expands the volume section. bc_type "3" turns the switch off and
            // collapses the section.
            if (!StringUtils.isEmpty(thermType)) {
                //音舱播放方式
                activity.thermPlayType = Integer.parseInt(thermType);
                //打开或关闭音舱报警
                ((EntryView) activity.viewUtils.getView(R.id.ev_therm)).setSwitchChecked(3 != activity.thermPlayType);
                //设置播放方式
                ((EntryView) activity.viewUtils.getView(R.id.ev_therm_type)).setRightMoreText(activity.getString(0 == activity.thermPlayType ? R.string.device_all_play : (1 == activity.thermPlayType ? R.string.temperature_broadcast_normal : (2 == activity.thermPlayType ? R.string.temperature_broadcast_abnormal : R.string.temperature_broadcast_no))));
                //显示或隐藏音量调节
                activity.animateSection(3 != activity.thermPlayType, (ViewGroup) activity.viewUtils.getView(R.id.ll_ev_therm), activity.thermHeight);
            }

            // Unlike the fields above, both urls are overwritten on the first successful reply and
            // on every later one that carries a url field. When both are empty the default hint is
            // shown; otherwise the voice list is fetched to resolve their names.
            if (activity.normalVoiceUrl != null && !response.getResultMap().containsKey("n_url") && !response.getResultMap().containsKey("e_url"))
                return;
            activity.normalVoiceUrl = ResultUtils.getStringFromResult(response.getResultMap(), "n_url");
            activity.eVoiceUrl = ResultUtils.getStringFromResult(response.getResultMap(), "e_url");
            if (TextUtils.isEmpty(activity.normalVoiceUrl) && TextUtils.isEmpty(activity.eVoiceUrl)) {
                ((EntryView) activity.viewUtils.getView(R.id.ev_voice)).setRightMoreText(activity.getString(R.string.device_default_voice_hint));
                ((EntryView) activity.viewUtils.getView(R.id.ev_e_voice)).setRightMoreText(activity.getString(R.string.device_default_voice_hint));
            } else {//查询音乐配置
                DeviceApi api = DeviceApi.getInstance();
                // Posts a single device_id entry holding the camera id, with a listener built with
                // tag 2.
                api.requestPost(CLASS_NAME, api.deviceMusicsUrl,
                        MapFactory.newSingleEntryMap(api, "device_id", activity.deviceInfo.getCameraId()),
                        new TemperaDetectionNetListener(activity, 2));
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }
}
