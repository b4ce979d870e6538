/*
 * Lets the user type a device serial by hand and sends it along the same binding routes that a
 * scan takes. The device type comes from the intent tag. Edits to the input field go to a grouping
 * text watcher that is given the field and a callback wrapping this activity. Pressing next strips
 * spaces and checks the serial through the session. It then either requests the device config for
 * I9P-series and gateway types or opens scene selection directly, and onBindCheckResult is the
 * static entry for the bind-check answer, reading the activity's deviceType.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.GroupingTextWatcher;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.net.ResultChecker;
import app.net.SessionManager;
import app.util.StringUtils;

public class DeviceScanCodeManualActivity extends BaseActivity {
    private static final String TAG = DeviceScanCodeManualActivity.class.getName();

    public static final int REQUEST_CODE = 0;
    /**
     * Null when the intent carries no type tag; in that case onClick only shows a message and does
     * not continue.
     */
    private DeviceType deviceType;

    private EditText serialNumberInput;
    private TextView nextButton;
    private String serialNumber;


    @Override
    protected int setContentById() {
        return R.layout.activity_device_scan_code_manual;
    }
    /*
    初始化控件
     */
    @Override
    protected void initView() {
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.nav_icon_b_scan_n, "");
        commonNavBar.setOnNavBarClick(new NavBarClickListener(this));
        serialNumberInput = viewUtils.getView(R.id.et_serial_number);
        nextButton = viewUtils.getView(R.id.tv_manual_next);
        nextButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        String deviceTypeStr = getIntent().getStringExtra("device_type_str");
        if (!StringUtils.isEmpty(deviceTypeStr)){
            deviceType = DeviceType.getDeviceType(deviceTypeStr);
        }
        // The example picture follows the app language: English gets the English image, and every
        // other language gets the default one.
        viewUtils.setImageDrawable(R.id.iv_manual_pic, ContextCompat.getDrawable(this, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? R.drawable.scan_pic_en : R.drawable.scan_pic));
        serialNumberInput.addTextChangedListener(new GroupingTextWatcher(this, serialNumberInput, new ActivityNetCallback(this)));
        // Next starts disabled until updateNextButtonState sees some text.
        nextButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
       if (i == R.id.tv_manual_next){
            serialNumber = serialNumberInput.getText().toString();
            // 去除空格
            serialNumber = serialNumber.replaceAll(" ","");
            // Validation and the requests below use the serial without spaces: "1234 5678" as
            // typed is checked as "12345678".
            boolean isCorrectSN = SessionManager.getInstance().isCorrectSN(serialNumber);
            if (isCorrectSN) {
                if (deviceType != null) {
                    if (DeviceType.isI9PSeries(deviceType) || DeviceType.isGateway(deviceType)) {
                        // A local copy goes to the callback, so the request and its callback keep
                        // the serial as it was when next was pressed.
                        String serialCopy = serialNumber;
                        showLoadingDialog();
                        DeviceApi.getInstance().getDeviceConfig(TAG,serialCopy,new DelayedSwitchCallback(this, serialCopy));
                    } else {
                        SessionManager.getInstance().setUser(deviceType);
                        Intent intent = new Intent(this, SelectSceneActivity.class);
                        intent.putExtra("intent_string", serialNumber);
                        intent.putExtra("IS_BIND",true);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showToast(getString(R.string.global_device_type_null));
                }
            } else {
                showToast(getString(R.string.connect_device_hint_enter_correct_id));
            }
        }
    }


    /**
     * 更新下一步按钮状态
     *
     * @param content 内容
     */
    public static void updateNextButtonState(DeviceScanCodeManualActivity activity, String content) {
        if (content.length() == 0) {
            activity.nextButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_30appcolor_10radius_bg));
            activity.nextButton.setEnabled(false);
        } else {
            if (!activity.nextButton.isEnabled()) {
                activity.nextButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_appcolor_10radius_bg));
            }
            activity.nextButton.setEnabled(true);

        }
    }

    /**
     * 设备绑定检查回调
     *
     * @param entity 请求结果
     * @param type 成功与否
     */
    public static void onBindCheckResult(DeviceScanCodeManualActivity activity, NetEntity entity, String serialNumber, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            if (ResultChecker.isResultEqual(entity, "is_bind", "0")) {
                if (DeviceType.isGateway(activity.deviceType)) {
                    SessionManager.getInstance().setUser(activity.deviceType);
                    Intent intent = new Intent(activity, SelectSceneActivity.class);
                    intent.putExtra("intent_string", serialNumber);
                    intent.putExtra("IS_BIND", true);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, DeviceNetCfgActivity.class);
                    intent.putExtra("intent_string", serialNumber);
                    intent.putExtra("device_type_str", activity.deviceType.getDeviceTAG());
                    activity.startActivity(intent);
                }
            } else {
                activity.showToast(activity.getString(R.string.connect_bind_fail_bound));
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }
}
