/*
 * Lets the user read and set a lock's display backlight brightness through a seek bar. On start it
 * fetches the current display_light_value and, when a result arrives, moves the bar to it.
 * Dragging only caches the progress, and one upload is sent when the finger lifts. Commands use a
 * subdevice-style format or a simple-field format depending on the device type.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;

public class LockBackLightActivity extends BaseActivity implements OnSeekChangeListener {

    public static final int DEFAULT_CODE = 0;
    private static final String TAG = LockBackLightActivity.class.getName();

    private CommonNavBar navBar;
    private DeviceBean deviceBean;
    private IndicatorSeekBar brightnessSeekBar;
    /**
     * Last progress seen while dragging; also overwritten by a successful result.
     */
    private int brightness = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_lock_back_light;
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        // usNewProxy picks the command shape for both the read here and the write in
        // onStopTrackingTouch.
        String command = DeviceType.usNewProxy(deviceBean.getDeviceType()) ?
                CommandBuilder.buildSubdevIdList("", new String[]{"display_light_value"})
                : CommandBuilder.getSimpleField("display_light_value");
        // Read uses code 1; the write uses code 0.
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), command, new LockBackLightNetListener(this, DEFAULT_CODE + 1));
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.lock_back_light_adjust));
        navBar.setOnNavBarClick(navBarItem -> {
            if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) finish();
        });
        
        brightnessSeekBar = viewUtils.getView(R.id.thumb_seekBar);
        brightnessSeekBar.setOnSeekChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Not Used
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        // Not Used
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // Only caches the value, so no request is sent per step of the drag.
        brightness = brightnessSeekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        int sendBrightness = brightness;
        showLoadingDialog();
        String command = DeviceType.usNewProxy(deviceBean.getDeviceType()) ?
                CommandBuilder.buildMapFromArrays(new String[]{"display_light_value"}, sendBrightness)
                : CommandBuilder.setSimpleFieldValue("display_light_value", sendBrightness);
        // One upload per drag, with a loading dialog until a result arrives.
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), command, new LockBackLightNetListener(this, DEFAULT_CODE));
    }

    public static void onBrightnessResult(LockBackLightActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // Parses the returned field as an int; a non-numeric or missing value makes parseInt
            // throw NumberFormatException.
            activity.brightness = Integer.parseInt(ResultUtils.getStringFromResult(netEntity.getResultMap(), "display_light_value"));
            activity.brightnessSeekBar.setProgress(activity.brightness);
        } else {
            // On failure the bar keeps its current position and only a toast is shown.
            activity.showToast(resultType.getMessage());
        }
    }
}
