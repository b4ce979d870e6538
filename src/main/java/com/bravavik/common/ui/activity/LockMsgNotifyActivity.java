/*
 * Lets the user turn each lock or doorbell push notification on or off. The device bean is read
 * before the layout is set, because initView decides from the device type which switch rows to
 * show and which tip wording to use. initData fetches the device's current info, and each switch
 * change sends one "*_push" field with "1" or "0" through DeviceApi.updateLockField. Every request
 * uses the child device id when present, otherwise the camera id.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;

public class LockMsgNotifyActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    public static final int DEFAULT_VALUE = 0;
    private final String TAG = LockMsgNotifyActivity.class.getName();
    private CommonNavBar navBar;
    private DeviceBean deviceInfo;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read here rather than in initView so the bean exists when initView branches on its type.
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_msg_notify;
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.global_msg_notify));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        // Doorbells hide the four lock-only rows and word the low-power and anti-prying tips for a
        // doorbell.
        if(DeviceType.isDoorbell(deviceInfo.getDeviceType())){
            viewUtils.setVisible(R.id.ev_open_record, false);
            viewUtils.setVisible(R.id.ev_open_lock_fail, false);
            viewUtils.setVisible(R.id.ev_door_voice, false);
            viewUtils.setVisible(R.id.ev_lock_online, false);

            EntryView ev_low_power = (EntryView) viewUtils.getView(R.id.ev_low_power);//低电量报警
            String tip = getString(R.string.message_low_power_alarm_tip, getString(R.string.message_doorbell));
            ev_low_power.setDoubleLayerTexts("", tip);

            EntryView ev_anti_prying = (EntryView) viewUtils.getView(R.id.ev_anti_prying);//防撬报警
            tip = getString(R.string.message_anti_prying_alarm_tip, getString(R.string.message_doorbell));
            ev_anti_prying.setDoubleLayerTexts("", tip);
        }else{
            // These checks run in order and only the first match applies. For example, a type that
            // is both I10M and door lock takes only the I10M branch.
            if (DeviceType.isI10MSeries(deviceInfo.getDeviceType())) {
                viewUtils.setVisible(R.id.ev_door_voice, false);
                viewUtils.setVisible(R.id.ev_lock_online, false);
                // S50M rules apply only inside the I10M branch. They always hide the alarm row,
                // and hide key open, indoor unlock and anti-prying only for D5.
                if(DeviceType.isS50MSeries(deviceInfo.getDeviceType())){
                    viewUtils.setVisible(R.id.ev_lock_alarm_er, false);
                    viewUtils.setVisible(R.id.ev_key_open, DeviceType.D5 != deviceInfo.getDeviceType());
                    viewUtils.setVisible(R.id.ev_combination_unlock, DeviceType.D5 != deviceInfo.getDeviceType());
                    viewUtils.setVisible(R.id.ev_anti_prying, DeviceType.D5 != deviceInfo.getDeviceType());
                }
            } else if(DeviceType.isI9MAX(deviceInfo.getDeviceType())){
                viewUtils.setVisible(R.id.ev_lock_online, false);
                viewUtils.setVisible(R.id.ev_door_voice, false);
            } else if(DeviceType.isDoorLock(deviceInfo.getDeviceType())
                    || (DeviceType.GW5 == deviceInfo.getDeviceType() && (DeviceType.isDoorLock(deviceInfo.getChildDeviceType()) || DeviceType.LOCK == deviceInfo.getChildDeviceType()))){
                viewUtils.setVisible(R.id.ev_lock_online, false);
                // Anti-prying is hidden only for D3P.
                viewUtils.setVisible(R.id.ev_anti_prying, DeviceType.D3P != deviceInfo.getDeviceType());
            }else{
                // Only devices matching none of the earlier checks keep the offline row, and it
                // gets door-lock tip wording.
                EntryView ev_lock_online = (EntryView) viewUtils.getView(R.id.ev_lock_online);
                String tip = getString(R.string.message_lock_offline_tip, getString(R.string.global_door_lock));
                ev_lock_online.setDoubleLayerTexts("", tip);
            }
            
            // This runs for every non-doorbell branch and sets both tips to door-lock wording.
            EntryView ev_low_power = (EntryView) viewUtils.getView(R.id.ev_low_power);//低电量报警
            String tip = getString(R.string.message_low_power_alarm_tip, getString(R.string.global_door_lock));
            ev_low_power.setDoubleLayerTexts("", tip);
            EntryView ev_anti_prying = (EntryView) viewUtils.getView(R.id.ev_anti_prying);//防撬报警
            tip = getString(R.string.message_anti_prying_alarm_tip, getString(R.string.global_door_lock));
            ev_anti_prying.setDoubleLayerTexts("", tip);
        }
        
        ((EntryView) viewUtils.getView(R.id.ev_open_record)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_low_power)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_lock_online)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_open_lock_fail)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_door_voice)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_anti_prying)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_move_notify)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_key_open)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_combination_unlock)).setSwitchCheckListener(this);
    }

    @Override
    protected void initData() {
        // Loads current settings only when a bean was passed; the callback is shared through
        // MultiActivityNetReturnCallback.
        if (deviceInfo != null) {
            showLoadingDialog();
            DeviceApi.getInstance().getDeviceInfo(TAG, TextUtils.isEmpty(deviceInfo.getChildDeviceId()) ? deviceInfo.getCameraId(): deviceInfo.getChildDeviceId(), new MultiActivityNetReturnCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends one field/value pair, with the value as "1" or "0", and shows a loading dialog until
     * the callback returns. The callback receives the switch view and the value it asked for.
     */
    private void updateNotifySwitch(View view, String pushType, int pushValue) {
        showLoadingDialog();
        DeviceApi.getInstance().updateLockField(TAG, TextUtils.isEmpty(deviceInfo.getChildDeviceId()) ? deviceInfo.getCameraId(): deviceInfo.getChildDeviceId(), pushType,
                String.valueOf(pushValue), new ControlCommandCallback(this, view, pushValue));
    }

    @Override
    public void onSwitchCheckChanged(View v, boolean isChecked) {
        // Each visible switch maps to one server field. For example, turning on the low-battery
        // row sends "battery_low_push" with "1". Ids not listed here send nothing.
        if(v.getId() == R.id.ev_open_record){//门开提醒
            updateNotifySwitch(v, "open_push", isChecked ? 1 : 0);
        }else if(v.getId() == R.id.ev_low_power){//低电量报警
            updateNotifySwitch(v, "battery_low_push", isChecked ? 1 : 0);
        }else if(v.getId() == R.id.ev_move_notify){//移动侦测
            updateNotifySwitch(v, "move_push", isChecked ? 1 : 0);
        }else if(v.getId() == R.id.ev_lock_online){//门锁离线
            updateNotifySwitch(v, "offline_push", isChecked ? 1 : 0);
        }else if(v.getId() == R.id.ev_open_lock_fail){//开锁错误报警
            updateNotifySwitch(v, "fail_push", isChecked ? 1 : 0);
        }else if(v.getId() == R.id.ev_door_voice){//门铃按下
            updateNotifySwitch(v, "bell_push", isChecked ? 1 : 0);
        }else if(v.getId() == R.id.ev_anti_prying){//防撬报警
            updateNotifySwitch(v, "break_push", isChecked ? 1 : 0);
        } else if(v.getId() == R.id.ev_key_open){//钥匙开锁
            updateNotifySwitch(v, "key_push", isChecked ? 1 : 0);
        } else if(v.getId() == R.id.ev_combination_unlock){//室内开锁
            updateNotifySwitch(v, "indoor_push", isChecked ? 1 : 0);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
