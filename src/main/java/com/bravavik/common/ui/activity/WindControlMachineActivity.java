/*
 * Controls a device's power, gear and filter reset through device fields. Each onResume queries
 * power_switch, pau_mode, pau_mt and the afl_* fields, stores the parsed values in powerOn,
 * filterLife and gearMode, and posts refreshView to draw them. Every user action goes through
 * sendCommand, which uploads the changed fields and, on success, queries again, so the screen
 * shows what the device reports rather than what was tapped. The navigation bar closes the screen
 * or, for a shared device, asks to unbind it, otherwise opens its settings.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.FastClickGuard;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.ArcProgressView;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;

import java.util.Objects;

public class WindControlMachineActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener {

    /**
     * Used as the request tag for every DeviceApi call here and as a prefix in debug logs.
     */
    public static final String TAG = WindControlMachineActivity.class.getName();
    private ArcProgressView arcProgress;
    private TextView tipsText, resetText, highFilterText, powerText;
    private LinearLayout powerLayout;
    private ImageView powerIcon;
    private CommonNavBar navBar;
    private DeviceBean cameraBean;

    private Handler handler;
    private DialogManager dialogHelper;

    private NavView controlBar;
    /**
     * State last read from the device and drawn by refreshView; the defaults are what the screen
     * shows until the first query succeeds.
     */
    private boolean powerOn = false;
    private int filterLife = 0;
    /**
     * Index of the gear button to check, 0 to 3, or -1 when no button should be checked.
     */
    private int gearMode = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_wind_control_machine;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.color_82bcf6);
    }

    @Override
    protected void initData() {
        // Draws the defaults before any query: power off, filter life 0 so the tips text shows,
        // and button 0 checked because gearMode starts at 0.
        arcProgress.setArcTextSize(40);
        refreshView();
    }

    @Override
    protected void initView() {
        // Read without a null check, so the intent must carry a DeviceBean under intent_bean or
        // the title setup below fails.
        cameraBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        dialogHelper = DialogManager.getInstance();
        // Bound to the main looper so query results can be drawn on the main thread.
        handler = new Handler(Looper.getMainLooper());

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Falls back to the fixed screen title when the device has no name; a shared device gets
        // the delete icon on the right, others the settings icon.
        if (TextUtils.isEmpty(cameraBean.getCameraName())) {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back_white, cameraBean.getIsShare() ? R.drawable.select_btn_nav_delete_white : R.drawable.selector_setting_opera_white, getString(R.string.wind_control_machine_title));
        } else {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back_white, cameraBean.getIsShare() ? R.drawable.select_btn_nav_delete_white : R.drawable.selector_setting_opera_white, cameraBean.getCameraName());
        }
        navBar.setTitleColor(R.color.app_white_text_color);
        navBar.setBG(R.color.color_82bcf6);
        navBar.setOnNavBarClick(this);
        arcProgress = (ArcProgressView) viewUtils.getView(R.id.arc_progress);
        tipsText = (TextView) viewUtils.getView(R.id.wind_tips_text);
        resetText = (TextView) viewUtils.getView(R.id.tv_reset);
        highFilterText = (TextView) viewUtils.getView(R.id.tv_high_filter);
        powerLayout = (LinearLayout) viewUtils.getView(R.id.ll_power);
        powerIcon = (ImageView) viewUtils.getView(R.id.iv_power);
        powerText = (TextView) viewUtils.getView(R.id.tv_power);
        controlBar = (NavView) viewUtils.getView(R.id.device_info_ctrl_bar);
        //设置点击事件
        resetText.setOnClickListener(this);
        powerLayout.setOnClickListener(this);
        //绑定档位选择器
        controlBar.setOnCheckedChangeListener(new NavView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                LogAppUtils.error("点选状态：position=" + position + ", isChecked=" + isChecked);
                // Unchecking any button sends the same command as checking position 0.
                if (!isChecked) {
                    sendCommand(new String[]{"pau_mode", "pau_mt"}, "1", "1");
                } else {
                    switch (position) {
                        case 0:
                            sendCommand(new String[]{"pau_mode", "pau_mt"}, "1", "1");
                            break;
                        case 1:
                            sendCommand(new String[]{"pau_mode", "pau_mt"}, "1", "2");
                            break;
                        case 2:
                            sendCommand(new String[]{"pau_mode", "pau_mt"}, "1", "3");
                            break;
                        case 3:
                            // Only one field here, so only one value follows; fields and values
                            // are passed in matching order.
                            sendCommand(new String[]{"pau_mode"}, "2");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            // Closes any dialog already showing before opening the reset confirmation.
            dialogHelper.dismissDialog();
            dialogHelper.showTitledDialog(this, getString(R.string.global_hint), getString(R.string.wind_control_machine_reset_hint),
                    getString(R.string.global_cancel), getString(R.string.global_reset), new DialogManager.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogManager.ButtonPosition position) {
                            // LEFT only closes the dialog; RIGHT closes it and sends reset_afl
                            // with value 3.
                            if (position == DialogManager.ButtonPosition.LEFT) {
                                dialogHelper.dismissDialog();
                            } else if (position == DialogManager.ButtonPosition.RIGHT) {
                                dialogHelper.dismissDialog();
                                sendCommand(new String[]{"reset_afl"}, "3");
                            }
                        }
                    });
        } else if (v.getId() == R.id.ll_power) {
            // Toggles from the last queried state, not the label: when powerOn is true it sends 0,
            // otherwise 1; the view changes only after the follow-up query.
            if (powerOn) {
                sendCommand(new String[]{"power_switch"}, "0");
            } else {
                sendCommand(new String[]{"power_switch"}, "1");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //进入页面时查询状态
        queryStatus();
    }

    private void queryStatus() {
        showLoadingDialog();
        String fields = CommandBuilder.getSimpleField("power_switch", "pau_mode", "pau_mt",
                "afl_l", "afl_m", "afl_h");
        DeviceApi.getInstance().syncDeviceData(TAG, cameraBean.getCameraId(), fields, new AsyncTaskUtils.OnNetReturnListener() {
            @Override
            public void onDateReturn(NetEntity entity) {
                DeviceApi.getInstance().dispatchResult(entity, new Cfg.OperationResult() {
                    @Override
                    public void onResult(Cfg.OperationResultType resultType) {
                        // Dismissed before either branch, so a failed query does not leave the
                        // loading dialog up.
                        dismissLoadingDialog();
                        if (resultType == Cfg.OperationResultType.SUCCESS) {
                            String power = ResultUtils.getStringFromResult(entity.getResultMap(), "power_switch");
                            String paiMode = ResultUtils.getStringFromResult(entity.getResultMap(), "pau_mode");
                            String pauMt = ResultUtils.getStringFromResult(entity.getResultMap(), "pau_mt");
                            String aflH = ResultUtils.getStringFromResult(entity.getResultMap(), "afl_h");
                            String aflM = ResultUtils.getStringFromResult(entity.getResultMap(), "afl_m");
                            String aflL = ResultUtils.getStringFromResult(entity.getResultMap(), "afl_l");
                            LogAppUtils.error("新风主机"+"power="+power+", paiMode="+paiMode+", pauMt="+pauMt+", aflH="+aflH+", aflM="+aflM+", aflL="+aflL);
                            // Only the exact string 1 means on; an empty or any other value leaves
                            // power off.
                            if (!TextUtils.isEmpty(power)) {
                                powerOn = power.equals("1");
                            } else {
                                powerOn = false;
                            }
                            // filterLife comes from afl_h alone; afl_m and afl_l are only logged.
                            // A non-numeric afl_h makes parseInt throw NumberFormatException.
                            if (!TextUtils.isEmpty(aflH)) {
                                filterLife = Integer.parseInt(aflH);
                            } else {
                                filterLife = 0;
                            }
                            // Either value missing leaves no gear button checked.
                            if (TextUtils.isEmpty(paiMode) || TextUtils.isEmpty(pauMt)) {
                                gearMode = -1;
                                LogAppUtils.debug(TAG + "获取模式和手动档位时错误");
                            } else {
                                //先看模式，再看档位
                                if (paiMode.equals("2")) {
                                    gearMode = 3;
                                } else {
                                    switch (Integer.parseInt(pauMt)) {
                                        case 1:
                                            gearMode = 0;
                                            break;
                                        case 2:
                                            gearMode = 1;
                                            break;
                                        case 3:
                                            gearMode = 2;
                                            break;
                                        // Any other gear number, such as 0 or 4, leaves no button
                                        // checked.
                                        default:
                                            gearMode = -1;
                                            LogAppUtils.debug(TAG + "获取手动档位时错误");
                                            break;
                                    }
                                }
                            }
                            // Posting to the main-looper handler keeps the widget updates on the
                            // main thread whatever thread delivers the result.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView();
                                }
                            });
                        } else {
                            // On failure the stored state is left as it was and the view is not
                            // redrawn.
                            showToast(resultType.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void refreshView() {
        // The label and icon offer the opposite action, so when powered on the label reads close;
        // the gear bar is only enabled while powered on.
        if (powerOn) {
            powerText.setText(getString(R.string.global_close));
            powerIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_close_h, null));
            controlBar.setEnabled(true);
        } else {
            powerText.setText(getString(R.string.global_open));
            powerIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_close_n, null));
            controlBar.setEnabled(false);
        }
        arcProgress.setProgress(filterLife);
        // The tips text is visible at 10 or below; for example 10 shows it and 11 hides it.
        if (filterLife <= 10) {
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.INVISIBLE);
        }
        //重置档位选中
        controlBar.setAllBtnCheck(false);
        if (gearMode != -1) {
            controlBar.setBtnCheck(gearMode, true);
        }
    }

    /**
     * Values pair with fields by position. Shows its own loading dialog, and on success calls
     * queryStatus, which shows another, so the view is redrawn from fresh device data.
     */
    private void sendCommand(String[] fields, String... values) {
        showLoadingDialog();
        String command = CommandBuilder.buildMap(fields, values);
        DeviceApi.getInstance().uploadDeviceData(TAG, cameraBean.getCameraId(), command, new AsyncTaskUtils.OnNetReturnListener() {
            @Override
            public void onDateReturn(NetEntity entity) {
                DeviceApi.getInstance().dispatchResult(entity, new Cfg.OperationResult() {
                    @Override
                    public void onResult(Cfg.OperationResultType resultType) {
                        dismissLoadingDialog();
                        if (resultType == Cfg.OperationResultType.SUCCESS) {
                            queryStatus();
                        } else {
                            showToast(resultType.getMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem which) {
        if (which == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        } else if (which == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // Repeated taps in quick succession are dropped before any dialog or screen is opened.
            if (FastClickGuard.isFastClick()) return;
            // A share value of exactly 1 opens the unbind confirmation with
            // WindControlResultCallback mode 0; any other value opens DeviceSettingsActivity with
            // the same bean under intent_bean.
            if ("1".equals(cameraBean.getShare())) {
                DialogManager.getInstance().showTitledDialog(this, null,
                        getResources().getString(R.string.device_unbind_title),
                        getResources().getString(R.string.global_cancel),
                        getResources().getString(R.string.global_confirm),
                        new WindControlResultCallback(this, 0));
            } else {
                Intent intent = new Intent(WindControlMachineActivity.this, DeviceSettingsActivity.class);
                intent.putExtra("intent_bean", cameraBean);
                startActivity(intent);
            }
        }
    }

    /**
     * Static handler for the unbind confirmation. Only the RIGHT button acts: it shows the loading
     * dialog and calls shareDevice for this device with an empty string, handing the response to
     * SmartDeviceNetReturnCallback; any other button does nothing here.
     */
    public static void handleUnbindDialog(WindControlMachineActivity window, DialogManager.ButtonPosition b) {
        Objects.requireNonNull(window);
        if (b == DialogManager.ButtonPosition.RIGHT) {
            window.showLoadingDialog();
            DeviceApi.getInstance().shareDevice(TAG, window.cameraBean.getCameraId(), "",
                    new SmartDeviceNetReturnCallback(window));
        }
    }
}
