/*
 * Edits one on/off device setting chosen by the intent_string extra: NOT_AT_HOME writes field
 * leave_push and AUTO_ALARM writes alarm_auto, as 1 or 0 through DeviceApi.updateDeviceField.
 * Toggling only sends the request; handleSwitchResult sets the switch from the confirmed value. In
 * AUTO_ALARM mode a voice row, visible only while the switch is on, opens a two-item dialog, and
 * handleAlarmUrlResult then handleVoiceResult save and display the chosen alarm_url. Leaving with
 * back always returns RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;

import app.device3.DeviceBean;
import dialog.FunctionsDialog;
import app.net.DeviceApi;

/**
 *
 * 设备开关设置
 */
public class DeviceSwitchActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    private final String TAG = DeviceSwitchActivity.class.getName();
    public static final int DEFAULT_FLAG = 0;
    private DeviceBean deviceBean;

    /**
     * Mode string from the intent. Any other value leaves the title and tip unset and makes
     * toggles send nothing.
     */
    private String switchType;
    private EntryView autoAlarmVoiceEntry;
    /**
     * Starting switch state passed in by the caller; it defaults to false when the extra is
     * absent.
     */
    private boolean isOpen;
    private String alarmUrl;

    @Override
    protected int setContentById() {
        return R.layout.activity_device_switch;
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        switchType = getIntent().getStringExtra("intent_string");
        alarmUrl = getIntent().getStringExtra("ALARM_URL");
        isOpen = getIntent().getBooleanExtra("IS_OPEN", false);
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        EntryView lockSwitch = (EntryView) viewUtils.getView(R.id.ev_lock_switch);
        lockSwitch.setSwitchCheckListener(this);
        lockSwitch.setSwitchChecked(isOpen);
        autoAlarmVoiceEntry = (EntryView) viewUtils.getView(R.id.auto_alarm_voice);

        if ("NOT_AT_HOME".equals(switchType)) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.device_no_parent_remind));
            lockSwitch.setSingleMainText(getString(R.string.device_no_parent_remind));
            viewUtils.setText(R.id.tv_switch_tips, getString(R.string.device_no_parent_remind_tip));
        } else if ("AUTO_ALARM".equals(switchType)) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.device_auto_alarm));
            lockSwitch.setSingleMainText(getString(R.string.device_auto_alarm));
            lockSwitch.isShowBottomSeparate(true);
            autoAlarmVoiceEntry.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            // The row shows the dog label only when alarmUrl equals the dog voice URL. Any other
            // value, including null, shows the plain alarm label and gives index 0.
            autoAlarmVoiceEntry.setRightMoreText(getString("http://api.voice-host.example/voices/dog.mp3".equals(alarmUrl) ? R.string.lock_alarm_dog : R.string.lock_alarm));
            selectedVoiceIndex = "http://api.voice-host.example/voices/dog.mp3".equals(alarmUrl) ? 1 : 0;
            autoAlarmVoiceEntry.setOnClickListener(this);
            viewUtils.setText(R.id.tv_switch_tips, getString(R.string.device_auto_alarm_tip));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onSwitchCheckChanged(View v, boolean isCheck) {
        if ("NOT_AT_HOME".equals(switchType)) {
            sendSwitchState(v, "leave_push", isCheck ? 1 : 0);
        } else if ("AUTO_ALARM".equals(switchType)) {
            sendSwitchState(v, "alarm_auto", isCheck ? 1 : 0);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void sendSwitchState(View v, String key, int value) {
        showLoadingDialog();
        // The field is written against the camera id. The listener is handed the view, value and
        // key, the same data handleSwitchResult takes to apply the outcome.
        DeviceApi.getInstance().updateDeviceField(TAG, deviceBean.getCameraId(), key, String.valueOf(value), new ActivityNetReturnListener(this, v, value, key));
    }

    private FunctionsDialog voiceDialog;
    /**
     * Picks which dialog item starts checked: 0 marks the plain alarm and 1 the dog voice.
     */
    int selectedVoiceIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_alarm_voice:
                ArrayList<FunctionsDialog.FunctionItem> list = new ArrayList<>();
                FunctionsDialog.FunctionItem item = new FunctionsDialog.FunctionItem(getString(R.string.lock_alarm), "http://api.voice-host.example/voices/alarm.mp3", selectedVoiceIndex == 0);
                list.add(item);
                item = new FunctionsDialog.FunctionItem(getString(R.string.lock_alarm_dog), "http://api.voice-host.example/voices/dog.mp3", selectedVoiceIndex == 1);
                list.add(item);
                // A new dialog is built on every click, and its item listener receives the same
                // list.
                voiceDialog = new FunctionsDialog(this, null, list, new DeviceSwitchItemListener(this, list));
                voiceDialog.show();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed here so the dialog is not left attached to a window that has left the screen.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
    }

    public static void handleSwitchResult(DeviceSwitchActivity activity, View v, int value, String key, Cfg.OperationResultType syncResult)
    {
        activity.dismissLoadingDialog();
        if (syncResult == Cfg.OperationResultType.SUCCESS)
        {
            ((EntryView) v).setSwitchChecked(1 == value);
            if ("alarm_auto".equals(key))
            {
                activity.autoAlarmVoiceEntry.setVisibility(1 == value ? View.VISIBLE : View.GONE);
            }
        }
        else
        {
            // On failure the switch is not set here; only the error text is shown.
            activity.showToast(syncResult.getMessage());
        }
    }
    /**
     * Saves the picked voice URL as alarm_url. The callback carries the URL so the label can
     * change once the write succeeds.
     */
    static void handleAlarmUrlResult(DeviceSwitchActivity activity, String url)
    {
        activity.showLoadingDialog();
        DeviceApi.getInstance().updateDeviceField(activity.TAG, activity.deviceBean.getCameraId(), "alarm_url", url, new DelayedSwitchCallback(activity, url));
    }
    public static void handleVoiceResult(DeviceSwitchActivity activity, String url, Cfg.OperationResultType syncResult)
    {
        activity.dismissLoadingDialog();
        if (syncResult == Cfg.OperationResultType.SUCCESS)
        {
            // alarmUrl and the row label change only after success, using the dog label when url
            // matches that voice URL.
            activity.alarmUrl = url;
            activity.autoAlarmVoiceEntry.setRightMoreText(activity.getString("http://api.voice-host.example/voices/dog.mp3".equals(url) ? R.string.lock_alarm_dog : R.string.lock_alarm));
        }
        else
        {
            activity.showToast(syncResult.getMessage());
        }
    }
}
