/*
 * Shows a smart desk's height and posture mode and sends changes to it through DeviceApi.
 * setContentViewAfter reads the DeviceBean from the intent, initView looks up the nav bar, seek
 * bar and four mode views, and initData requests the current desk fields and wires the seek bar.
 * Replies handled by onStatusReceived write the height label, seek bar progress and selected mode
 * back into the views. User changes go through sendTableCommand, which shows a loading dialog and
 * uploads a single field value.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.bravavik.common.widget.VerticalSeekBar3;
import com.prideria.yuankeshi.R;

import java.util.Map;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.StringUtils;

/**
 * 智能桌
 */
public class SmartDeskActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener, NavView.OnCheckedChangeListener {

    private final String tag = SmartDeskActivity.class.getName();

    /**
     * Height percentage shown on the label and set on the seek bar before the device has answered.
     */
    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private VerticalSeekBar3 heightSeekBar;
    public DeviceBean device;

    /**
     * Static handler that gets the activity and a finished request; on failure it only shows the
     * result message as a toast. On success, an empty height or flip field leaves its views as
     * they were.
     */
    public static void onStatusReceived(SmartDeskActivity activity, NetEntity statusEntity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> netResult = statusEntity.getResultMap();
            String switchTable = ResultUtils.getStringFromResult(netResult, "table_light_switch");
            String heightStr = ResultUtils.getStringFromResult(netResult, "table_ud");
            String status = ResultUtils.getStringFromResult(netResult, "table_flip");//0:平写状态 1:读写状态 2:书写状态 3:绘画状态
            // heightStr must be an integer string: "45" shows "45%" in the label and moves the
            // seek bar to 45, while a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            if (!StringUtils.isEmpty(heightStr)) {
                activity.viewUtils.setText(R.id.desk_height_txt, activity.getString(R.string.desk_height, heightStr + "%"));
                activity.heightSeekBar.setProgress(Integer.parseInt(heightStr));
            }
            // Maps "0" to flat, "1" to reed and "2" to write; any other non-empty value, not only
            // "3", selects painting. This is the same numbering that onClick sends.
            if (!StringUtils.isEmpty(status)) {
                activity.selectModel(
                        "0".equals(status) ? R.id.model_flat :
                                "1".equals(status) ? R.id.model_reed :
                                        "2".equals(status) ? R.id.model_write : R.id.model_painting);
            }
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * CommandBuilder writes value into the named field and the command is uploaded for this
     * device's camera id. The listener gets 0, where the sync in initData passes 1. The loading
     * dialog is shown here, and no method in this class dismisses it.
     */
    private void sendTableCommand(String command, int value) {
        showLoadingDialog();
        command = CommandBuilder.setSimpleFieldValue(command, value);
        DeviceApi.getInstance().uploadDeviceData(tag, device.getCameraId(), command, new SmartDeskNetListener(this, 0));
    }

    @Override
    protected void initData() {
        // Requests all three desk fields in one sync, so device must already have been read in
        // setContentViewAfter.
        String command = CommandBuilder.getSimpleField("table_light_switch", "table_ud", "table_flip");
        DeviceApi.getInstance().syncDeviceData(tag, device.getCameraId(), command, new SmartDeskNetListener(this, 1));
        // Only the exact string "1" counts as online; null or any other value gives the offline
        // background, the offline text and a transparent dot.
        boolean online = "1".equals(device.getOnline());
        viewUtils.setBackgroundRes(R.id.desk_online_lay, online ? R.drawable.shape_desk_top_bg : R.drawable.shape_rectangle_gray_radius10);
        viewUtils.setText(R.id.desk_online_status, online ? R.string.global_online : R.string.global_offline);
        Drawable status = getResources().getDrawable(online ? R.drawable.shape_circle_green : R.drawable.shape_circle_transparent, null);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the dot is sized
        // to its minimum width and height first.
        status.setBounds(0, 0, status.getMinimumWidth(), status.getMinimumHeight());
        TextView textView = (TextView) viewUtils.getView(R.id.desk_online_status);
        textView.setCompoundDrawables(status, null, null, null);
        // Resets the label and the seek bar to DEFAULT_VALUE, so the screen shows 0% until
        // onStatusReceived replaces it.
        viewUtils.setText(R.id.desk_height_txt, getString(R.string.desk_height, DEFAULT_VALUE + "%"));
        heightSeekBar.setProgress(DEFAULT_VALUE);
        // Dragging only updates the label. The table_ud command is sent once, when the touch
        // stops, using the final progress.
        heightSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar3.OnVerticalSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch2() {
                sendTableCommand("table_ud", heightSeekBar.getProgress());
            }
            @Override
            public void onProgressChanged(int progress) {
                viewUtils.setText(R.id.desk_height_txt, getString(R.string.desk_height, progress + "%"));
            }
        });
    }

    @Override
    protected void initView() {
        // The nav bar and heightSeekBar are looked up here and used later by initData and
        // onStatusReceived.
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        int id_right_icon = R.drawable.selector_setting_opera_black;
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, id_right_icon, getString(R.string.desk_type));
        navBar.setOnNavBarClick(this);
        NavView navView = (NavView) viewUtils.getView(R.id.nav_view);
        navView.setOnCheckedChangeListener(this);

        heightSeekBar = (VerticalSeekBar3) viewUtils.getView(R.id.desk_VerticalSeekBar);
        // All four mode views route their clicks to onClick below.
        viewUtils.setOnClickListener(R.id.model_flat, this);
        viewUtils.setOnClickListener(R.id.model_write, this);
        viewUtils.setOnClickListener(R.id.model_reed, this);
        viewUtils.setOnClickListener(R.id.model_painting, this);
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem barItem) {
        if (barItem == CommonNavBar.NavBarItem.LEFT_FIRST) { //左侧第一个按钮动作
            finish();
        } else if (barItem == CommonNavBar.NavBarItem.RIGHT_FIRST) { //右侧第一个按钮动作
            // Returns without opening settings when FastClickGuard.isFastClick() is true.
            if (FastClickGuard.isFastClick()) return;
            Intent intent = new Intent(this, CameraSettingsActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        }
    }

    /**
     * 功能
     * @param position 功能id
     */
    @Override
    public void onCheckedChanged(int position, boolean isClick) {
        // Position 0 opens device info. Position 1 opens the browser on the device template with
        // the device id. Position 2 opens the browser on the URL DeviceApi resolves for its
        // current environment, with a title shown. Other positions do nothing, and isClick is not
        // read.
        if (0 == position) {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        } else if (1 == position) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("intent_string", device.getTemplate());
            intent.putExtra("intent_bean", device);
            intent.putExtra("intent_device_Id", device.getCameraId());
            startActivity(intent);
        } else if (2 == position) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().environment));
            intent.putExtra("SHOW_TITLE", true);
            startActivity(intent);
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // Reads the DeviceBean that every request and screen launch in this class depends on.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_desk;
    }

    /**
     * index is a view id. All four mode views are deselected before it is selected, so exactly one
     * stays selected when the id is one of the four.
     */
    public void selectModel(int index) {
        viewUtils.getView(R.id.model_flat).setSelected(false);
        viewUtils.getView(R.id.model_write).setSelected(false);
        viewUtils.getView(R.id.model_reed).setSelected(false);
        viewUtils.getView(R.id.model_painting).setSelected(false);
        viewUtils.getView(index).setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int clickIndex = v.getId();
        // Only the four mode views register this listener, so the fallback 3 stands for
        // model_painting. For example, tapping model_write sends table_flip with value 2.
        int value = clickIndex == R.id.model_flat ? 0 :
                clickIndex == R.id.model_reed ? 1 :
                        clickIndex == R.id.model_write ? 2 : 3;
        sendTableCommand("table_flip", value);
        // The mode is selected right away, before the upload returns.
        selectModel(clickIndex);
    }
}
