/*
 * Lets the user pick how a new scene is triggered by editing the mission held in CommandHelper's
 * shared settings. Opening the screen requests the mission device list with type 1, handled by
 * SmartDeviceNetReturnCallback. Each of the three rows empties the mission's condition and task
 * lists. The one-click row also sets missionType to 0 and closes the screen. The timed and
 * device-link rows open AddTimeActivity or AddConditionActivity with from_select_type set to true
 * and leave missionType as it was.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.CommandHelper;
import app.net.DeviceApi;

import java.util.ArrayList;
import java.util.HashMap;

public class SmartSelectTypeActivity extends BaseActivity {
    private final String TAG = SmartSelectTypeActivity.class.getName();
    public static final int DEFAULT_FLAG = 0;
    private CommonNavBar navBar;

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_select_type;
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back,0,getString(R.string.smart_add_condition));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        viewUtils.setOnClickListener(R.id.rl_one_click, this);
        viewUtils.setOnClickListener(R.id.rl_timed_execute, this);
        viewUtils.setOnClickListener(R.id.rl_device_link, this);
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        DeviceApi deviceApi = DeviceApi.getInstance();
        HashMap params = HashMapFactory.newHashMap(deviceApi);
        params.put("type",1);
        deviceApi.requestGet(TAG, deviceApi.missionDevicesUrl, params, new SmartDeviceNetReturnCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Every getSettings call below reads the same shared settings, so the empty lists are what
        // later screens reading CommandHelper will find. A view id that matches no case does
        // nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_one_click:
                // 一键执行
                CommandHelper.getInstance().getSettings().missionType = 0;
                CommandHelper.getInstance().getSettings().missionConditionList = new ArrayList<>();
                CommandHelper.getInstance().getSettings().missionTaskList = new ArrayList<>();
                finish();
                break;
            case R.id.rl_timed_execute:
                // 定时执行
                CommandHelper.getInstance().getSettings().missionConditionList = new ArrayList<>();
                CommandHelper.getInstance().getSettings().missionTaskList = new ArrayList<>();
                intent = new Intent(this, AddTimeActivity.class);
                intent.putExtra("from_select_type", true);
                startActivity(intent);
                break;
            case R.id.rl_device_link:
                // 设备联动
                CommandHelper.getInstance().getSettings().missionConditionList = new ArrayList<>();
                CommandHelper.getInstance().getSettings().missionTaskList = new ArrayList<>();
                intent = new Intent(this, AddConditionActivity.class);
                intent.putExtra("from_select_type", true);
                startActivity(intent);
                break;
        }
    }
}
