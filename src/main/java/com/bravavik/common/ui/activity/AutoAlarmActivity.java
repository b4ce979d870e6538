/*
 * Lets the user switch a device's automatic alarm voice on or off and choose which of two voices
 * plays, then hands the current voice url back to the caller. The device and the current url
 * arrive in the intent before the layout is set. initView builds the switch and a two-entry voice
 * picker, and initData draws the switch, the voice row and its label from the url. A switch change
 * goes through sendAlarmSetting to the device, and handleAlarmResult applies a result to the
 * stored url and the rows. Leaving by back press or by the left nav item returns the url under
 * "ALARM_URL" with RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.NetReturnCallback;
import dialog.FunctionsDialog;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.StringUtils;

import java.util.ArrayList;

public class AutoAlarmActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    public static final int NO_VALUE = 0;
    private static final String TAG = AutoAlarmActivity.class.getName();

    private DeviceBean device;
    private FunctionsDialog voicePicker;

    /**
     * Current voice url; null or empty means the alarm is off, and this is the value handed back
     * to the caller on exit.
     */
    private String alarmUrl;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The device extra must be present, since initView and sendAlarmSetting dereference device
        // without a null check.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        alarmUrl = getIntent().getStringExtra("ALARM_URL");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_auto_alarm;
    }

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = (CommonNavBar)viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.device_auto_alarm));
        commonNavBar.setOnNavBarClick(new NavBarClickListener3(this));

        EntryView autoAlarm = (EntryView) viewUtils.getView(R.id.auto_alarm);
        autoAlarm.setSwitchCheckListener(this);
        viewUtils.setOnClickListener(R.id.auto_alarm_voice,this);

        if(DeviceType.isDoorbell(device.getDeviceType())) {
            autoAlarm.setSingleInputText(getString(R.string.device_auto_alarm_doorbell_tip));
        }
        // The two url strings here must match the dog url compared in initData and
        // handleAlarmResult and the default in onSwitchCheckChanged, or the label names the wrong
        // voice.
        ArrayList<FunctionsDialog.FunctionItem> funs = new ArrayList<>();
        funs.add(new FunctionsDialog.FunctionItem(getString(R.string.lock_alarm), "http://media.example/voices/alarm.mp3",false));
        funs.add(new FunctionsDialog.FunctionItem(getString(R.string.lock_alarm_dog), "http://media.example/voices/dog.mp3",false));
        voicePicker = new FunctionsDialog(this,null,funs,new AutoAlarmItemCallback(this, funs));
    }

    @Override
    protected void initData() {
        ((EntryView)viewUtils.getView(R.id.auto_alarm)).setSwitchChecked(!StringUtils.isEmpty(alarmUrl));
        // The voice row shows only while a url is set, so a null or "" url hides it; any url other
        // than the dog url, empty included, is labelled as the standard alarm.
        viewUtils.setVisible(R.id.auto_alarm_voice, !StringUtils.isEmpty(alarmUrl));
        ((EntryView)viewUtils.getView(R.id.auto_alarm_voice)).setRightMoreText(getString("http://media.example/voices/dog.mp3".equals(alarmUrl) ? R.string.lock_alarm_dog : R.string.lock_alarm));
    }

    public static void handleAlarmResult(AutoAlarmActivity activity, View view, String alarmUrl, Cfg.OperationResultType type) {
        // On any non-success result only the result message is shown, and alarmUrl and the rows
        // keep their earlier values.
        if (type == Cfg.OperationResultType.SUCCESS) {
            // A null view means no switch is involved, so only the stored url and the voice row
            // label are updated.
            if (view == null) {
                activity.alarmUrl = alarmUrl;
                ((EntryView) activity.viewUtils.getView(R.id.auto_alarm_voice))
                        .setRightMoreText(activity.getString("http://media.example/voices/dog.mp3".equals(alarmUrl)
                        ? R.string.lock_alarm_dog : R.string.lock_alarm));
            } else {
                // With a view, the view is taken as the switch entry: its checked state, bottom
                // separator and the voice row visibility all follow the new url, so an "" url
                // unchecks the switch and hides the row.
                activity.alarmUrl = alarmUrl;
                EntryView entryView = (EntryView) view;
                entryView.setSwitchChecked(!StringUtils.isEmpty(alarmUrl));
                entryView.isShowBottomSeparate(!StringUtils.isEmpty(alarmUrl));
                activity.viewUtils.setVisible(R.id.auto_alarm_voice, !StringUtils.isEmpty(alarmUrl));
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void handleNavBarClick(AutoAlarmActivity activity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            Intent intent =new Intent();
            // Same result as onBackPressed, so the caller gets the latest url whichever way the
            // screen closes.
            intent.putExtra("ALARM_URL", activity.alarmUrl);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        // Turning on reuses the stored url or falls back to the standard alarm url; turning off
        // sends "". Example: alarmUrl null and checked true sends the alarm.mp3 url under
        // "stay_voice".
        String url = alarmUrl;
        if(StringUtils.isEmpty(url)) url = "http://media.example/voices/alarm.mp3";

        String ret = isChecked ? url : "";
        sendAlarmSetting(view,"stay_voice",ret);
    }

    /**
     * Sends the alarm voice setting to the device.
     * @param view switch that triggered the change, or null
     * @param alarmType setting key
     * @param alarmUrl alarm voice url, empty to turn the alarm off
     */
    final void sendAlarmSetting(View view,final String alarmType,final String alarmUrl){

        showLoadingDialog();
        String data ;
        // For types where usNewProxy holds, the value goes through buildMapFromArrays; other types
        // use setSimpleFieldValue with the same key and value.
        if(DeviceType.usNewProxy(this.device.getDeviceType())) {
            data = CommandBuilder.buildMapFromArrays(new String[]{alarmType},alarmUrl);
        }else{
            data = CommandBuilder.setSimpleFieldValue(alarmType,alarmUrl);
        }

        // The triggering view and the url sent are given to the callback, matching the view and
        // url parameters of handleAlarmResult.
        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), data, new NetReturnCallback(this, view, alarmUrl));
    }

    @Override
    public void onBackPressed() {
        Intent intent =new Intent();
        intent.putExtra("ALARM_URL", alarmUrl);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.auto_alarm_voice :
                voicePicker.show();
                break;
            default:
                break;
        }
    }
}
