/*
 * Collects an emergency phone number and saves it as the "emergency_tel" field of the device
 * passed in the "intent_bean" extra. The back item finishes with RESULT_OK, and the save text item
 * checks the input and then sends the update while a loading dialog is shown.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.StringUtils;

/**
 * 文件说明：通用输入框页
 */
public class InputActivity extends BaseActivity {

    private static final String TAG = InputActivity.class.getName();

    public static final int DEFAULT_INT = 0;

    private CommonNavBar navBar;

    private DeviceBean deviceInfo;

    @Override
    protected int setContentById() {
        return R.layout.activity_input;
    }

    @Override
    protected void initView() {
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.lock_emergency_contact_phone));
        navBar.setOnNavBarClick(this::onNavBarAction);
        viewUtils.setHint(R.id.et_input, getString(R.string.lock_hint_enter_emergency_phone));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Empty input only shows the hint as a toast. Otherwise the field is written to the child
     * device when its id is non-empty, and to the camera id if not. The entered text is also
     * handed to DelayedSwitchCallback.
     */
    void onNavBarAction(CommonNavBar.NavBarItem navBarAction) {
        if (navBarAction == CommonNavBar.NavBarItem.LEFT_FIRST) {
            setResult(RESULT_OK);
            finish();
        } else if (navBarAction == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            String context = viewUtils.getText(R.id.et_input).toString();
            if (StringUtils.isEmpty(context)) {
                showToastById(R.string.lock_hint_enter_emergency_phone);
            } else {
                showLoadingDialog();
                DeviceApi.getInstance().updateDeviceField(TAG, TextUtils.isEmpty(deviceInfo.getChildDeviceId())
                                ? deviceInfo.getCameraId() : deviceInfo.getChildDeviceId(),
                        "emergency_tel", context, new DelayedSwitchCallback(InputActivity.this, context));
            }
        }
    }

}
