/*
 * Shows a failed-bind screen whose help section and buttons depend on the device type string and
 * the from_gateway flag in the intent. initData reads both extras and may replace the default
 * sound-wave section with a scan-code, BLE lock, gateway or gateway-child section. onClick then
 * either opens a setup screen again with the same type and finishes, or closes earlier setup
 * screens, or calls finishAllOtherActivity with HomeActivity for cancel.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.norbenia.projectframe.utils.ActivityUtils;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import app.util.StringUtils;

public class BindFailActivity extends BaseActivity {

    private boolean fromGateway;
    private String deviceType;

    @Override
    protected int setContentById() {
        return R.layout.activity_bind_fail;
    }

    @Override
    protected void initView() {
        viewUtils.setOnClickListener(R.id.tv_connect_retry, this);
        viewUtils.setOnClickListener(R.id.tv_connect_cancel, this);
        viewUtils.setOnClickListener(R.id.tv_gateway_retry, this);
        viewUtils.setOnClickListener(R.id.tv_gateway_child_retry, this);
    }

    @Override
    protected void initData() {
        // Defaults to false, so the last branch in the type checks needs an explicit true.
        fromGateway = getIntent().getBooleanExtra("from_gateway", false);
        deviceType = getIntent().getStringExtra("device_type_str");
        // With no type string the sound-wave section stays as laid out and only the listeners from
        // initView are set.
        if (!StringUtils.isEmpty(deviceType)) {
            // The branches are tested in order and the first match wins, so for example a G3 type
            // never reaches the gateway checks.
            if (DeviceType.isG3Series(DeviceType.getDeviceType(deviceType))) {
                viewUtils.setVisible(R.id.in_sound_wave, false);
                viewUtils.setVisible(R.id.in_scan_code, true);
            } else if (DeviceType.isBleLockSeries(DeviceType.getDeviceType(deviceType))) {
                viewUtils.setVisible(R.id.in_sound_wave, false);
                viewUtils.setVisible(R.id.in_ble_lock, true);
                // The BLE lock buttons get listeners only when that section is shown.
                viewUtils.setOnClickListener(R.id.tv_ble_lock_retry, this);
                viewUtils.setOnClickListener(R.id.tv_ble_lock_cancel, this);
            } else if (DeviceType.isGateway(DeviceType.getDeviceType(deviceType))
                    || (!DeviceType.isPHSeries(DeviceType.getDeviceType(deviceType)) && !DeviceType.LOCK.getDeviceTAG().equals(deviceType)
                    && DeviceType.isI9PSeries(DeviceType.getDeviceType(deviceType)))) {
                // Reached for gateways and for I9P series types that are neither PH series nor
                // exactly the LOCK tag; LOCK and PH types fall to the gateway-child branch below.
                viewUtils.setVisible(R.id.in_sound_wave, false);
                viewUtils.setVisible(R.id.in_gateway, true);
            } else if (DeviceType.isGatewayChildDevice(DeviceType.getDeviceType(deviceType)) || DeviceType.LOCK.getDeviceTAG().equals(deviceType) || DeviceType.isPHSeries(DeviceType.getDeviceType(deviceType))) {
                viewUtils.setVisible(R.id.in_sound_wave, false);
                viewUtils.setVisible(R.id.in_gateway_child, true);
            } else if (fromGateway && DeviceType.hasTwoConnectWay(DeviceType.getDeviceType(deviceType))) {
                viewUtils.setVisible(R.id.in_sound_wave, false);
                viewUtils.setVisible(R.id.in_gateway_child, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_connect_retry) {
            // Gateway, gateway-child and I9P types restart from the scan-code screen with the same
            // type string; any other type closes the Wi-Fi QR-code and sonic-wave send screens
            // instead.
            if (DeviceType.isGateway(DeviceType.getDeviceType(deviceType))
                    || DeviceType.isGatewayChildDevice(DeviceType.getDeviceType(deviceType))
                    || DeviceType.isI9PSeries(DeviceType.getDeviceType(deviceType))) {
                Intent intent = new Intent(this, DeviceScanCodeActivity.class);
                intent.putExtra("device_type_str", deviceType);
                startActivity(intent);
                finish();
            } else {
                ActivityUtils.getInstanse().finishActivity(DeviceWifiQrCodeActivity.class);
                ActivityUtils.getInstanse().finishActivity(DeviceSonicWaveSendActivity.class);
            }
            // Both retry paths end here, so the first path calls finish twice.
            finish();
        } else if (view.getId() == R.id.tv_connect_cancel) {
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
        } else if (view.getId() == R.id.tv_gateway_retry) {
            Intent intent = new Intent(this, DeviceScanCodeActivity.class);
            intent.putExtra("device_type_str", deviceType);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.tv_gateway_child_retry) {
            // Gateway-child retry closes the gateway configuration screen as well as this one.
            ActivityUtils.getInstanse().finishActivity(SmartGatewayCfgActivity.class);
            finish();
        } else if (view.getId() == R.id.tv_ble_lock_retry) {
            Intent intent = new Intent(this, BleLockConnectedActivity.class);
            intent.putExtra("device_type_str", deviceType);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.tv_ble_lock_cancel) {
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
        }
    }
}
