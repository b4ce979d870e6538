/*
 * Controls a roller-shutter child device. A vertical seek bar and an upward-shifted curtain image
 * show its open percentage, and a bottom bar sends up, stop or down commands or opens the timing
 * screen. Each onResume queries motor_reverse and open_pct with syncDeviceData, and
 * handleMotorInfoResult applies the answer. Dragging moves the image live and stores
 * targetProgress; sendOpenPercent sends that value as open_pct. Device reports pushed as JSON are
 * filtered by subdev_id and update the same views. usePermissionIndex comes from motor_reverse or
 * the settings result and is passed back to the settings screen.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.bravavik.common.widget.Vertical_SeekBar;
import com.prideria.yuankeshi.R;

import java.util.Map;

import org.json.JSONException;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.StringUtils;

/**
 * 窗帘界面
 * */
public class RollerShutterActivity extends BaseActivity implements NavView.OnCheckedChangeListener,
        Vertical_SeekBar.OnSlideChangeListener {
    private static final String TAG = RollerShutterActivity.class.getName();
    private DeviceBean deviceBean;
    private int openPct;//开合程度 %
    /**
     * The last slider value; sendOpenPercent sends it.
     */
    private int targetProgress;
    private Vertical_SeekBar seekBar;//进度条控件
    private ImageView curtainsImage;
    /**
     * The decoded height of the curtain drawable. Each percent of opening shifts the image up by
     * one hundredth of it.
     */
    private int bitmapHeight;
    private TextView progressText;

    private NavView ctrlBar;
    public static final int DEFAULT_INDEX = 0;
    private Map<String, Object> deviceItem;
    /**
     * Holds the motor_reverse value; it stays 0 until the server or the settings screen supplies
     * one.
     */
    private int usePermissionIndex = DEFAULT_INDEX;
    private CommonNavBar navBar;

    /**
     * Dismisses loading. On success, the button at position is checked when data is "1" and
     * unchecked otherwise.
     */
    public static void handleSwitchResult(RollerShutterActivity activity, int position, String data, Cfg.OperationResultType status) {
        activity.dismissLoadingDialog();
        if(status == Cfg.OperationResultType.SUCCESS) {
            activity.ctrlBar.setBtnCheck(position, "1".equals(data));
        }else {
            ToastUtils.getInstance().showOneToast((status.getMessage()));
        }
    }

    public static void handleMotorInfoResult(RollerShutterActivity activity, NetEntity data, Cfg.OperationResultType status) {
        activity.dismissLoadingDialog();
        if(status == Cfg.OperationResultType.SUCCESS) {
            String motor_reverse_tatus = ResultUtils.getStringFromResult(data.getResultMap(), "motor_reverse");//电机是否反向
            if(!StringUtils.isEmpty(motor_reverse_tatus)) {
                // parseInt needs a numeric motor_reverse value, or it throws.
                activity.usePermissionIndex = Integer.parseInt(motor_reverse_tatus);
            }
            String open_pct = ResultUtils.getStringFromResult(data.getResultMap(), "open_pct");//开合程度 %
            if(!TextUtils.isEmpty(open_pct)) {
                activity.openPct = Integer.parseInt(open_pct);
                // The label shows 100 minus open_pct: open_pct 30 displays the formatted string
                // with "70" followed by "%". onSlideProgress instead shows the raw slider value.
                activity.viewUtils.setText(R.id.tv_progress, activity.getString(R.string.lock_open_degree_x,
                        String.valueOf(100 - Integer.parseInt(open_pct))) + "%");
                // The image moves up by bitmapHeight/100 × pct: a height of 800 and 30% give a
                // translation of −240.
                activity.curtainsImage.setTranslationY(-((float) activity.bitmapHeight / 100 * Float.parseFloat(open_pct)));
                activity.seekBar.setProgress(Integer.parseInt(open_pct));
            }
        }else {
            ToastUtils.getInstance().showOneToast((status.getMessage()));
        }
    }

    @Override
    protected void initData() {
        // Adds a notify listener to the shared BaseContext instance each time initData runs.
        BaseContext.instance.addNotifyListener(new ActivityNotifyListener(this));
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        // Unchecked cast; the map is read for "device_name" to title the nav bar.
        deviceItem = (Map<String, Object>) getIntent().getSerializableExtra("DEVICE_ITEM");
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get no settings icon on the right.
        if(deviceBean.getIsShare()) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", ResultUtils.getStringFromResult(deviceItem, "device_name"));
        }else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black,ResultUtils.getStringFromResult(deviceItem, "device_name"));
        }
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        //底部功能条
        ctrlBar = (NavView) viewUtils.getView(R.id.device_info_ctrl_bar);
        ctrlBar.setOnCheckedChangeListener(this);
        progressText = viewUtils.getView(R.id.tv_progress);
        curtainsImage = viewUtils.getView(R.id.iv_curtains_updown);
        //获取图片高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without inJustDecodeBounds this decodes the whole bitmap; only outHeight is kept.
        BitmapFactory.decodeResource(getResources(), R.drawable.curtains_updown, options);
        bitmapHeight = options.outHeight;
        //初始化进度条控件
        seekBar = viewUtils.getView(R.id.Vertical_SeekBar);
        // The slider starts at 100 until the server reply sets the real value.
        seekBar.setProgress(100);
        seekBar.setOnSlideChangeListener(this);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_roller_shutter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Request 100 is the settings screen opened from
        // handleNavBarAction.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 100) {
            usePermissionIndex = data.getIntExtra("USE_PERMISSION_INDEX", DEFAULT_INDEX);
        }
    }

    @Override
    public void onDateReceiver(NetEntity returnData) {
        super.onDateReceiver(returnData);
        String taskId = returnData.getTaskId();
        // For the "update_device_info" task, the extend data carries the new name.
        if (TextUtils.equals("update_device_info", taskId)) {
            deviceBean.setCameraName((String) returnData.getExtendData());
            navBar.setTitle(deviceBean.getCameraName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the state is refreshed after returning from settings or timing.
        showLoadingDialog();
        //查询是否转向和开合程度
        String motorInfo = CommandBuilder.buildSubdevIdList(deviceBean.getChildDeviceId(), new String[] {"motor_reverse", "open_pct"});
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), motorInfo, new ActivityNetDispatchListener(this));
    }

    public void onSlideProgress(Vertical_SeekBar slideView, int progress) {
        progressText.setText(progress + "%");
        targetProgress = progress;
        float currTransTopY = (float) bitmapHeight / 100 * progress;
        curtainsImage.setTranslationY(-currTransTopY);
    }

    public void onSlideStop(Vertical_SeekBar slideView, int progress) {
        // Waits 200 ms after the drag ends before running the dispatch runnable.
        progressText.postDelayed(new ActivityDispatchRunnable(this), 200);
    }

    public static void sendOpenPercent(RollerShutterActivity activity) {
        activity.sendControl(DEFAULT_INDEX, "open_pct", String.valueOf(activity.targetProgress));
    }

    @Override
    public void onCheckedChanged(int position, boolean isChecked) {
        // Position 0 sends up, 1 stop and 2 down; 3 opens timing. isChecked is not used.
        if (0 == position) {
            sendControl(position, "motor_direction", "up");
        }else if (1 == position) {
            sendControl(position, "motor_direction", "stop");
        }else if (2 == position) {
            sendControl(position, "motor_direction", "down");
        } else if (3 == position) {
            Intent intent = new Intent(this, TimingActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        }
    }

    /**
     * Acts only on messages whose type is "DEVICE_REPORT" and whose data has a subdev_id equal to
     * this device's id. JSON that fails to parse is printed and otherwise ignored.
     */
    public static void handleDeviceReport(RollerShutterActivity activity, String message) {
        PushLog.log("msg: ", message, TAG);
        try {
            Map<String, Object> msgMap = JsonUtils.jsonToMap(message);
            Object type = msgMap.get("type");
            //设备上报状态
            if ("DEVICE_REPORT".equals(type)) {
                Map bulb = (Map) msgMap.get("data");
                // getDeviceOrChildId is compared against the report's subdev_id, so reports for
                // other sub-devices are dropped.
                if((bulb != null && !bulb.isEmpty()) && activity.deviceBean.getDeviceOrChildId().equals(bulb.get("subdev_id"))) {
                    activity.updateProgress(bulb);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateProgress(Map<String, Object> bulb) {
        // Applies the same translation, label and slider updates as handleMotorInfoResult.
        String percent = ResultUtils.getStringFromResult(bulb, "open_pct");
        if(!TextUtils.isEmpty(percent)) {
            if(percent.equals(openPct)) {
                return;
            }
            openPct = Integer.parseInt(percent);
            float currTransTopY = (float) bitmapHeight / 100 * Float.parseFloat(percent);
            curtainsImage.setTranslationY(-currTransTopY);
            viewUtils.setText(R.id.tv_progress, getString(R.string.lock_open_degree_x, String.valueOf(100 - Integer.parseInt(percent))) + "%");
            seekBar.setProgress(Integer.parseInt(percent));
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void sendControl(int position, String param, String value){
        showLoadingDialog();
        // open_pct is sent as a JSON number, so its value must parse as an int. Every other
        // parameter is sent as a string.
        boolean isNumber = "open_pct".equals(param);//必须按照JSON中的数值格式传值给HTTP请求
        Object param2 = isNumber ? Integer.parseInt(value) : value;
        // Builds a two-key command: subdev_id set to the child id, plus the given parameter.
        String cmd = CommandBuilder.buildMapFromArrays(new String[] {"subdev_id", param}, deviceBean.getChildDeviceId(), param2);
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), cmd, new ControlCommandCallback(this, position, value));
    }
    /**
     * RIGHT_FIRST opens device settings with the current usePermissionIndex under request 100,
     * unless the tap is too fast.
     */
    public static void handleNavBarAction(RollerShutterActivity activity, CommonNavBar.NavBarItem which){
        if(which == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        }else if (which == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if(!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(activity, DeviceSettingsActivity.class);
                intent.putExtra("intent_bean", activity.deviceBean);
                intent.putExtra("USE_PERMISSION_INDEX", activity.usePermissionIndex);
                activity.startActivityForResult(intent, 100);
            }
        }
    }
}
