/*
 * Settings menu for a lock device, where each of the four entries opens a sub-screen and passes
 * the same device under "intent_bean". The virtual password and chaos keyboard entries both open
 * LockSwitchActivity and differ only in their "intent_string" value.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.device3.DeviceBean;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

/**
 * 智能终端设置
 */
public class LockSettingActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;

    private DeviceBean device;

    @Override
    protected int setContentById() {
        return R.layout.activity_lock_setting;
    }

    @Override
    protected void initView() {
        // Read in initView, so onClick can always forward it once the view is set up.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.lock_setting));
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
        viewUtils.setOnClickListener(R.id.ev_lock_volume, this);
        viewUtils.setOnClickListener(R.id.ev_lock_back_light, this);
        viewUtils.setOnClickListener(R.id.ev_lock_virtual_password, this);
        viewUtils.setOnClickListener(R.id.ev_lock_chaos_keyboard, this);

        // The virtual password entry appears only when DeviceType.isHasVirtual accepts the device
        // type. The other three entries stay visible.
        viewUtils.setVisible(R.id.ev_lock_virtual_password, DeviceType.isHasVirtual(device.getDeviceType()));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ev_lock_volume://智能终端：音量设置
                Intent volumeIntent = new Intent(this, LockVolumeActivity.class);
                volumeIntent.putExtra("intent_bean", device);
                startActivity(volumeIntent);
                break;
            case R.id.ev_lock_back_light://智能终端：屏幕亮度
                Intent backLightIntent = new Intent(this, LockBackLightActivity.class);
                backLightIntent.putExtra("intent_bean", device);
                startActivity(backLightIntent);
                break;
            case R.id.ev_lock_virtual_password://虚拟密码
                Intent virtualIntent = new Intent(this, LockSwitchActivity.class);
                virtualIntent.putExtra("intent_bean", device);
                // These strings must match the ones LockSwitchActivity compares in initView,
                // initData and onSwitchCheckChanged. Any other value leaves that screen without a
                // title, a query or a write.
                virtualIntent.putExtra("intent_string", "VIRTUAL_PASSWORD");
                startActivity(virtualIntent);
                break;
            case R.id.ev_lock_chaos_keyboard://混淆键盘
                Intent keyboardIntent = new Intent(this, LockSwitchActivity.class);
                keyboardIntent.putExtra("intent_bean", device);
                keyboardIntent.putExtra("intent_string", "CHAOS_KEYBOARD");
                startActivity(keyboardIntent);
                break;
        }
    }

}
