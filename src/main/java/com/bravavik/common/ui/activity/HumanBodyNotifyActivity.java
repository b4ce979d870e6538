/*
 * Settings screen for a device's body-movement detection. The device bean and the starting
 * PRI_SWITCH and PRI_PUSH values are read in setContentViewBefore. initView builds the rows and
 * hides some by device type. initData reads device fields "power_save" and "stay_voice", which
 * onNotifyInfoLoaded shows as on/off texts. The detection and message switches upload new values,
 * and the save handlers apply them only on success. Row taps open sub-screens with request codes 1
 * to 4, and onActivityResult writes their returned values back into the fields and row texts.
 * Pressing back always returns RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.StringUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.AnimatorLinearLayout;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

public class HumanBodyNotifyActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    public static final int DEFAULT_FLAG = 0;
    private static final String TAG = HumanBodyNotifyActivity.class.getName();

    private String alarmUrl;
    private AnimatorLinearLayout animatorLayout;
    private int priSwitch;
    private int priPush;
    /**
     * Starts at 1 and is only ever sent to the sensitivity screen. Nothing in this class assigns
     * it.
     */
    private int sensitivityStatus = 1;
    private DeviceBean deviceInfo;
    private int powerStatus;

    @Override
    protected void initData() {
        // animatorLayout is assigned in initView and deviceInfo in setContentViewBefore, so both
        // must run before initData. The runnable is posted to the view's queue, so it runs after
        // the current UI work.
        animatorLayout.post(new ActivityDispatchRunnable(this));
        ((EntryView) viewUtils.getView(R.id.ev_msg_notify)).setSwitchChecked(priPush != 0);
        // Old-proxy device types request the two fields in the simple-field form. All other types
        // use the sub-device id list form with a null id.
        String params = DeviceType.useOldProxy(deviceInfo.getDeviceType()) ? CommandBuilder.getSimpleField(new String[]{"power_save", "stay_voice"})
                : CommandBuilder.buildSubdevIdList(null, new String[]{"power_save", "stay_voice"});
        DeviceApi.getInstance().syncDeviceData(TAG, deviceInfo.getCameraId(), params
                , new MultiActivityNetReturnCallback(this));
    }

    public static void onNotifyInfoLoaded(HumanBodyNotifyActivity activity, NetEntity result, Cfg.OperationResultType operationResultType) {
        if (Cfg.OperationResultType.SUCCESS == operationResultType) {
            String powerSave = ResultUtils.getStringFromResult(result.getResultMap(), "power_save");
            if (!StringUtils.isEmpty(powerSave)) {
                // Integer.parseInt throws on a non-numeric value. Only 1 is shown as opened, and
                // any other number as closed.
                activity.powerStatus = Integer.parseInt(powerSave);
                ((EntryView) activity.viewUtils.getView(R.id.ev_ele_notify)).setRightMoreText(1 == activity.powerStatus ? activity.getString(R.string.global_opened2) : activity.getString(R.string.global_closed));
            }
            // An empty or missing "stay_voice" URL means the auto alarm is off.
            activity.alarmUrl = ResultUtils.getStringFromResult(result.getResultMap(), "stay_voice");
            if (StringUtils.isEmpty(activity.alarmUrl))
                ((EntryView) activity.viewUtils.getView(R.id.ev_auto_alarm_notify)).setRightMoreText(activity.getString(R.string.global_closed));
            else
                ((EntryView) activity.viewUtils.getView(R.id.ev_auto_alarm_notify)).setRightMoreText(activity.getString(R.string.global_opened2));
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.sensor_body_move_detect));
        commonNavBar.setOnNavBarClick(new NavBarClickListener2(this));
        animatorLayout = viewUtils.getView(R.id.animator_layout);
        // Automatic animation is off, so the panel only opens or closes through the explicit
        // open2CloseAnimator calls.
        animatorLayout.setAutoAnimator(false);
        ((EntryView) viewUtils.getView(R.id.ev_move_detection)).setSwitchChecked(true);
        ((EntryView) viewUtils.getView(R.id.ev_move_detection)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_msg_notify)).setSwitchCheckListener(this);
        viewUtils.setOnClickListener(R.id.ev_auto_alarm_notify, this);
        viewUtils.setOnClickListener(R.id.ev_ele_notify, this);
        viewUtils.setOnClickListener(R.id.ev_msg_notify, this);
        viewUtils.setOnClickListener(R.id.ev_set_sensitivity, this);
        // The auto-alarm row is hidden for doorbells.
        viewUtils.setVisible(R.id.ev_auto_alarm_notify, !DeviceType.isDoorbell(deviceInfo.getDeviceType()));
        // The power row shows only when the type has no virtual variant, is not D5 and is not a
        // doorbell.
        viewUtils.setVisible(R.id.ev_ele_notify, !DeviceType.isHasVirtual(deviceInfo.getDeviceType())
                && DeviceType.D5 != deviceInfo.getDeviceType() && !DeviceType.isDoorbell(deviceInfo.getDeviceType()));
    }

    @Override
    public void onSwitchCheckChanged(View buttonView, boolean isChecked) {
        if (R.id.ev_move_detection == buttonView.getId()) {
            // The switch maps to 3 when on and 0 when off. That value is both uploaded and, on
            // success, used to set the switch.
            int switchStatus = isChecked ? 3 : 0;
            showLoadingDialog();
            // New-proxy device types get a field map, and others get the simple-field form.
            String params = DeviceType.usNewProxy(deviceInfo.getDeviceType()) || DeviceType.camNewProxy(deviceInfo.getDeviceType()) ? CommandBuilder.buildMapFromArrays(new String[]{"pri_switch"}, switchStatus)
                    : CommandBuilder.setSimpleFieldValue("pri_switch", switchStatus);
            // The listener takes (view, status) here and (value, view) below, which selects
            // different constructor overloads. Keep each order in step with its constructor.
            DeviceApi.getInstance().uploadDeviceData(TAG, deviceInfo.getCameraId(), params
                    , new HumanBodyNotifyNetListener(this, buttonView, switchStatus));
        } else if (R.id.ev_msg_notify == buttonView.getId()) {
            // The switch writes only 3 or 0. The values 1 and 2 come only from the move-detect
            // screen's result.
            int pushValue = isChecked ? 3 : 0;
            showLoadingDialog();
            DeviceApi.getInstance().setPriorityPush(TAG, deviceInfo.getCameraId()
                    , pushValue, new HumanBodyNotifyNetListener(this, pushValue, buttonView));
        }
    }

    /**
     * 移动检测开关
     */
    public static void refreshMoveDetectionSwitch(HumanBodyNotifyActivity activity) {
        ((EntryView) activity.viewUtils.getView(R.id.ev_move_detection)).setSwitchChecked(activity.priSwitch != 0);
        // Uses priSwitch, which is set only from the launch intent. onMoveDetectSaved does not
        // update it, so this reflects the value the screen opened with.
        activity.animatorLayout.open2CloseAnimator(activity.priSwitch != 0);
    }

    public static void onMoveDetectSaved(HumanBodyNotifyActivity activity, View buttonView, int switchStatus, Cfg.OperationResultType operationResultType) {
        if (Cfg.OperationResultType.SUCCESS == operationResultType) {
            ((EntryView) buttonView).setSwitchChecked(switchStatus != 0);
            // The panel opens for any non-zero saved status and closes for 0.
            activity.animatorLayout.open2CloseAnimator(switchStatus != 0);
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * 消息通知
     */
    public static void onMsgNotifySaved(HumanBodyNotifyActivity activity, int notifyPush, View buttonView, Cfg.OperationResultType operationResultType) {
        if (Cfg.OperationResultType.SUCCESS == operationResultType) {
            // priPush changes only after the server accepts the value, so a failed save leaves the
            // previous value.
            activity.priPush = notifyPush;
            ((EntryView) buttonView).setSwitchChecked(notifyPush != 0);
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // MOVE_SELECTED maps as 3 to long-stay notify, 2 to stay notify and 1 to move notify. Any
        // other value, including the default 0, maps to no notification.
        if (1 == requestCode && null != data) {
            priPush = data.getIntExtra("MOVE_SELECTED", 0);
            ((EntryView) viewUtils.getView(R.id.ev_msg_notify)).setRightMoreText(3 == priPush ? getString(R.string.device_long_time_stay_notify)
                    : getString(2 == priPush ? R.string.device_stay_notify : 1 == priPush ? R.string.device_move_notify : R.string.device_not_notify));
        }
        if (2 == requestCode && null != data) {
            // As in onNotifyInfoLoaded, an empty returned URL is shown as closed.
            alarmUrl = data.getStringExtra("ALARM_URL");
            if (StringUtils.isEmpty(alarmUrl))
                ((EntryView) viewUtils.getView(R.id.ev_auto_alarm_notify)).setRightMoreText(getString(R.string.global_closed));
            else
                ((EntryView) viewUtils.getView(R.id.ev_auto_alarm_notify)).setRightMoreText(getString(R.string.global_opened2));
        }
        if (3 == requestCode && null != data) {
            // Only 1 is shown as opened. A missing extra defaults to 0 and is shown as closed.
            powerStatus = data.getIntExtra("POWER_STATUS", 0);
            ((EntryView) viewUtils.getView(R.id.ev_ele_notify)).setRightMoreText(1 == powerStatus ? getString(R.string.global_opened2) : getString(R.string.global_closed));
        }
        if (4 == requestCode && null != data) {
            powerStatus = data.getIntExtra("POWER_STATUS", 0);
            //灵敏度
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_human_body_notify;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // If "intent_bean" is missing, deviceInfo is null and initView throws when it reads the
        // device type.
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        // Both flags default to 0, meaning off, when the caller omits them.
        priSwitch = getIntent().getIntExtra("PRI_SWITCH", 0);
        priPush = getIntent().getIntExtra("PRI_PUSH", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling, so the caller receives RESULT_OK
        // whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, but each view has one id, so at most one branch runs.
        if (v.getId() == R.id.ev_msg_notify) {
            Intent intent = new Intent(this, MoveDetectActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            intent.putExtra("PRI_PUSH", priPush);
            startActivityForResult(intent, 1);
        }
        if (v.getId() == R.id.ev_auto_alarm_notify) {
            Intent intent = new Intent(this, AutoAlarmActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            // ALARM_URL is sent only when an alarm URL is known, so the alarm screen sees no extra
            // when the alarm is off.
            if (!StringUtils.isEmpty(alarmUrl)) intent.putExtra("ALARM_URL", alarmUrl);
            startActivityForResult(intent, 2);
        }
        if (v.getId() == R.id.ev_ele_notify) {
            Intent intent = new Intent(this, PowerModeActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            intent.putExtra("POWER_STATUS", powerStatus);
            startActivityForResult(intent, 3);
        }
        if (v.getId() == R.id.ev_set_sensitivity) {
            Intent intent = new Intent(this, SelResponseRateActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            intent.putExtra("SENSITIVITYSTATUS", sensitivityStatus);
            startActivityForResult(intent,4);
        }
    }
}
