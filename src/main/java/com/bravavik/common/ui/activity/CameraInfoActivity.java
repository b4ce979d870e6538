/*
 * Shows and edits the details of one device, which arrives as a serialized DeviceBean in the
 * starting intent. initData hides or relabels rows by device type. onResume loads data either
 * through a single device-config call or through a field sync, and the static handlers pass either
 * result to showDeviceInfo. For an online device, showDeviceInfo then asks for a firmware check,
 * and that check fills the version fields that onClick reads before offering an upgrade. Renaming
 * goes through an EditDialog, and leaving by back or by the nav bar hands the camera name back to
 * the caller under the same extra key.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;
import com.bravavik.common.widget.CommonNavBar.NavBarItem;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.FirmwareUpgradeManager;
import app.ui.adapter.MapFactory;
import app.util.StringUtils;
import dialog.EditDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 摄像头信息编辑
 */
public class CameraInfoActivity extends BaseActivity {

    /**
     * Used as the request tag for every DeviceApi call made in this class.
     */
    public static final String TAG = CameraInfoActivity.class.getName();
    /**
     * Set from the intent in initData; nearly every method reads it, so it must be non-null before
     * onResume or any click.
     */
    DeviceBean device;
    EntryView cameraEditView;
    private EditDialog nameEditDialog;
    /**
     * Filled only by a successful firmware check in onFirmwareVersionResult and passed to the
     * upgrade dialog in onClick; the local currentVersion inside showDeviceInfo is a separate
     * variable.
     */
    private String currentVersion, updateDescription;
    /**
     * An empty latestVersion makes a version-row click request the check again instead of opening
     * the upgrade dialog; updateStatus "2" stops the click with the latest-version hint, while "0"
     * or "1" show the row's dot.
     */
    String latestVersion, updateStatus;

    /**
     * Handles the field-sync result: on success the map under "data" goes to showDeviceInfo; on
     * failure the error toast appears only when neither the device type nor a present child type
     * is virtual, so virtual devices fail without a message.
     */
    public static void onDeviceDataResult(CameraInfoActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.showDeviceInfo(ResultUtils.getMapFromResult(entity.getResultMap(), "data"));
        } else if (!DeviceType.isVirtualDevice(activity.device.getDeviceType())
                && (activity.device.getChildDeviceType() == null
                || !DeviceType.isVirtualDevice(activity.device.getChildDeviceType()))) {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Only the first left item reacts, ending the screen the same way as the back key.
     */
    public static void onNavBarClick(CameraInfoActivity activity, NavBarItem item) {
        if (item == NavBarItem.LEFT_FIRST) {
            activity.finishWithCameraName();
        }
    }

    /**
     * Handles the device-config result; the loading dialog is closed in both cases, and every
     * failure is toasted with no virtual-device exception.
     */
    public static void onDeviceConfigResult(CameraInfoActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> resultMap = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            // Copies firmware_version into current_version because showDeviceInfo fills the
            // version row only from the current_version key.
            resultMap.put("current_version", ResultUtils.getStringFromResult(resultMap, "firmware_version"));
            activity.showDeviceInfo(resultMap);
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Handles the firmware check; it returns at once if the activity is finishing, so no views or
     * toasts are touched after it closes.
     */
    public static void onFirmwareVersionResult(CameraInfoActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (activity.isFinishing()) {
            return;
        }
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.dismissLoadingDialog();
            activity.currentVersion = ResultUtils.getStringFromResult(entity.getResultMap(), "current_version");
            activity.latestVersion = ResultUtils.getStringFromResult(entity.getResultMap(), "latest_version");
            activity.updateDescription = ResultUtils.getStringFromResult(entity.getResultMap(), "update_description");
            activity.updateStatus = ResultUtils.getStringFromResult(entity.getResultMap(), "update_status");
            EntryView versionView = activity.viewUtils.<EntryView>getView(R.id.ev_device_version);
            String version = activity.currentVersion;
            // Keeps the text after the last underscore, e.g. "abc_1.2.3" gives "1.2.3"; with no
            // underscore lastIndexOf is -1, so the whole string stays.
            versionView.setRightMoreText(version.substring(version.lastIndexOf("_") + 1));
            // The update dot shows only for status "0" or "1"; any other status hides it.
            activity.viewUtils.<EntryView>getView(R.id.ev_device_version)
                    .setRightDotShow("0".equals(activity.updateStatus) || "1".equals(activity.updateStatus));
        } else if (!DeviceType.isVirtualDevice(activity.device.getDeviceType())
                && (activity.device.getChildDeviceType() == null
                || !DeviceType.isVirtualDevice(activity.device.getChildDeviceType()))) {
            String message = type.getMessage();
            // The generic firmware-version failure text is swapped for the upgrade-version failure
            // text; any other message is shown unchanged.
            activity.showToast(message.equals(activity.getResources().getString(R.string.device_get_firmware_version_fail))
                    ? activity.getResources().getString(R.string.device_get_firmware_upgrade_version_fail) : message);
        }
    }

    /**
     * Returns whatever name device holds at close time as RESULT_OK under the key intent_string,
     * the same key used to receive the DeviceBean.
     */
    private void finishWithCameraName() {
        final Intent intent = new Intent();
        intent.putExtra("intent_string", device.getCameraName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back and the nav-bar left button both end through finishWithCameraName, so both routes hand
     * the name back.
     */
    @Override
    public void onBackPressed() {
        finishWithCameraName();
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_camera_info;
    }

    /**
     * Asks for the firmware check for the child id when one exists, else for the camera id; the
     * listed types are skipped, so their version fields are not refreshed by a check.
     */
    private void requestDeviceInfo() {
        if (DeviceType.isPHSeries(device.getDeviceType()) ||
                DeviceType.isInfraredChildDevice(device.getDeviceOrChildType()) ||
                DeviceType.isBleLockSeries(device.getDeviceType()) ||
                DeviceType.isGatewayChildDevice(device.getDeviceOrChildType()) ||
                DeviceType.isLight(device.getDeviceOrChildType()) ||
                DeviceType.isCWLight(device.getDeviceType()) ||
                DeviceType.OneKey == device.getDeviceType()) {
            return;
        }
        DeviceApi deviceApi = DeviceApi.getInstance();
        String deviceId = TextUtils.isEmpty(device.getChildDeviceId()) ? device.getCameraId() : device.getChildDeviceId();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new CameraInfoNetListener(this, 1)};
        // Sends device_id as the single query parameter to the firmware check URL.
        HashMap params = MapFactory.newSingleEntryMap(deviceApi, "device_id", deviceId);
        deviceApi.requestGet(TAG, deviceApi.firmwareCheckUrl, params, listeners);
    }

    /**
     * Fills the info rows from a result map; both the config handler and the sync handler call it.
     */
    private void showDeviceInfo(Map<String, Object> resultMap) {
        // A child type with two connect ways, or one that is a gateway child, shows the type's own
        // tag; any other child type, and a device without a child, shows device_model from the
        // result.
        if (device.getChildDeviceType() != null) {
            if (DeviceType.hasTwoConnectWay(device.getChildDeviceType()) ||
                    DeviceType.isGatewayChildDevice(device.getChildDeviceType())) {
                viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceType).setRightMoreText(device.getChildDeviceType().getDeviceTAG());
            } else {
                viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceType).setRightMoreText(ResultUtils.getStringFromResult(resultMap, "device_model"));
            }
        } else {
            viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceType).setRightMoreText(ResultUtils.getStringFromResult(resultMap, "device_model"));
        }

        viewUtils.<EntryView>getView(R.id.DeviceInfo_CurrentWIFI).setRightMoreText(ResultUtils.getStringFromResult(resultMap, "wifi_name"));
        // The ID row uses local data: the child id when present, else the camera id, matching the
        // id sent in requests.
        viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceUUID).setRightMoreText(TextUtils.isEmpty(device.getChildDeviceId()) ?
                device.getCameraId() : device.getChildDeviceId());     // 设备ID
        viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceIP).setRightMoreText(ResultUtils.getStringFromResult(resultMap, "ip_address"));

        viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceMAC).setRightMoreText(
                ResultUtils.getStringFromResult(resultMap, "mac_address").toUpperCase());

        // wifi_strength maps to three labels: up to 15 is weak, 16 to 45 is middle, and above that
        // is high; e.g. "30" shows middle. An empty value leaves the row unchanged.
        String wifiStrengthStr = ResultUtils.getStringFromResult(resultMap, "wifi_strength");
        if (!StringUtils.isEmpty(wifiStrengthStr)) {
            final int wifiStrength = Integer.parseInt(wifiStrengthStr);
            viewUtils.<EntryView>getView(R.id.DeviceInfo_Signal).setRightMoreText(
                    getString(wifiStrength <= 15 ? R.string.device_signal_strength_weak
                            : wifiStrength <= 45 ? R.string.device_signal_strength_middle
                            : R.string.device_signal_strength_high));
        }

        // A missing current_version leaves the row's text as it was, so a value set earlier by the
        // firmware check is not cleared.
        String currentVersion = ResultUtils.getStringFromResult(resultMap, "current_version");
        if (!TextUtils.isEmpty(currentVersion)) {
            EntryView view = viewUtils.<EntryView>getView(R.id.ev_device_version);
            // 做截“_”处理
            String substring = currentVersion.substring(currentVersion.lastIndexOf("_") + 1);
            view.setRightMoreText(substring);
        }

        // Written even when empty; initData makes this row visible for isLockWithCatEye devices.
        String lockVersion = ResultUtils.getStringFromResult(resultMap, "lock_version");
        EntryView catEyeVersionView = viewUtils.<EntryView>getView(R.id.ev_cat_eye_version);
        catEyeVersionView.setRightMoreText(lockVersion);

        // Offline devices stop here, so no firmware check is sent and latestVersion keeps its
        // previous value.
        if (!device.isOnLine()) {
            return;
        }
        // 再次请求，查看是否有新版本
        requestDeviceInfo();
    }

    @Override
    protected void initData() {
        // The intent must carry a DeviceBean under intent_string; the branches below are tested in
        // order, and only the first match changes the rows.
        this.device = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        if (DeviceType.TMC1 == device.getDeviceType() ||
                DeviceType.G6 == device.getDeviceType() ||
                DeviceType.G7 == device.getDeviceType()) {
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
        } else if (DeviceType.isDoorbell(device.getDeviceType())) {     // 门铃
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceMAC, false);
            viewUtils.setVisible(R.id.DeviceInfo_Signal, true);
            viewUtils.<EntryView>getView(R.id.ev_device_version).setSingleMainText(getString(R.string.device_doorbell_firmware_version));
            viewUtils.<EntryView>getView(R.id.ev_device_version).setRightIconShow(false);
        } else if (DeviceType.D3P == device.getDeviceType()) {
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.<EntryView>getView(R.id.ev_device_version).setSingleMainText(getString(R.string.device_firmware_version));
            viewUtils.<EntryView>getView(R.id.ev_device_version).setRightIconShow(false);
        } else if (DeviceType.isI9Series(device.getDeviceType()) ||
                DeviceType.isBleLockSeries(device.getDeviceType())) {
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceUUID, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceMAC, false);
            viewUtils.setVisible(R.id.DeviceInfo_Signal, false);
            viewUtils.setVisible(R.id.ev_device_version, DeviceType.isBleLockSeries(device.getDeviceType()));
        } else if (DeviceType.isLockWithCatEye(device.getDeviceType())) {
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceMAC, false);
            viewUtils.setVisible(R.id.DeviceInfo_Signal, true);
            viewUtils.setVisible(R.id.ev_cat_eye_version, true);
            viewUtils.<EntryView>getView(R.id.ev_device_version).setSingleMainText(getString(R.string.device_cat_eye_upgrade));
        } else if (DeviceType.isI9PSeries(device.getDeviceType())) {
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceMAC, false);
            viewUtils.setVisible(R.id.DeviceInfo_Signal, false);
        } else if (DeviceType.OneKey == device.getDeviceType()) {
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.<EntryView>getView(R.id.ev_device_version).setSingleMainText(getString(R.string.device_firmware_version));
            viewUtils.<EntryView>getView(R.id.ev_device_version).setRightIconShow(false);
        } else if (DeviceType.isGateway(device.getDeviceType()) &&
                !DeviceType.isGatewayChildDevice(device.getChildDeviceType())) {     // 网关
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
        } else if (DeviceType.isGatewayChildDevice(device.getChildDeviceType())) {   // 网关关联设备
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceMAC, false);
            viewUtils.setVisible(R.id.DeviceInfo_Signal, false);
            viewUtils.<EntryView>getView(R.id.ev_device_version).setSingleMainText(getString(R.string.device_firmware_version));
            viewUtils.<EntryView>getView(R.id.ev_device_version).setRightIconShow(false);
        } else if (DeviceType.isInfraredChildDevice(device.getDeviceType())) {
            viewUtils.setVisible(R.id.v_bar, false);
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceUUID, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceMAC, false);
            viewUtils.setVisible(R.id.ev_device_version, false);
        } else if (DeviceType.isLightGroup(device.getDeviceType())) {
            viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceType).setRightMoreText(device.getDeviceType().getDeviceTAG());
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceUUID, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceIP, false);
            viewUtils.setVisible(R.id.DeviceInfo_DeviceMAC, false);
            viewUtils.setVisible(R.id.ev_device_version, false);
        } else if (DeviceType.is4GDevice(device.getDeviceType())) { // 4G设备iccid显示
            viewUtils.setVisible(R.id.DeviceInfo_4G_ICCID, true);
            viewUtils.setVisible(R.id.DeviceInfo_CurrentWIFI, false);
            viewUtils.setText(R.id.tv_ICCID_data, device.getFourGICCID());
        }

        // cameraEditView is assigned in initView, so initView has to run before this method.
        cameraEditView.setOnClickListener(this);

        // A child type's camera name takes priority over the device's own name.
        if (device.getChildDeviceType() != null) {
            cameraEditView.setRightMoreText(device.getChildDeviceType().getCameraName());
        } else {
            cameraEditView.setRightMoreText(device.getCameraName());
        }

        // Camera state "0" only adds a hint toast; loading still goes ahead in onResume.
        if ("0".equals(device.getCameraState())) {
            showToast(getString(R.string.device_hint_offline_no_info));
        }
    }

    @Override
    protected void initView() {
        // Both the version row and the name row route their clicks to this activity's onClick.
        viewUtils.setOnClickListener(R.id.ev_device_version, this);
        CommonNavBar navBar = viewUtils.getView(R.id.navBar);

        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,
                getString(R.string.device_info));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        cameraEditView = viewUtils.getView(R.id.ev_camera_edit);

        final TextView tvRightMore = cameraEditView.getTvRightMore();
        // Limits the name to one line about six ems wide, ending in an ellipsis when it is longer.
        tvRightMore.setMaxEms(6);
        tvRightMore.setMaxLines(1);
        tvRightMore.setEllipsize(TextUtils.TruncateAt.END);

        // Created once here and reused for every rename; onClick dismisses it before showing it
        // again.
        nameEditDialog = new EditDialog(StringMatchUtils.EditType.DEVICE_NAME, this,
                getString(R.string.global_name), null, null,
                getString(R.string.global_cancel), getString(R.string.global_confirm2), -1, -1,
                new RenameListener());
    }

    /**
     * The rename dialog's listener; the rename result reaches ActivityResultCallback with it.
     */
    class RenameListener implements EditDialog.EditListener {
        final CameraInfoActivity activity = CameraInfoActivity.this;

        @Override
        public void onRightConfirmed(String contentText) {
            // An empty name is refused with a toast, and nothing is sent.
            if (contentText.isEmpty()) {
                showToast(getString(R.string.hint_input_not_null));
                return;
            }
            // Renames the child when one is set, as chosen by getDeviceOrChildId, and passes the
            // new name on to the callback.
            DeviceApi.getInstance().renameDevice(TAG, device.getDeviceOrChildId(), contentText,
                    new DelayedSwitchCallback(this, contentText));
        }

        @Override
        public void onLeftConfirmed(String contentText) {
        }

        @Override
        public void wrongLengthTrigger(boolean overMaxCount) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ev_camera_edit) {
            nameEditDialog.dismissIfShowing();
            nameEditDialog.show();
        } else if (id == R.id.ev_device_version) {

            // The version row is gated in order: an offline toast, then silent returns for child
            // ids, the listed types and D3P, then a fresh check if no latest version is known, and
            // then the latest-version hint for status "2".
            if (!device.isOnLine()) {
                showToast(getString(R.string.global_device_has_offline));
                return;
            }
            // Any non-empty child id ends the click here, so child devices never open the upgrade
            // dialog.
            if (!TextUtils.isEmpty(device.getChildDeviceId()) ||
                    DeviceType.isPHSeries(device.getDeviceType()) ||
                    DeviceType.isBleLockSeries(device.getDeviceType()) ||
                    DeviceType.OneKey == device.getDeviceType()) {
                return;
            }
            if (DeviceType.D3P == device.getDeviceType()) { // d3p
                return;
            }
            if (TextUtils.isEmpty(latestVersion)) {
                requestDeviceInfo();
                return;
            }
            if ("2".equals(updateStatus)) {
                showToast(getString(R.string.device_hint_latest_version));
                return;
            }

            if (DeviceType.isI9MAX(device.getDeviceType())) {
                // 升级时判断电量
                String electricityValue = ProjectContext.sharedPreferUtils.getString("electricity_value");
                // For I9MAX the stored electricity_value must be above 25; e.g. "25" is blocked
                // with the low-power toast, while "26" goes on. An empty stored value skips this
                // check.
                if (!StringUtils.isEmpty(electricityValue) && (Integer.parseInt(electricityValue) <= 25)) {
                    showToast(getString(R.string.device_electricity_low_tip));
                    return;
                }
            }
            // The flag passed is true when the pact version is 3 or more; the upgrade dialog
            // always uses the camera id, not a child id.
            FirmwareUpgradeManager.getInstance().showDialog(this, device.getCameraId(),
                    device.getDeviceType(), currentVersion, latestVersion, updateDescription,
                    device.getPactVersion() >= 3, new CameraVersionCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These series send no request: the type row shows the type tag, and BLE locks show the
        // hardwareVersion extra as their firmware version.
        if (DeviceType.isI9Series(device.getDeviceType()) ||
                DeviceType.isBleLockSeries(device.getDeviceType())) {
            viewUtils.<EntryView>getView(R.id.DeviceInfo_DeviceType)
                    .setRightMoreText(device.getDeviceType().getDeviceTAG());
            if (DeviceType.isBleLockSeries(device.getDeviceType())) {
                viewUtils.<EntryView>getView(R.id.ev_device_version).setSingleMainText(
                        getString(R.string.device_firmware_version));
                viewUtils.<EntryView>getView(R.id.ev_device_version).setRightMoreText(
                        getIntent().getStringExtra("hardwareVersion"));
            }
        } else {
            String fieldNames;
            // Pact version 4 and above read everything with one config call; lower versions build
            // a field list for a sync.
            if (device.getPactVersion() >= 4) {
                showLoadingDialog();
                DeviceApi.getInstance().getDeviceConfig(TAG, TextUtils.isEmpty(device.getChildDeviceId()) ?
                        device.getCameraId() : device.getChildDeviceId(), new CameraInfoNetListener(this, 0));
            } else {
                if (DeviceType.isGateway(device.getDeviceType()) && device.getChildDeviceType() == null) {
                    // A gateway with no child type requests its own model, IP, MAC and current
                    // version.
                    fieldNames = CommandBuilder.buildSubdevIdList("", new String[]{"device_model", "ip_address", "mac_address", "current_version"});
                } else if (DeviceType.isI9MAX(device.getDeviceType()) || DeviceType.isI10MSeries(device.getDeviceType())) {
                    if (DeviceType.useOldProxy(device.getDeviceType())) {
                        fieldNames = CommandBuilder.getSimpleField("device_model", "wifi_strength", "lock_version", "current_version");
                    } else {
                        fieldNames = CommandBuilder.buildSubdevIdList("",
                                new String[]{"device_model", "wifi_strength", "lock_version", "current_version"});
                    }
                } else {
                    // A gateway child is addressed by its child id; useOldProxy chooses the older
                    // command form.
                    if (DeviceType.isGateway(device.getDeviceType()) && DeviceType.isGatewayChildDevice(device.getChildDeviceType())) {
                        if (DeviceType.useOldProxy(device.getDeviceType())) {
                            fieldNames = CommandBuilder.getGatewayDeviceStatus(device.getChildDeviceId(),
                                    Arrays.asList("device_model", "current_version"));
                        } else {
                            fieldNames = CommandBuilder.buildSubdevIdList(device.getChildDeviceId(),
                                    new String[]{"device_model", "current_version"});
                        }
                    } else {
                        // A LOCK child also asks for wifi_strength, which showDeviceInfo turns
                        // into a signal label.
                        if (device.getChildDeviceType() != null && DeviceType.LOCK == device.getChildDeviceType()) {
                            fieldNames = CommandBuilder.getGatewayDeviceStatus(device.getChildDeviceId(),
                                    Arrays.asList("wifi_strength", "device_model", "current_version"));
                        } else {
                            if (DeviceType.isRadarSensor(device.getDeviceType())) {
                                fieldNames = CommandBuilder.buildSubdevIdList("", new String[]{"ip_address", "mac_address", "wifi_name", "device_model", "current_version"});
                            } else {
                                if (DeviceType.camNewProxy(device.getDeviceType())) {
                                    fieldNames = CommandBuilder.buildSubdevIdList("", new String[]{"ip_address", "mac_address", "wifi_name", "device_model", "current_version"});
                                } else if (DeviceType.isCWLight(device.getDeviceType())) {
                                    // CWLight and the final default request mcu_version instead of
                                    // current_version, with CWLight using the gdc array form.
                                    fieldNames = CommandBuilder.buildGdcArray("ip_address", "mac_address", "wifi_name", "device_model", "mcu_version");
                                } else {
                                    fieldNames = CommandBuilder.getSimpleField("ip_address", "mac_address", "wifi_name", "device_model", "mcu_version");
                                }
                            }
                        }
                    }
                }
                // Light groups return before the loading dialog and the request, so their rows
                // keep only what initData set.
                if (DeviceType.isLightGroup(device.getDeviceType())) return;

                showLoadingDialog();
                DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), fieldNames, new CameraInfoNetListener(this, 2));
            }
        }
    }
}
