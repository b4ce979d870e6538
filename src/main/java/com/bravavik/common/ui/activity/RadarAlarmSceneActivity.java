/*
 * Shows either the radar alarm settings (stay time and delay time) or three radar scene choices
 * for one device, picked by the page_type extra. initView binds the rows. initData builds the two
 * option lists and asks the device for radar_status_kt, radar_light_ctrl and radar_stay_switch,
 * and onDeviceDataResult writes the reply back into those lists and the row texts. Row clicks
 * upload one value for one of those keys, and the public static result methods take the activity
 * as a parameter to move checkmarks or show the error message. The option lists are shared state:
 * the sync reply marks their checked item, and the dialogs show the same lists.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import dialog.FunctionsDialog;
import app.net.CommandBuilder;
import app.net.DeviceApi;

public class RadarAlarmSceneActivity extends BaseActivity {

    /**
     * Passed as the tag argument of every DeviceApi call made from this screen.
     */
    private static final String TAG = RadarAlarmSceneActivity.class.getName();
    /**
     * Default for the page_type extra; only this value selects the alarm layout and title, and any
     * other value selects the scene layout.
     */
    public static final int DEFAULT_VALUE = 0;
    EntryView stopAlarmEntry;
    EntryView delayTimeEntry;
    private EntryView radarControlEntry;
    private EntryView radarLightControlEntry;
    private EntryView appControlEntry;
    private DeviceBean deviceInfo;
    private FunctionsDialog stayTimeDialog;
    private FunctionsDialog delayTimeDialog;
    /**
     * Built in initData and handed to the dialogs, so checked flags set from the device reply are
     * what a dialog shows when it opens.
     */
    List<FunctionsDialog.FunctionItem> delayOptions;
    List<FunctionsDialog.FunctionItem> stayOptions;

    @Override
    protected int setContentById() {
        return R.layout.activity_radar_alarm_scene;
    }

    @Override
    protected void initView() {
        // The caller must put a DeviceBean under intent_bean; initData and onClick dereference it
        // without a null check.
        this.deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        int fromType = getIntent().getIntExtra("page_type", DEFAULT_VALUE);
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "",
                getString(fromType == DEFAULT_VALUE ? R.string.radar_set_alarm_setting : R.string.radar_set_switch_control));
        commonNavBar.setOnNavBarClick(item -> {
            if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                finish();
            }
        });
        // Example: page_type 1 hides ll_radar_alarm and shows ll_radar_scene, while a missing
        // extra reads as 0 and shows the alarm section.
        if (fromType == DEFAULT_VALUE) {
            viewUtils.setVisible(R.id.ll_radar_alarm, true);
            viewUtils.setVisible(R.id.ll_radar_scene, false);
        } else {
            viewUtils.setVisible(R.id.ll_radar_alarm, false);
            viewUtils.setVisible(R.id.ll_radar_scene, true);
        }
        // All five rows send clicks to onClick; they must be bound here because initData calls
        // updateSceneSelection, which sets icons on three of them.
        this.stopAlarmEntry = viewUtils.getView(R.id.ev_radar_stop_alarm);
        this.stopAlarmEntry.setOnClickListener(this);
        this.delayTimeEntry = viewUtils.getView(R.id.ev_radar_delay_time);
        this.delayTimeEntry.setOnClickListener(this);
        this.radarControlEntry = viewUtils.getView(R.id.ev_radar_scene_app_radar_control);
        this.radarControlEntry.setOnClickListener(this);
        this.radarLightControlEntry = viewUtils.getView(R.id.ev_radar_scene_app_radar_light_control);
        this.radarLightControlEntry.setOnClickListener(this);
        this.appControlEntry = viewUtils.getView(R.id.ev_radar_scene_app_control);
        this.appControlEntry.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Checks the first scene row as a placeholder until a sync reply reports radar_light_ctrl.
        updateSceneSelection(0);
        // The order of entries matters because onDeviceDataResult uses the device value as a list
        // position, so a reported radar_status_kt of 2 marks the third entry; the second entry
        // starts checked until the reply arrives.
        this.delayOptions = new ArrayList<>();
        this.delayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_delay_10sec), 0, false, R.color.color_1ea3ff, R.color.color_333333));
        this.delayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_delay_30sec), 1, true, R.color.color_1ea3ff, R.color.color_333333));
        this.delayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_delay_1min), 2, false, R.color.color_1ea3ff, R.color.color_333333));
        this.delayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_delay_2min), 3, false, R.color.color_1ea3ff, R.color.color_333333));
        this.delayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_delay_3min), 4, false, R.color.color_1ea3ff, R.color.color_333333));
        this.delayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_delay_5min), 5, false, R.color.color_1ea3ff, R.color.color_333333));
        this.delayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_delay_10min), 6, false, R.color.color_1ea3ff, R.color.color_333333));

        // The entry at position 0 (global_null) starts checked; a stored radar_stay_switch of 3
        // would mark the fourth entry.
        this.stayOptions = new ArrayList<>();
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.global_null), 0, true, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_15min), 1, false, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_30min), 2, false, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_45min), 3, false, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_60min), 4, false, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_75min), 5, false, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_90min), 6, false, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_105min), 7, false, R.color.color_1ea3ff, R.color.color_333333));
        this.stayOptions.add(new FunctionsDialog.FunctionItem(getString(R.string.radar_alarm_120min), 8, false, R.color.color_1ea3ff, R.color.color_333333));

        // Asks for all three keys in one request; the sync reads by getDeviceOrChildId while the
        // uploads in onClick address getCameraId, and the listener code 3 differs from the 0, 1
        // and 2 used by the scene rows.
        String query = CommandBuilder.buildSubdevIdList("", new String[]{"radar_status_kt", "radar_light_ctrl", "radar_stay_switch"});
        showLoadingDialog();
        DeviceApi.getInstance().syncDeviceData(TAG, this.deviceInfo.getDeviceOrChildId(), query, new RadarAlarmSceneNetReturnListener(this, 3));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The offline check comes first for every row: a null or "0" online flag shows the toast
        // and sends nothing.
        if (this.deviceInfo.getOnline() == null || this.deviceInfo.getOnline().equals("0")) {
            showToast(getResources().getString(R.string.global_device_has_offline));
        } else if (viewId == R.id.ev_radar_stop_alarm) {
            // The dialog is built on the first click and reused; later opens call setItems with
            // the same list, so flags updated by onDeviceDataResult are shown.
            if (this.stayTimeDialog == null) {
                this.stayTimeDialog = new FunctionsDialog(this, getString(R.string.radar_alarm_stay), this.stayOptions, new SceneOptionListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Sends the picked option's tag, cast to Integer, as radar_stay_switch,
                        // and gives ConfigHandler this listener and the picked position.
                        String params = CommandBuilder.buildSingle("radar_stay_switch", (Integer) stayOptions.get(position).getTag());
                        showLoadingDialog();
                        DeviceApi.getInstance().uploadDeviceData(TAG, deviceInfo.getCameraId(), params, new ConfigHandler(this, position));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                this.stayTimeDialog.setItems(this.stayOptions);
            }
            this.stayTimeDialog.show();
        } else if (viewId == R.id.ev_radar_delay_time) {
            if (this.delayTimeDialog == null) {
                this.delayTimeDialog = new FunctionsDialog(this, getString(R.string.radar_delay_time), this.delayOptions, new AlarmOptionListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Same flow as the stay dialog, but writes radar_status_kt from
                        // delayOptions.
                        String params = CommandBuilder.buildSingle("radar_status_kt", (Integer) delayOptions.get(position).getTag());
                        showLoadingDialog();
                        DeviceApi.getInstance().uploadDeviceData(TAG, deviceInfo.getCameraId(), params, new ConfigHandler(this, position));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                this.delayTimeDialog.setItems(this.delayOptions);
            }
            this.delayTimeDialog.show();
        } else if (viewId == R.id.ev_radar_scene_app_radar_control) {
            // Each scene row sends radar_light_ctrl with its own value 0, 1 or 2, which matches
            // the mode updateSceneSelection uses for that row; the checkmark does not move when
            // the request is sent.
            String params = CommandBuilder.buildSingle("radar_light_ctrl", 0);
            showLoadingDialog();
            DeviceApi.getInstance().uploadDeviceData(TAG, this.deviceInfo.getCameraId(), params, new RadarAlarmSceneNetReturnListener(this, 0));
        } else if (viewId == R.id.ev_radar_scene_app_radar_light_control) {
            showLoadingDialog();
            String params = CommandBuilder.buildSingle("radar_light_ctrl", 1);
            DeviceApi.getInstance().uploadDeviceData(TAG, this.deviceInfo.getCameraId(), params, new RadarAlarmSceneNetReturnListener(this, 1));
        } else if (viewId == R.id.ev_radar_scene_app_control) {
            showLoadingDialog();
            String params = CommandBuilder.buildSingle("radar_light_ctrl", 2);
            DeviceApi.getInstance().uploadDeviceData(TAG, this.deviceInfo.getCameraId(), params, new RadarAlarmSceneNetReturnListener(this, 2));
        }
    }

    /**
     * Checks exactly one of the three scene rows: modes 0 and 1 pick the first two, and every
     * other value, including negatives or a device value such as 5, checks the app control row.
     */
    private void updateSceneSelection(int mode) {
        if (mode == 0) {
            this.radarControlEntry.setIvRightIcon(R.drawable.checkbox);
            this.radarLightControlEntry.setIvRightIcon(R.drawable.checkbox_unselect);
            this.appControlEntry.setIvRightIcon(R.drawable.checkbox_unselect);
        } else if (mode == 1) {
            this.radarControlEntry.setIvRightIcon(R.drawable.checkbox_unselect);
            this.radarLightControlEntry.setIvRightIcon(R.drawable.checkbox);
            this.appControlEntry.setIvRightIcon(R.drawable.checkbox_unselect);
        } else {
            this.radarControlEntry.setIvRightIcon(R.drawable.checkbox_unselect);
            this.radarLightControlEntry.setIvRightIcon(R.drawable.checkbox_unselect);
            this.appControlEntry.setIvRightIcon(R.drawable.checkbox);
        }
    }

    /**
     * Success moves the check to the first scene row; any other result only shows the result's
     * message and leaves the check where it was.
     */
    public static void onRadarControlResult(RadarAlarmSceneActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.updateSceneSelection(0);
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Closes the loading dialog before looking at the result, so it also closes on failure.
     */
    public static void onDeviceDataResult(RadarAlarmSceneActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            // A key absent from the reply leaves that row and its option list as they were.
            if (data.get("radar_status_kt") != null) {
                int delayIndex = ResultUtils.getIntFromResult(data, "radar_status_kt");
                // Values outside the option list fall back to the first option
                if (delayIndex < 0 || delayIndex >= activity.delayOptions.size()) {
                    delayIndex = 0;
                }
                // Clears every flag first so only one option stays checked, then shows that
                // option's title on the row; for example, a value of 9 is past the seven delay
                // options, falls back to position 0 and shows the first title.
                for (FunctionsDialog.FunctionItem item : activity.delayOptions) {
                    item.setChecked(false);
                }
                activity.delayOptions.get(delayIndex).setChecked(true);
                activity.delayTimeEntry.setRightMoreText(activity.delayOptions.get(delayIndex).getTitle());
            }
            if (data.get("radar_light_ctrl") != null) {
                // No range check here; updateSceneSelection treats any value other than 0 or 1 as
                // the app control mode.
                activity.updateSceneSelection(ResultUtils.getIntFromResult(data, "radar_light_ctrl"));
            }
            if (data.get("radar_stay_switch") != null) {
                int stayIndex = ResultUtils.getIntFromResult(data, "radar_stay_switch");
                // With nine stay options, a value below 0 or of 9 and above selects position 0.
                if (stayIndex < 0 || stayIndex >= activity.stayOptions.size()) {
                    stayIndex = 0;
                }
                for (FunctionsDialog.FunctionItem item : activity.stayOptions) {
                    item.setChecked(false);
                }
                activity.stayOptions.get(stayIndex).setChecked(true);
                activity.stopAlarmEntry.setRightMoreText(activity.stayOptions.get(stayIndex).getTitle());
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Success checks the app control row, mode 2.
     */
    public static void onAppControlResult(RadarAlarmSceneActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.updateSceneSelection(2);
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Success checks the radar light row, mode 1.
     */
    public static void onRadarLightControlResult(RadarAlarmSceneActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.updateSceneSelection(1);
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Listener of the stay-time dialog; ConfigHandler and ActivityResultListener reach the screen
     * through its activity field.
     */
    abstract class SceneOptionListener implements FunctionsDialog.FunctionsListener {
        /**
         * Bound to the enclosing screen when the listener is created.
         */
        final RadarAlarmSceneActivity activity = RadarAlarmSceneActivity.this;
    }

    /**
     * Listener of the delay-time dialog, reached the same way.
     */
    abstract class AlarmOptionListener implements FunctionsDialog.FunctionsListener {
        final RadarAlarmSceneActivity activity = RadarAlarmSceneActivity.this;
    }
}
