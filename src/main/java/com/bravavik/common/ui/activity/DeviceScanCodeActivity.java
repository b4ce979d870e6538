/*
 * Scans a device code with the camera and sends the app to the matching binding screen. Each
 * decoded text first switches off image analysis and must consist of letters and digits only. If
 * the device type came in the intent, the code goes straight to goNextStep. In scan-type mode the
 * app instead asks the server for the device's config and continues in onDeviceTypeResult. Server
 * answers arrive through static methods that take the activity as a parameter and read or write
 * its deviceType field, while rejected codes and failed requests schedule a delayed rescan. The
 * camera runs from onStart to onStop while camera permission is held.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.view.PreviewView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.net.ResultChecker;
import app.net.SessionManager;
import app.ui.adapter.MapFactory;
import app.util.StringUtils;

import java.util.HashMap;

public class DeviceScanCodeActivity extends BaseActivity implements CameraScan.OnScanResultCallback {
    private static final String TAG = DeviceScanCodeActivity.class.getName();

    public static final int REQUEST_CODE = 0;

    /**
     * 绑定设备的类型
     */
    private DeviceType deviceType;
    /**
     * 是否是扫一扫绑定设备
     */
    private boolean scanDeviceType;
    /**
     * Serial from the last accepted scan; it is set before any network request is made and read by
     * goNextStep.
     */
    private String deviceId;

    /**
     * Type tag from the intent extra "device_type_str"; initData uses it to set deviceType, and
     * onClick passes it on unchanged to the manual-entry screen.
     */
    private String deviceTypeStr;

    /**
     * 相机帮助类
     */
    private CameraScan captureManager;
    /**
     * 相机拍摄界面
     */
    private PreviewView previewView;

    @Override
    protected int setContentById() {
        return R.layout.activity_device_scan_code;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setTransparentStatusBar(256);
        deviceTypeStr = getIntent().getStringExtra("device_type_str");
    }

    /*
    初始化控件
     */
    @Override
    protected void initView() {
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.nav_btn_w_back_n, "", "");
        commonNavBar.setOnNavBarClick(new NavBarClickListener(this));
        previewView = viewUtils.getView(R.id.pv_camera);
        viewUtils.getView(R.id.tv_manual_enter).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // In scan-type mode deviceType stays null here and is filled in later by
        // onDeviceTypeResult from the server's answer; otherwise it comes from the intent tag, and
        // it stays null when that tag is empty.
        scanDeviceType = getIntent().getBooleanExtra("scan_device_type",false);
        if (!scanDeviceType && !StringUtils.isEmpty(deviceTypeStr)){
            deviceType = DeviceType.getDeviceType(deviceTypeStr);
        }
        // The camera helper is bound to the preview view with this activity as its result
        // listener; the camera itself starts only in onStart or after a permission grant.
        DefaultCameraScan captureManager = new DefaultCameraScan(this, previewView);
        this.captureManager = captureManager;
        captureManager.setOnScanResultCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_manual_enter){
            Intent intent ;
            // The manual-entry link opens the device list in scan-type mode, and otherwise opens
            // the manual serial screen with the intent's type tag.
            if (scanDeviceType){
                intent = new Intent(this,DeviceListActivity.class);
            } else {
                intent = new Intent(this, DeviceScanCodeManualActivity.class);
                intent.putExtra("device_type_str", deviceTypeStr);
            }
            startActivity(intent);
        }
    }

    /**
     * 扫描结果的回调
     * @param result 扫描结果
     */
    @Override
    public boolean onScanResultCallback(final Result result) {
        // Analysis is switched off before validation so that no more frames are reported while
        // this code is handled; the rejection paths below turn it back on later through
        // scheduleRestartScan.
        String scanText = result.getText();
        LogAppUtils.debug("扫码结果 result: "+scanText);
        // 连发多次，停止识别
        captureManager.setAnalyzeImage(false);
        // 格式校验
        if (StringUtils.isEmpty(scanText) || !StringMatchUtils.isMatchTargetPattern(scanText, "^[0-9A-Za-z]+$")) {
            // Example: "AB12CD" matches the pattern, while "AB-12", "AB 12" or an empty text fail
            // and end up here.
            showToast(getString(R.string.connect_scan_wrong_format));
            // 安排重新扫描动作（延迟2s）
            scheduleRestartScan();
            return true;
        }
        deviceId = result.getText().trim();
        if (scanDeviceType){
            // 查询设备类型
            showLoadingDialog();
            // The listener is built with 0 for this device-type lookup, and with 1 for the
            // guide-picture request in onDeviceTypeResult.
            DeviceApi.getInstance().getDeviceConfig(TAG, deviceId, new ScanCodeNetListener(this, 0));
        } else {
            // The type is already known from the intent, so no server lookup is needed.
            goNextStep();
        }
        return true;
    }

    /**
     * Routes by deviceType. I9P-series and gateway types first request the device config for the
     * scanned serial. Any other known type is stored in the session and opens scene selection with
     * the serial and IS_BIND set, then this screen closes. A null type only shows a message.
     */
    private void goNextStep(){
        if (deviceType != null) {
            if (DeviceType.isI9PSeries(deviceType)
                    || DeviceType.isGateway(deviceType)){
                // I9P 系列和网关需先查询设备配置
                String serialCopy = deviceId;
                showLoadingDialog();
                DeviceApi.getInstance().getDeviceConfig(TAG,serialCopy,new DelayedSwitchCallback(this, serialCopy));
            } else {
                SessionManager.getInstance().setUser(deviceType);
                Intent intent = new Intent(this, SelectSceneActivity.class);
                intent.putExtra("intent_string", deviceId);
                intent.putExtra("IS_BIND",true);
                startActivity(intent);
                finish();
            }
        } else {
            showToast(getString(R.string.global_device_type_null));
        }

    }

    /**
     * Handles the server's device-type answer for a scanned serial. The type is read from
     * data.device_type. Gateway, I9P, G3 and scan-code-add types go on through goNextStep, and
     * every other type requests its guide picture using the same tag. The loading dialog stays up
     * across that follow-up request and is dismissed by onGuidePicResult. An empty type or a
     * failed request dismisses it and schedules a rescan.
     */
    public static void onDeviceTypeResult(DeviceScanCodeActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            HashMap<String, Object> data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            String deviceTypeStr = ResultUtils.getStringFromResult(data, "device_type");
            if (!TextUtils.isEmpty(deviceTypeStr)) {
                activity.deviceType = DeviceType.getDeviceType(deviceTypeStr);
                if (DeviceType.isGateway(activity.deviceType)
                        || DeviceType.isI9PSeries(activity.deviceType)
                        || DeviceType.isG3Series(activity.deviceType)
                        || DeviceType.isScanCodeAdd(activity.deviceType)) {
                    activity.goNextStep();
                } else {
                    // 其他类型先查询接入指引图片
                    DeviceApi deviceApi = DeviceApi.getInstance();
                    AsyncTaskUtils.OnNetReturnListener[] listeners = {new ScanCodeNetListener(activity, 1)};
                    HashMap params = MapFactory.newSingleEntryMap(deviceApi, "device_type", deviceTypeStr);
                    deviceApi.requestGet(TAG, deviceApi.deviceCatesDetailUrl, params, listeners);
                }
            } else {
                activity.dismissLoadingDialog();
                // 安排重新扫描动作（延迟2s）
                activity.scheduleRestartScan();
            }
        } else {
            activity.dismissLoadingDialog();
            activity.showToast(type.getMessage());
            // 安排重新扫描动作（延迟2s）
            activity.scheduleRestartScan();
        }
    }

    /**
     * 设备绑定接入指引图片回调
     *
     * @param entity 请求结果
     * @param type   成功与否
     */
    public static void onGuidePicResult(DeviceScanCodeActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            HashMap<String, Object> data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            String url = ResultUtils.getStringFromResult(data, "guide_pic");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("intent_string", url);
                activity.startActivity(intent);
            } else {
                // 安排重新扫描动作（延迟2s）
                activity.scheduleRestartScan();
            }
        } else {
            activity.showToast(type.getMessage());
            // 安排重新扫描动作（延迟2s）
            activity.scheduleRestartScan();
        }
    }

    /**
     * 设备绑定检查回调
     *
     * @param entity 请求结果
     * @param type 成功与否
     */
    public static void onBindCheckResult(DeviceScanCodeActivity activity, NetEntity entity, String serialNumber, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            if (ResultChecker.isResultEqual(entity, "is_bind", "0")) {
                if (DeviceType.isGateway(activity.deviceType)) {
                    SessionManager.getInstance().setUser(activity.deviceType);
                    Intent intent = new Intent(activity, SelectSceneActivity.class);
                    intent.putExtra("intent_string", serialNumber);
                    intent.putExtra("IS_BIND", true);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, DeviceNetCfgActivity.class);
                    intent.putExtra("intent_string", serialNumber);
                    intent.putExtra("device_type_str", activity.deviceType.getDeviceTAG());
                    activity.startActivity(intent);
                }
            } else {
                activity.showToast(activity.getString(R.string.connect_bind_fail_bound));
                activity.scheduleRestartScan();
            }
        } else {
            activity.showToast(type.getMessage());
            activity.scheduleRestartScan();
        }
    }

    /**
     * 安排设备扫码动作（延迟2s）
     */
    private void scheduleRestartScan() {
        // A new handler on the main looper runs the runnable 2000 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityDispatchRunnable(this), 2000L);
    }

    /**
     * 重启扫码
     */
    public static void resumeScanning(DeviceScanCodeActivity activity) {
        activity.captureManager.setAnalyzeImage(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one passed to isPermissionGranted in onStart. The camera
        // starts only when the first result is a grant, and the null check skips the start when
        // the helper does not exist yet.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (captureManager != null) {
                ((DefaultCameraScan) captureManager).startCamera();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting here and stopping in onStop ties the camera to the screen being visible, so it
        // starts again each time the screen returns.
        if (isPermissionGranted(1, Manifest.permission.CAMERA)) {
            if (captureManager != null) {
                ((DefaultCameraScan) captureManager).startCamera();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (captureManager != null) {
            ((DefaultCameraScan) captureManager).stopCamera();
        }
    }
}
