/*
 * Shows three temporary-password choices for a device and opens the add screen with the chosen
 * kind, while keeping certain devices awake. The device id string and the device type arrive as
 * intent extras in setContentViewAfter and are passed on unchanged, with an ACTION_TYPE of 4, 5 or
 * 6. For I9MAX and I10M-series types, onResume schedules keepWakeupTask on the handler.
 * sendKeepWakeup then uploads a keep-wakeup action and reschedules itself, and onPause or
 * onDestroy stops the loop.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;

/**
 * description:临时密码2
 */
public class TempPasswordActivity2 extends BaseActivity {
    private static final String CLASS_NAME = TempPasswordActivity2.class.getName();
    public static final int DEFAULT_CODE = 0;

    private CommonNavBar navBar;

    private String intentBean, deviceType;

    /**
     * Defaults to 4, the one-time kind, but onClick sets it again before every launch, so the
     * value sent always matches the row that was tapped.
     */
    private int actionType = 4;


    /**
     * Shared by onResume, onPause, onDestroy and sendKeepWakeup. It is set to null in onDestroy,
     * and every user checks for null first, so nothing is posted after that.
     */
    private Handler handler = new Handler();
    private final Runnable keepWakeupTask = new Runnable() {
        @Override
        public void run() {
            sendKeepWakeup(TempPasswordActivity2.this);
        }
    };


    @Override
    protected int setContentById() {
        return R.layout.activity_temp_password2;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        intentBean = getIntent().getStringExtra("intent_bean");
        deviceType = getIntent().getStringExtra("device_type");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //顶部导航条
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.lock_temporary_pwd));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        viewUtils.setOnClickListener(R.id.rl_password_once, this);
        viewUtils.setOnClickListener(R.id.rl_password_hours, this);
        viewUtils.setOnClickListener(R.id.rl_password_times, this);

    }

    @Override
    public void onClick(View v) {
        // Rows map to ACTION_TYPE values: once is 4, hours is 5 and times is 6. intent_bean and
        // device_type are passed on exactly as they were received.
        if (v.getId() == R.id.rl_password_once) {//一次密码
            actionType = 4;
            Intent intent = new Intent(this, AddTempPassActivity.class);
            intent.putExtra("intent_bean", intentBean);
            intent.putExtra("ACTION_TYPE", actionType);
            intent.putExtra("device_type", deviceType);//转发add设备设备类型
            startActivity(intent);
        } else if (v.getId() == R.id.rl_password_hours) {//小时密码
            actionType = 5;
            Intent intent = new Intent(this, AddTempPassActivity.class);
            intent.putExtra("intent_bean", intentBean);
            intent.putExtra("ACTION_TYPE", actionType);
            intent.putExtra("device_type", deviceType);//转发add设备设备类型
            startActivity(intent);
        } else if (v.getId() == R.id.rl_password_times) {//次数密码
            actionType = 6;
            Intent intent = new Intent(this, AddTempPassActivity.class);
            intent.putExtra("intent_bean", intentBean);
            intent.putExtra("ACTION_TYPE", actionType);
            intent.putExtra("device_type", deviceType);//转发add设备设备类型
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) also clears any other pending posts. Nulling the field
        // then stops a running sendKeepWakeup from rescheduling itself.
        if (handler != null) {
            handler.removeCallbacks(keepWakeupTask);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops the wake-up loop while the screen is hidden; onResume starts it again.
            handler.removeCallbacks(keepWakeupTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //发送唤醒命令
        if (DeviceType.isI9MAX(DeviceType.getDeviceType(deviceType))) {
            if (handler != null) {
                handler.postDelayed(keepWakeupTask, 6 * 1000);
            }
        } else if ((DeviceType.isI10MSeries(DeviceType.getDeviceType(deviceType)))) {
            if (handler != null) {
                handler.postDelayed(keepWakeupTask, 6 * 1000);
            }
        }

    }


    /**
     * Static and given the activity explicitly. It uploads with intentBean as the device id and
     * reposts the same task 5 s later, so sends happen at about 6 s, 11 s and 16 s after resume.
     */
    public static void sendKeepWakeup(TempPasswordActivity2 tempPasswordActivity2) {
        String wakeup = "{\"ACTION\":\"SET_KEEP_WAKEUP\"}";
        DeviceApi.getInstance().uploadDeviceData(CLASS_NAME, tempPasswordActivity2.intentBean, wakeup, ModuleNetReturnListener.TEMP_PASSWORD_LISTENER);

        if (tempPasswordActivity2.handler != null) {
            tempPasswordActivity2.handler.postDelayed(tempPasswordActivity2.keepWakeupTask, 5 * 1000);
        }
    }
}
