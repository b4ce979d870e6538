/*
 * Lets the user pick one of three alarm modes (open, close, plan), shown as three checkable icons,
 * for the device passed in the "intent_bean" extra. Clicks on a row or its icon go through
 * selectMode. selectMode checks one icon, unchecks the other two, and shows the notification
 * layout for open and plan but not for close. The plan row is only shown for devices of type
 * "RA2", and tapping it opens AlarmPlanActivity for the same device.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

public class AlarmActivity extends BaseActivity {

    public static final int DEFAULT_TYPE = 0;

    private CommonNavBar navBar;

    private DeviceBean device;

    @Override
    protected int setContentById() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The device is read before the content view is set, so initView can already use its type
        // id.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.message_move_detect_setting));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        viewUtils.setOnClickListener(R.id.alarm_open_lay, this);
        viewUtils.setOnClickListener(R.id.alarm_close_lay, this);
        viewUtils.setOnClickListener(R.id.alarm_plan_lay, this);
        viewUtils.setOnClickListener(R.id.open_iv, this);
        viewUtils.setOnClickListener(R.id.close_iv, this);
        viewUtils.setOnClickListener(R.id.plan_iv, this);
        viewUtils.setOnClickListener(R.id.notifi_switch, this);

        // Plan settings are offered only when the device type id is exactly "RA2".
        viewUtils.setVisible(R.id.alarm_plan_lay, "RA2".equals(device.getTypeId()));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alarm_open_lay || id == R.id.open_iv) {
            selectMode(id);
        } else if (id == R.id.alarm_close_lay || id == R.id.close_iv) {
            selectMode(id);
        } else if (id == R.id.alarm_plan_lay) {
            // Passes the device on under the same "intent_bean" key this screen reads it from.
            Intent intent = new Intent(this, AlarmPlanActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        } else if (id == R.id.plan_iv) {
            selectMode(id);
        } else if (id == R.id.notifi_switch) {
            Switch swh = (Switch) viewUtils.getView(R.id.notifi_switch);
            swh.isChecked();
        }
    }

    /**
     * Accepts either view ids or the codes 2 (open), 1 (close) and 3 (plan). It changes only the
     * check state and the visibility of views on this screen.
     */
    private void selectMode(int type) {
        if (type == R.id.alarm_open_lay || type == 2 || type == R.id.open_iv) {
            viewUtils.setChecked(R.id.open_iv, true);
            viewUtils.setChecked(R.id.close_iv, false);
            viewUtils.setChecked(R.id.plan_iv, false);
            viewUtils.setVisible(R.id.notifi_lay, true);
        } else if (type == R.id.alarm_close_lay || type == 1 || type == R.id.close_iv) {
            viewUtils.setChecked(R.id.open_iv, false);
            viewUtils.setChecked(R.id.close_iv, true);
            viewUtils.setChecked(R.id.plan_iv, false);
            viewUtils.setVisible(R.id.notifi_lay, false);
        } else if (type == 3 || type == R.id.plan_iv) {
            viewUtils.setChecked(R.id.open_iv, false);
            viewUtils.setChecked(R.id.close_iv, false);
            viewUtils.setChecked(R.id.plan_iv, true);
            viewUtils.setVisible(R.id.notifi_lay, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        device.getTypeId().equals("RA2");
    }

}
