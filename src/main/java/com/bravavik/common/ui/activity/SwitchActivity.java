/*
 * Reads and sets a device's tracking and cruise switches, plus a sound-location switch on QT2
 * devices. initData queries the current switch values and the device notice. Each toggle in
 * onSwitchCheckChanged either sends a request or is rolled back. At most one of the three
 * functions may be on at a time: enabling one while another is on reverts that switch and shows a
 * toast. Track and sound commands are formatted one of two ways, depending on whether the device
 * type uses the new camera proxy.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.MapBuilder;
import app.util.DialogManager;

import java.util.HashMap;

public class SwitchActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    private static final String TAG = SwitchActivity.class.getName();
    public final static int DEFAULT_TYPE = 0;

    private DeviceBean device;

    @Override
    protected int setContentById() {
        return R.layout.activity_switch;
    }

    @Override
    protected void initData() {
        // New-proxy devices take a sub-device id list of field names, the others a simple field
        // list; both ask for the same two switches.
        String message = DeviceType.camNewProxy(device.getDeviceType()) ?
                CommandBuilder.buildSubdevIdList("", new String[]{"move_track_switch", "sound_track_switch"}) :
                CommandBuilder.getSimpleField("move_track_switch", "sound_track_switch");
        // Both requests use the same listener class and are told apart by the integer passed to
        // it.
        DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), message, new SwitchNetListener(this, 1));
        showLoadingDialog();

        DeviceApi.getInstance().getDeviceNotice(TAG, device.getCameraId(), new SwitchNetListener(this, 0));
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_string");

        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.setting_cloud_control));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        ((EntryView) viewUtils.getView(R.id.ev_track)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.ev_cruise)).setSwitchCheckListener(this);
        // The sound-location switch is shown and wired only for QT2 devices.
        if (DeviceType.isQT2(device.getDeviceType())) {
            viewUtils.setVisible(R.id.ev_voice_location, true);
            // 声音定位
            ((EntryView) viewUtils.getView(R.id.ev_voice_location)).setSwitchCheckListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the loading dialog, then uploads one field set to value (1 on, 0 off) in the format
     * the device's proxy expects; the callback is given both the command and the value.
     */
    private void sendSwitchCommand(String command, int value) {
        showLoadingDialog();
        String message = DeviceType.camNewProxy(device.getDeviceType()) ? CommandBuilder.buildMapFromArrays(new String[]{command}, value) : CommandBuilder.setSimpleFieldValue(command, value);
        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), message, new ControlCommandCallback(this, command, value));
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isCheck) {
        if (view.getId() == R.id.ev_track) {
            // Example: turning tracking on while cruise is on puts the tracking switch back to
            // off, shows a toast and sends nothing; turning any switch off is always sent.
            if (isCheck && (((EntryView) viewUtils.getView(R.id.ev_cruise)).getSwitchChecked() || ((EntryView) viewUtils.getView(R.id.ev_voice_location)).getSwitchChecked())) {
                ((EntryView) viewUtils.getView(R.id.ev_track)).setSwitchChecked(!isCheck);
                showToast(getString(R.string.global_one_function_a_time));
            } else {
                sendSwitchCommand("move_track_switch", isCheck ? 1 : 0);
            }
        } else if (view.getId() == R.id.ev_voice_location) {
            if (isCheck && (((EntryView) viewUtils.getView(R.id.ev_track)).getSwitchChecked() || ((EntryView) viewUtils.getView(R.id.ev_cruise)).getSwitchChecked())) {
                ((EntryView) viewUtils.getView(R.id.ev_voice_location)).setSwitchChecked(!isCheck);
                showToast(getString(R.string.global_one_function_a_time));
            } else {
                sendSwitchCommand("sound_track_switch", isCheck ? 1 : 0);
            }
        } else if (view.getId() == R.id.ev_cruise) {
            if (isCheck && (((EntryView) viewUtils.getView(R.id.ev_track)).getSwitchChecked() || ((EntryView) viewUtils.getView(R.id.ev_voice_location)).getSwitchChecked())) {
                ((EntryView) viewUtils.getView(R.id.ev_cruise)).setSwitchChecked(!isCheck);
                showToast(getString(R.string.global_one_function_a_time));
                return;
            }

            // Cruise is not a device field command: it is posted to the cruise URL with device_id
            // and cruise set to 1 or 0, and the handler is given that same value.
            DialogManager.getInstance().showLoadingDialog(this);
            ApiClient apiClient = DeviceApi.getInstance();
            HashMap map = MapBuilder.of("device_id", device.getCameraId());
            map.put("cruise", isCheck ? 1 : 0);
            apiClient.requestPost(TAG, apiClient.deviceCruiseUrl, map, new ConfigHandler(this, isCheck ? 1 : 0));
        }
    }
}
