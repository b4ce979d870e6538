/*
 * Shows a device's power-save mode as two switches and writes each toggle straight to the device.
 * setContentViewBefore reads the DeviceBean from "intent_bean" ahead of content setup, and both
 * the initial sync and every toggle use its camera id. initData requests only the "power_save"
 * field, and its reply goes to ActivityNetDispatchListener.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.device3.DeviceBean;

public class ModeSelActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    private static final String TAG = ModeSelActivity.class.getName();
    public static final int DEFAULT_MODE = 0;
    private DeviceBean deviceBean;
    private CommonNavBar navBar;

    @Override
    protected int setContentById() {
        return R.layout.activity_mode_sel;
    }

    @Override
    protected void initData() {
        // Reads only the power_save field. deviceBean comes from the "intent_bean" extra and
        // must be present.
        String filter = CommandBuilder.getSimpleField("power_save");
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), filter, new ActivityNetDispatchListener(this));
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.lock_power_mode_choose));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        viewUtils.<EntryView>getView(R.id.tv_general).setSwitchCheckListener(this);
        viewUtils.<EntryView>getView(R.id.tv_high_model).setSwitchCheckListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSwitchCheckChanged(android.view.View v, boolean checkState) {
        // Both switches share this handler and write the same "power_save" field. Checking either
        // one sends 1 and unchecking sends 0, so turning tv_general off sends 0 just as turning
        // tv_high_model off does.
        int into = checkState ? 1 : 0;
        showLoadingDialog();
        String field = CommandBuilder.setSimpleFieldValue("power_save", into);
        // The callback receives the toggled view and the sent value. The loading dialog shown
        // above stays up until that callback handles the reply.
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), field, new ControlCommandCallback(this, v, into));
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }
}
