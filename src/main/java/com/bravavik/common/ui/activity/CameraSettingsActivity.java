/*
 * Camera settings screen. initView reads the camera from the intent, wires each row's click and
 * switch listeners, and hides owner-only rows for a shared camera. initData then sends up to four
 * reads, told apart by the CameraSettingsNetListener mode numbers 0 to 3. Switch toggles and
 * list-dialog choices upload one data point each, and the static handlers update the row only when
 * the reply is SUCCESS. Unbinding goes from a dialog callback to unbind, then to mode 4, and ends
 * in onDeviceDeleted. Every method reads device, so nothing here may run before initView has set
 * it.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import com.galsania.avlib.basemedia.MediaControl;
import device.model.LinkInfo;
import device.model.TfCardInfo;
import player.FetchCallback;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.LinkController;
import app.ui.adapter.NetReturnHandler;
import app.util.DialogManager;
import db.CameraDbHelper;
import dialog.FunctionsDialog;

/**
 * Settings of one camera (opened with "intent_bean" = its DeviceBean): device info, Wi-Fi, move
 * tracking and warm light switches, night mode, screen indicator, detection (a station camera's
 * alarm mode), sound-and-light alarm, timed alert, the desk's sitting check, TF card, network
 * check, cloud storage state, and unbinding. Replies come back through CameraSettingsNetListener,
 * NetReturnHandler, SettingsNetReturnListener and CameraUnbindCallback.
 */
public class CameraSettingsActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    /**
     * Passed as the request tag on every DeviceApi call made by this screen and its inner
     * listener.
     */
    public static final String TAG = CameraSettingsActivity.class.getName();

    private DeviceBean device;
    /**
     * Tag of the item last chosen in a list dialog (see CameraSettingsItem) and the entry showing
     * its title.
     */
    public String tag;
    public EntryView rightItem;

    @Override
    protected int setContentById() {
        return R.layout.activity_camera_settings;
    }

    @Override
    protected void initView() {
        // Every later step dereferences device, so the screen cannot work without this extra.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.device_setting));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        ((EntryView) viewUtils.getView(R.id.camera_setting_move_track)).setSwitchCheckListener(this);
        ((EntryView) viewUtils.getView(R.id.camera_settings_warm_light)).setSwitchCheckListener(this);
        // The move track row has both a switch listener and a click listener. onSwitchCheckChanged
        // and onClick each branch on the view id, so the switch and the row body lead to different
        // actions.
        viewUtils.setOnClickListener(R.id.camera_setting_move_track, this);
        viewUtils.setOnClickListener(R.id.camera_settings_info_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_reset_wifi_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_night_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_indicate_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_detection_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_tf_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_network_lay, this);
        viewUtils.setOnClickListener(R.id.tv_delete_devices, this);
        viewUtils.setOnClickListener(R.id.camera_settings_sound_light_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_time_alert_lay, this);
        viewUtils.setOnClickListener(R.id.camera_settings_sitting_lay, this);
        // A shared camera can only be removed from this account; its settings stay with the owner.
        boolean owner = !device.getIsShare();
        // Cloud control also depends on the device type, so an owner can still have this row
        // hidden.
        viewUtils.setVisible(R.id.camera_setting_move_track, owner && DeviceType.hasCloudCtrl(device.getDeviceType()));
        viewUtils.setVisible(R.id.camera_settings_warm_light, owner);
        viewUtils.setVisible(R.id.camera_settings_reset_wifi_lay, owner);
        viewUtils.setVisible(R.id.camera_settings_night_lay, owner);
        viewUtils.setVisible(R.id.camera_settings_indicate_lay, owner);
        viewUtils.setVisible(R.id.camera_settings_detection_lay, owner);
        viewUtils.setVisible(R.id.camera_settings_tf_lay, owner);
        // A weather station's camera (RA2) has the sound-and-light alarm and the timed alert; the desk its sitting check.
        viewUtils.setVisible(R.id.camera_settings_sound_light_lay, owner && "RA2".equals(device.getTypeId()));
        viewUtils.setVisible(R.id.camera_settings_time_alert_lay, owner && "RA2".equals(device.getTypeId()));
        viewUtils.setVisible(R.id.camera_settings_sitting_lay, owner && DeviceType.SD1 == device.getDeviceType());
    }

    @Override
    protected void initData() {
        String cameraId = device.getCameraId();
        DeviceApi api = DeviceApi.getInstance();
        // The mode number tells the shared listener class which reply this is; 0 and 1 are sent
        // for every camera, including a shared one.
        api.getDeviceConfig(TAG, cameraId, new CameraSettingsNetListener(this, 0));
        api.getDeviceNotice(TAG, cameraId, new CameraSettingsNetListener(this, 1));
        // The synced data points only feed rows that initView hides for a shared camera, so they
        // are not requested for one.
        if (!device.getIsShare()) {
            api.syncDeviceData(TAG, device.getDeviceOrChildId(),
                    CommandBuilder.buildSubdevIdList("", new String[]{"move_track_switch", "light_switch"}), new CameraSettingsNetListener(this, 2));
            api.syncDeviceData(TAG, device.getDeviceOrChildId(),
                    CommandBuilder.buildSubdevIdList("", new String[]{"night_view_model"}), new CameraSettingsNetListener(this, 3));
        }
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        // The loading dialog opens before either upload and is closed by the reply handler.
        showLoadingDialog();
        if (view.getId() == R.id.camera_setting_move_track) {
            // NetReturnHandler carries the key, the requested state and the row, so
            // onSwitchSetResult can set the row to that state once the camera accepts it. Checked
            // true is sent as 1, false as 0.
            DeviceApi.getInstance().uploadDeviceData(TAG, device.getDeviceOrChildId(),
                    CommandBuilder.buildSingle("move_track_switch", isChecked ? 1 : 0),
                    new NetReturnHandler(this, "move_track_switch", isChecked, view));
        } else if (view.getId() == R.id.camera_settings_warm_light) {
            // The requested state travels with the listener, so the reply can set the warm light
            // switch to it.
            DeviceApi.getInstance().uploadDeviceData(TAG, device.getDeviceOrChildId(),
                    CommandBuilder.buildSingle("light_switch", isChecked ? 1 : 0), new SettingsNetReturnListener(this, isChecked));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This stays null for the TF card and unbind rows, which start their own asynchronous
        // flows instead of a plain page.
        Intent intent = null;
        if (id == R.id.camera_setting_move_track) {
            // The row opens the cloud control page (tracking, cruise, sound location); its switch
            // only turns tracking on or off.
            intent = new Intent(this, SwitchActivity.class);
            intent.putExtra("intent_string", device);
        } else if (id == R.id.camera_settings_info_lay) {
            intent = new Intent(this, CameraInfoActivity.class);
            intent.putExtra("intent_string", device);
        } else if (id == R.id.camera_settings_reset_wifi_lay) {
            intent = new Intent(this, DeviceWifiSetActivity.class);
            intent.putExtra("reset_wifi", true);
            intent.putExtra("intent_string", device.getCameraId());
        } else if (id == R.id.camera_settings_night_lay) {
            intent = new Intent(this, NightModeActivity.class);
            intent.putExtra("intent_bean", device);
        } else if (id == R.id.camera_settings_indicate_lay) {
            intent = new Intent(this, FrameIndicateActivity.class);
            intent.putExtra("intent_string", device);
        } else if (id == R.id.camera_settings_detection_lay) {
            // The check order matters. A TMC1 device gets the temperature page whatever its type
            // id. Otherwise a type id of RA2 gets the alarm page, and anything else the common
            // detection page.
            intent = new Intent(this, DeviceType.TMC1 == device.getDeviceType() ? TemperaDetectionNotifyActivity.class
                    : "RA2".equals(device.getTypeId()) ? AlarmActivity.class : DetectionNotifyActivity.class);
            intent.putExtra("intent_bean", device);
        } else if (id == R.id.camera_settings_tf_lay) {
            openTfSettings();
        } else if (id == R.id.camera_settings_sound_light_lay) {
            intent = new Intent(this, SoundLightAlarmActivity.class);
            intent.putExtra("intent_bean", device);
        } else if (id == R.id.camera_settings_time_alert_lay) {
            intent = new Intent(this, TimeAlertActivity.class);
            intent.putExtra("intent_bean", device);
        } else if (id == R.id.camera_settings_sitting_lay) {
            intent = new Intent(this, SmartDeskSittingActivity.class);
            intent.putExtra("intent_bean", device);
        } else if (id == R.id.camera_settings_network_lay) {
            intent = new Intent(this, NetworkSpeedActivity.class);
            intent.putExtra("intent_bean", device);
        } else if (id == R.id.tv_delete_devices) {
            // Shared camera: a plain confirm dialog, whose callback is built with mode 1. Owner: a
            // delete dialog with a check box, whose callback is built with mode 0.
            if (device.getIsShare()) {
                DialogManager.getInstance().showTitledDialog(this, getString(R.string.device_unbind_title),
                        getString(R.string.device_unbind_content), getString(R.string.global_cancel),
                        getString(R.string.global_confirm), new CameraUnbindCallback(this, 1));
            } else {
                DialogManager.getInstance().showDeleteDialog(this, getString(R.string.device_unbind_title),
                        getString(R.string.device_unbind_cloud), getString(R.string.device_unbind_cloud_check),
                        new CameraUnbindCallback(this, 0));
            }
        }
        // Starting the page only here lets each branch just pick its target.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The TF-card page needs the card's state, read from the camera over its P2P link.
     */
    private void openTfSettings() {
        // The camera's password comes from the local device table. A missing or empty value makes
        // TextUtils.isEmpty true, and a fixed default is used instead.
        Object stored = new CameraDbHelper(this).queryDeviceMap(device.getCameraId()).get("devicePwd");
        final String password = TextUtils.isEmpty((String) stored) ? "123456" : (String) stored;
        showLoadingDialog();
        // There are two steps, each done only after the previous one succeeds: open the link, then
        // read the TF card info over it. Both failure paths close the loading dialog and show the
        // same retry toast.
        LinkController.getInstance().startLink(device.getCameraId(), false, new FetchCallback<LinkInfo>() {
            @Override
            public void success(LinkInfo linkInfo) {
                MediaControl.getInstance().getTFInfo(device.getCameraId(), password, new FetchCallback<TfCardInfo>() {
                    @Override
                    public void success(TfCardInfo tfCardInfo) {
                        dismissLoadingDialog();
                        Intent intent = new Intent(CameraSettingsActivity.this, NewTFInfoActivity.class);
                        // The TF page gets both the card info and the camera.
                        intent.putExtra("intent_bean", tfCardInfo);
                        intent.putExtra("CAMERA", device);
                        startActivity(intent);
                    }

                    @Override
                    public void fail(long error, String msg) {
                        dismissLoadingDialog();
                        showToastById(R.string.global_load_fail_retry);
                    }
                });
            }

            @Override
            public void fail(long error, String msg) {
                dismissLoadingDialog();
                showToastById(R.string.global_load_fail_retry);
            }
        });
    }

    /**
     * Unbinds the camera (evict: also clear its cloud records); the local record goes once the server accepts it.
     */
    private void unbind(boolean evict) {
        showLoadingDialog();
        // The reply comes to the mode 4 listener. The loading dialog shown here is closed in
        // onDeviceDeleted.
        DeviceApi.getInstance().clearDeviceMessages(TAG, device.getCameraId(), false, evict, new CameraSettingsNetListener(this, 4));
    }

    public static void onNavBarClick(CameraSettingsActivity activity, CommonNavBar.NavBarItem item) {
        // Only the left-first item (the back icon) does anything; other nav bar items are ignored.
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        }
    }

    /**
     * Owner's unbind dialog: the right button unbinds, the check box also clears the cloud records.
     */
    public static void onMoveTrackDialogClick(CameraSettingsActivity activity, DialogManager.ButtonPosition position, boolean checked) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.unbind(checked);
        }
    }

    public static void onRightSwitchClick(CameraSettingsActivity activity, DialogManager.ButtonPosition position, boolean checked) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.unbind(checked);
        }
    }

    /**
     * Shared camera: the right button removes it from this account.
     */
    public static void onGatewayUnbindClick(CameraSettingsActivity activity, DialogManager.ButtonPosition position) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.unbind(false);
        }
    }

    public static void onDeviceDeleted(CameraSettingsActivity activity, Cfg.OperationResultType type) {
        // The loading dialog is closed on both outcomes before the result is checked.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            // Local cleanup runs in this order: remove the stored camera row, stop its link, then
            // broadcast a "camera_del" entity carrying the camera id so other screens can drop it.
            new CameraDbHelper(activity).deleteDevice(activity.device.getCameraId());
            LinkController.getInstance().stopLink(activity.device.getCameraId());
            NetEntity entity = new NetEntity("camera_del");
            entity.setResultString(activity.device.getCameraId());
            BaseContext.instance.sendBroadcast(entity);
            activity.setResult(Activity.RESULT_OK);
            // Home is started before all other activities are finished, so the user lands on Home
            // and this settings stack is gone.
            activity.startActivity(new Intent(activity, HomeActivity.class));
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
        } else {
            // On failure the camera and its local record are left untouched, and only the server's
            // message is shown.
            activity.showToast(type.getMessage());
        }
    }

    /**
     * night_view_model: 0 off, 1 auto, 2 full colour, 3 intelligent.
     */
    public static void onNightViewResult(CameraSettingsActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            // If the reply has no night_view_model key, the row's text is left as it was.
            Map<String, Object> data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            if (data.get("night_view_model") != null) {
                int mode = ResultUtils.getIntFromResult(data, "night_view_model");
                ((EntryView) activity.viewUtils.getView(R.id.camera_settings_night_lay))
                        .setRightMoreText(activity.getString(mode == 0 ? R.string.global_close : R.string.global_open));
            }
        }
    }

    /**
     * ts_status 1 is an active cloud storage plan, ts_expire 1 an expired one.
     */
    public static void onCloudInfoResult(CameraSettingsActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            int state;
            // Expiry is checked first, so ts_expire 1 shows "expired" even when ts_status is "1".
            // ts_status is compared as a string, so only exactly "1" counts as available.
            if (ResultUtils.getIntFromResult(entity.getResultMap(), "ts_expire") == 1) {
                state = R.string.device_cloud_expired;
            } else if ("1".equals(ResultUtils.getStringFromResult(entity.getResultMap(), "ts_status"))) {
                state = R.string.device_cloud_available;
            } else {
                state = R.string.device_cloud_not_available;
            }
            ((EntryView) activity.viewUtils.getView(R.id.camera_settings_cloud_lay)).setRightMoreText(activity.getString(state));
        }
    }

    /**
     * A switch takes the requested state only when the camera accepted it.
     */
    public static void onSwitchSetResult(CameraSettingsActivity activity, String key, Object value, View view, Cfg.OperationResultType type) {
        // The dialog is closed first, whatever the outcome.
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            ((EntryView) view).setSwitchChecked(Boolean.TRUE.equals(value));
        } else {
            // On failure this handler only shows a toast and does not call setSwitchChecked.
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Result of the warm light switch.
     */
    public static void onUnbindResult(CameraSettingsActivity activity, boolean enabled, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            ((EntryView) activity.viewUtils.getView(R.id.camera_settings_warm_light)).setSwitchChecked(enabled);
        } else {
            // On failure this handler only shows a toast and does not call setSwitchChecked.
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Listener of a list dialog whose choice is written to the camera under key; the chosen tag
     * and title land in tag and rightItem once the camera accepts it.
     */
    public class CameraSettingsItem implements FunctionsDialog.FunctionsListener {
        /**
         * Held as an explicit reference so the callback built with this instance can reach the
         * screen.
         */
        public final CameraSettingsActivity outer = CameraSettingsActivity.this;
        private final String key;
        private final List<FunctionsDialog.FunctionItem> items;

        public CameraSettingsItem(String key, List<FunctionsDialog.FunctionItem> items) {
            this.key = key;
            this.items = items;
        }

        /**
         * The chosen item's tag is sent to the camera as a string under key.
         * ControlCommandCallback gets the item list and the position so it can read the chosen
         * item back on reply.
         */
        @Override
        public void onItemSelected(int position) {
            outer.showLoadingDialog();
            DeviceApi.getInstance().uploadDeviceData(TAG, device.getDeviceOrChildId(),
                    CommandBuilder.setSimpleFieldValue(key, String.valueOf(items.get(position).getTag())),
                    new ControlCommandCallback(this, items, position));
        }

        /**
         * Cancelling sends nothing and shows no loading dialog, so there is nothing to close.
         */
        @Override
        public void onCancel() {
        }
    }
}
