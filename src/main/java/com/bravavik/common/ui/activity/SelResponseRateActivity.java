/*
 * Shows three sensitivity levels for a device's motion sensor, marks the current level with a
 * check icon, and sends a new level to the device when another entry is tapped. The starting level
 * comes from the "SENSITIVITYSTATUS" extra and maps 1 to low, 2 to middle and 3 to high. Any other
 * value, including the default 0, leaves the icons as the layout draws them. A tap first moves the
 * icon, then shows a loading dialog and uploads the level as a string in one of two command
 * formats, chosen by device type.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

public class SelResponseRateActivity extends BaseActivity {
    private final String TAG = SelResponseRateActivity.class.getName();
    private CommonNavBar navBar;
    private DeviceBean device;
    /**
     * Read once in initView and used only by initData; taps do not update it.
     */
    private int sensitivity;
    public static final int RESERVED = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_sel_response_rate;
    }

    @Override
    protected void initView() {
        // Needed by setSensitivity, which reads the device type and camera id without a null
        // check.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        sensitivity = getIntent().getIntExtra("SENSITIVITYSTATUS", 0);

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.sensor_sensitivity));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        viewUtils.setOnClickListener(R.id.ev_low_rate, this);
        viewUtils.setOnClickListener(R.id.ev_middle_rate, this);
        viewUtils.setOnClickListener(R.id.ev_high_rate, this);
    }

    @Override
    protected void initData() {
        if (sensitivity == 1) {
            updateRateIcons(R.id.ev_middle_rate, R.id.ev_high_rate, R.id.ev_low_rate, R.drawable.equipment_icon_select);
        } else if (sensitivity == 2) {
            updateRateIcons(R.id.ev_low_rate, R.id.ev_high_rate, R.id.ev_middle_rate, R.drawable.equipment_icon_select);
        } else if (sensitivity == 3) {
            updateRateIcons(R.id.ev_low_rate, R.id.ev_middle_rate, R.id.ev_high_rate, R.drawable.equipment_icon_select);
        }
    }

    @Override
    public void onClick(View view) {

        // The icon moves before the upload is sent, so the screen shows the new level while the
        // request is still in progress.
        if (R.id.ev_low_rate == view.getId()) {
            updateRateIcons(R.id.ev_middle_rate, R.id.ev_high_rate, R.id.ev_low_rate, R.drawable.equipment_icon_select);
            // Levels go out as the strings "1", "2" and "3", the same numbering initData uses to
            // read the starting level.
            setSensitivity("1");
        } else if (R.id.ev_middle_rate == view.getId()) {
            updateRateIcons(R.id.ev_low_rate, R.id.ev_high_rate, R.id.ev_middle_rate, R.drawable.equipment_icon_select);
            setSensitivity("2");
        } else if (R.id.ev_high_rate == view.getId()) {
            updateRateIcons(R.id.ev_low_rate, R.id.ev_middle_rate, R.id.ev_high_rate, R.drawable.equipment_icon_select);
            setSensitivity("3");
        }
    }

    /**
     * 隐藏两个选项的图标，并设置目标选项的图标
     *
     * @param ignoreId1 隐藏图标的view
     * @param ignoreId2 隐藏图标的view
     * @param toId      设置图标的目标view
     * @param resId     图标资源id
     */
    private void updateRateIcons(int ignoreId1, int ignoreId2, int toId, int resId) {
        ((EntryView) viewUtils.getView(ignoreId1)).setRightIconShow(false);
        ((EntryView) viewUtils.getView(ignoreId2)).setRightIconShow(false);
        ((EntryView) viewUtils.getView(toId)).setIvRightIcon(resId);
        ((EntryView) viewUtils.getView(toId)).setRightIconShow(true);
    }

    /**
     * 设置传感器灵敏度
     *
     * @param sensitivity 灵敏度
     */
    private void setSensitivity(String sensitivity) {
        // The dialog appears before the command is built, so it covers the whole upload.
        showLoadingDialog();
        String data;
        // Old-proxy devices take a single field value, and all other devices take a map built from
        // the key array and the value. The "move_sensitive" key and the level string are the same
        // in both formats.
        if (DeviceType.useOldProxy(device.getDeviceType())) {
            data = CommandBuilder.setSimpleFieldValue("move_sensitive", sensitivity);
        } else {
            data = CommandBuilder.buildMapFromArrays(new String[]{"move_sensitive"}, sensitivity);
        }
        // The response goes to the activity-wide dispatch listener, not to a handler specific to
        // this screen.
        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), data, new ActivityNetDispatchListener(this));
    }
}
