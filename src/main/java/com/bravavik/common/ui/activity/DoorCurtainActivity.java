/*
 * Controls a motorised curtain: it draws the curtain position in a DoorCurtainView and two
 * mirrored seek bars, and sends open-percentage or motor-direction commands through DeviceApi.
 * Each resume re-queries the device and its motor_reverse and open_pct values. The static handle
 * methods take network replies and push messages, update the shared state (offset, lastOpenPct,
 * motorReverse and the static openStyle) and redraw the view, bars and percentage text. The open
 * percentage always equals 100 minus the first bar's progress, and the view offset is that
 * first-bar progress divided by 100.
 */
package com.bravavik.common.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.StringUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.DoorCurtainView;
import com.bravavik.common.widget.NavView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.prideria.yuankeshi.R;

import java.util.Map;

import org.json.JSONException;

public class DoorCurtainActivity extends BaseActivity implements OnSeekChangeListener, NavView.OnCheckedChangeListener, DoorCurtainView.OnCurtainListener {
    public static final int DEFAULT_OPEN_STYLE = 0;
    private static final String CLASS_NAME = DoorCurtainActivity.class.getName();
    DoorCurtainView curtainView;
    private IndicatorSeekBar firstSeekBar;
    private IndicatorSeekBar secondSeekBar;
    /**0双开，1、2单开*/
    static int openStyle = DEFAULT_OPEN_STYLE;
    private Map<String, Object> deviceItem;
    DeviceBean device;
    private CommonNavBar navBar;
    private NavView controlBar;
    /**
     * Motor direction flag taken from the sync reply or from the settings screen result; it is
     * passed on to the timing and settings screens.
     */
    private int motorReverse;
    private FirstInDialog firstInDialog;
    /**
     * Last open percentage applied from the device; applyOpenPct skips a push whose value equals
     * it. The sync reply stores the value, while a drag release and an up/down reply reset it to
     * null so the next push is always applied.
     */
    private String lastOpenPct;

    @Override
    protected int setContentById() {
        return R.layout.activity_door_curtain;
    }

    @Override
    protected void initData() {
        // Registers for notifications so that pushes can reach handlePushMessage with this
        // activity.
        BaseContext.instance.addNotifyListener(new ActivityNotifyListener(this));
    }

    @Override
    protected void initView() {
        // Both extras are expected; device is dereferenced right away, so a missing "intent_bean"
        // fails here.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        deviceItem = (Map<String, Object>) getIntent().getSerializableExtra("DEVICE_ITEM");
        navBar = viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get no right-hand settings icon, so only owners can open the settings
        // screen.
        if (device.getIsShare())
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", ResultUtils.getStringFromResult(deviceItem, "device_name"));
        else
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, ResultUtils.getStringFromResult(deviceItem, "device_name"));
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
        curtainView = viewUtils.getView(R.id.door_curtain);
        curtainView.setListener(this);
        firstSeekBar = viewUtils.getView(R.id.thumb_seekBar_1);
        secondSeekBar = viewUtils.getView(R.id.thumb_seekBar_2);
        firstSeekBar.setOnSeekChangeListener(this);
        secondSeekBar.setOnSeekChangeListener(this);
        controlBar = viewUtils.getView(R.id.device_info_ctrl_bar);
        controlBar.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                motorReverse = data.getIntExtra("USE_PERMISSION_INDEX", 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openStyle may have changed while another screen was in front, so the visible bars are
        // refreshed on every resume.
        updateSeekBarVisibility();
        // The redraw is delayed by one second and uses whatever offset holds at that moment, not
        // the value at post time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                curtainView.setOffSet(offset, openStyle);
            }
        }, 1000);

        // Both requests below are tagged with CLASS_NAME; the second callback argument (0 or 1)
        // tells the two replies apart in DoorCurtainNetCallback.
        showLoadingDialog();
        //获取设备信息
        DeviceApi.getInstance().getDeviceNotice(CLASS_NAME, device.getCameraId(), new DoorCurtainNetCallback(this, 0));
        //获取电机方向和开合百分比
        String deviceIds = CommandBuilder.buildSubdevIdList(device.getChildDeviceId(), new String[]{"motor_reverse", "open_pct"});
        DeviceApi.getInstance().syncDeviceData(CLASS_NAME, device.getCameraId(), deviceIds, new DoorCurtainNetCallback(this, 1));
    }

    /**
     * View offset from 0 to 1, where 1 is fully closed and 0 fully open. onSeeking and the motor
     * and sync replies keep it up to date.
     */
    float offset = 1f;

    /**
     * 根据开合方式显示滑块
     */
    void updateSeekBarVisibility() {
        // Style 0 (double opening) shows both bars. Style 1 shows only the first bar and style 2
        // only the second. Any other value leaves the visibility unchanged.
        switch (openStyle) {
            case 0:
                firstSeekBar.setVisibility(View.VISIBLE);
                secondSeekBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                firstSeekBar.setVisibility(View.VISIBLE);
                secondSeekBar.setVisibility(View.GONE);
                break;
            case 2:
                firstSeekBar.setVisibility(View.GONE);
                secondSeekBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // The two bars mirror each other: moving one to p sets the other to 100 - p. Example: the
        // first bar at 30 puts the second at 70, sets offset to 0.3 and shows 70% open.
        if (firstSeekBar == seekParams.seekBar) {
            secondSeekBar.setProgress(100 - seekParams.progress);
        } else {
            firstSeekBar.setProgress(100 - seekParams.progress);
        }
        offset = firstSeekBar.getProgress() / 100f;
        curtainView.setOffSet(offset, openStyle);
        viewUtils.setText(R.id.tv_progress,
                getString(R.string.lock_open_degree_x,String.valueOf(100 - firstSeekBar.getProgress())) + "%");
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // The command is sent only when the finger lifts, not on every seek step. Its value is the
        // open percentage, which is the complement of the first bar.
        int progress = 100 - firstSeekBar.getProgress();
        // Cleared so that a later push reporting this same percentage is not treated as a
        // duplicate.
        lastOpenPct = null;
        sendControlCommand(0, "open_pct", String.valueOf(progress));
    }

    @Override
    public void onCheckedChanged(int itemIndex, boolean isSelected) {
        // Indexes 0 to 2 map to up, stop and down. The index is also passed as the orientation so
        // the reply can update the matching button. Index 3 opens the timing screen instead of
        // sending a command.
        if (0 == itemIndex) {
            sendControlCommand(itemIndex, "motor_direction", "up");
        } else if (1 == itemIndex) {
            sendControlCommand(itemIndex, "motor_direction", "stop");
        } else if (2 == itemIndex) {
            sendControlCommand(itemIndex, "motor_direction", "down");
        } else if (3 == itemIndex) {
            // 定时
            Intent intent = new Intent(this, TimingActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("USE_PERMISSION_INDEX", motorReverse);
            startActivity(intent);
        }
    }

    public void sendControlCommand(int i, String key, String value) {
        showLoadingDialog();
        // open_pct is sent as an integer and every other key as a string. A non-numeric open_pct
        // value throws NumberFormatException.
        Object ctrlValue = "open_pct".equals(key) ? Integer.parseInt(value) : value;
        String command = CommandBuilder.buildMapFromArrays(new String[]{"subdev_id", key}, device.getChildDeviceId(), ctrlValue);
        // The index and the sent value go to ControlCommandCallback along with the reply.
        DeviceApi.getInstance().uploadDeviceData(CLASS_NAME, device.getCameraId(), command, new ControlCommandCallback(this, i, value));
    }


    /**
     * 标题栏点击
     */
    public static void handleNavBarClick(DoorCurtainActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // Repeated taps are dropped so the settings screen opens only once; request code 100
            // makes onActivityResult read the returned motor_reverse.
            if (FastClickGuard.isFastClick()) return;
            Intent intent = new Intent(activity, DeviceSettingsActivity.class);
            intent.putExtra("intent_bean", activity.device);
            intent.putExtra("USE_PERMISSION_INDEX", activity.motorReverse);
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * 电动窗帘控制指令回复
     */
    public static void handleMotorMoveResult(DoorCurtainActivity activity, int orientation, String responseState, Cfg.OperationResultType resultId) {
        activity.dismissLoadingDialog();
        if (resultId == Cfg.OperationResultType.SUCCESS) {
            // Only on success. Example: "down" gives percent 0, so offset (100 - 0) / 100 = 1.0,
            // the first bar goes to 100 and the second to 0. "up" gives offset 0. Any other state,
            // such as "stop", changes only the button.
            activity.controlBar.setBtnCheck(orientation, "1".equals(responseState));
            String percent = "100";
            if (responseState.equals("up")) {
                percent = "100";
            } else if (responseState.equals("down")) {
                percent = "0";
            }
            if (responseState.equals("up") || responseState.equals("down")) {
                activity.viewUtils.setText(R.id.tv_progress,
                        activity.getString(R.string.lock_open_degree_x, percent) + "%");
                activity.lastOpenPct = null;
                activity.offset = (100 - Float.parseFloat(percent)) / 100f;
                activity.curtainView.setOffSet(activity.offset, openStyle);
                activity.firstSeekBar.setProgress(100 - Float.parseFloat(percent));
                activity.secondSeekBar.setProgress(Float.parseFloat(percent));
            }
        } else {
            ToastUtils.getInstance().showOneToast(resultId.getMessage());
        }
    }

    /**
     * 电动窗帘推送消息
     */
    public static void handlePushMessage(DoorCurtainActivity activity, String content) {
        PushLog.log("msg: ", content, CLASS_NAME);
        try {
            Map<String, Object> resultMap = JsonUtils.jsonToMap(content);
            // Only DEVICE_REPORT messages whose subdev_id matches this device are applied; other
            // types or devices are ignored.
            if ("DEVICE_REPORT".equals(resultMap.get("type"))) {
                Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
                if (dataMap != null && !dataMap.isEmpty() && activity.device.getDeviceOrChildId().equals(dataMap.get("subdev_id"))) {
                    activity.applyOpenPct(dataMap);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * 开合状态和百分比
     */
    private void applyOpenPct(Map<String, Object> dataMap) {
        String openPct = ResultUtils.getStringFromResult(dataMap, "open_pct");
        if (!TextUtils.isEmpty(openPct)) {
            // A repeated push with the same percentage is ignored. lastOpenPct is also updated
            // by the sync reply, the motor reply and local drags.
            if (openPct.equals(lastOpenPct)) return;
            lastOpenPct = openPct;
            // Example: openPct "40" gives offset 0.6, the first bar 60 and the second 40. The
            // offset is a local, so the offset field keeps its previous value.
            float offset = (100 - Float.parseFloat(openPct)) / 100f;
            curtainView.setOffSet(offset, openStyle);
            viewUtils.setText(R.id.tv_progress,
                    getString(R.string.lock_open_degree_x, openPct) + "%");
            firstSeekBar.setProgress(100 - Float.parseFloat(openPct));
            secondSeekBar.setProgress(Float.parseFloat(openPct));
        }
    }

    /**
     * 开合方向回复
     */
    public static void handleOpenStyleResult(DoorCurtainActivity activity, NetEntity result, Cfg.OperationResultType resultId) {
        if (resultId == Cfg.OperationResultType.SUCCESS) {
            String openStyleVal = ResultUtils.getStringFromResult(result.getResultMap(), "open_style");
            // An empty open_style leaves openStyle unchanged; an unknown non-empty value falls
            // back to 0 (double opening).
            if (!TextUtils.isEmpty(openStyleVal)) {
                switch (openStyleVal) {
                    case "0":
                        //双开
                        openStyle = 0;
                        break;
                    case "1":
                        //单开
                        openStyle = 1;
                        break;
                    case "2":
                        //单开
                        openStyle = 2;
                        break;
                    default:
                        openStyle = 0;
                        break;
                }
            }
            String openTimes = ResultUtils.getStringFromResult(result.getResultMap(), "open_times");
            // The open_times value is handed to DoorCurtainRunnable on the UI thread even when it
            // is empty.
            activity.runOnUiThread(new DoorCurtainRunnable(activity, openTimes));
        } else {
            ToastUtils.getInstance().showOneToast(resultId.getMessage());
        }
    }

    /**
     * 电动帘电机方向回复
     */
    public static void handleMotorReverseResult(DoorCurtainActivity activity, NetEntity result, Cfg.OperationResultType resultId) {
        activity.dismissLoadingDialog();
        if (resultId == Cfg.OperationResultType.SUCCESS) {
            /*电机反向*/
            String motor_reverse = ResultUtils.getStringFromResult(result.getResultMap(), "motor_reverse");
            // An empty motor_reverse keeps the current value; non-numeric text would throw
            // NumberFormatException.
            if (!StringUtils.isEmpty(motor_reverse)) activity.motorReverse = Integer.parseInt(motor_reverse);
            /*开合百分比*/
            String open_pct = ResultUtils.getStringFromResult(result.getResultMap(), "open_pct");
            if (!TextUtils.isEmpty(open_pct)) {
                activity.viewUtils.setText(R.id.tv_progress,
                        activity.getString(R.string.lock_open_degree_x, open_pct) + "%");
                // Storing the synced percentage makes a later push with the same value a no-op in
                // applyOpenPct.
                activity.lastOpenPct = open_pct;
                activity.offset = (100 - Float.parseFloat(open_pct)) / 100f;
                activity.curtainView.setOffSet(activity.offset, openStyle);
                activity.firstSeekBar.setProgress(100 - Float.parseFloat(open_pct));
                activity.secondSeekBar.setProgress(Float.parseFloat(open_pct));
            }
        } else {
            ToastUtils.getInstance().showOneToast(resultId.getMessage());
        }
    }

    /**
     * 首次进入提示
     */
    static void showFirstInDialog(DoorCurtainActivity activity) {
        // Any dialog still showing is dismissed first, so at most one is open at a time.
        if (activity.firstInDialog != null) activity.firstInDialog.dismiss();
        activity.firstInDialog = activity.new FirstInDialog(activity);
        activity.firstInDialog.show();
    }

    private class FirstInDialog extends Dialog {
        public FirstInDialog(Context context) {
            super(context, R.style.BaseDialog);
            setContentView(R.layout.dialog_curtain_first_in);
            setCancelable(true);
            findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Clearing the field on confirm lets showFirstInDialog skip the dismiss step
                    // next time.
                    firstInDialog = null;
                }
            });
        }
    }

    public static int getOpenStyle() {
        return openStyle;
    }

    public static void setOpenStyle(int style) {
        openStyle = style;
    }
}
