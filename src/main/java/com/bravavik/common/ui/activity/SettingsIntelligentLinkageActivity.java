/*
 * Lets the user pick which air sensors are linked to a camera and saves that choice to the camera.
 * initView reads the camera's DeviceBean from the intent and binds the views. initData relies on
 * deviceBean and rvAirSensors being set by then: it fetches the camera's sensors, builds
 * sensorItems as a header per home name followed by that home's sensors, and seeds selectedIds
 * from entries the server marks selected. Tapping the nav bar's right text sends selectedIds as
 * text to the camera's "hua_device_ids" field. Both network replies go through handleRetCode,
 * which shows the failure message and returns whether the call succeeded.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import app.ui.adapter.SensorListAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util2.SubstringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsIntelligentLinkageActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener {
    /**
     * Passed as the request tag to every DeviceApi call made here.
     */
    public final String TAG = SettingsIntelligentLinkageActivity.class.getName();

    /**
     * llAirSensor holds the sensor list and tvEmpty the empty-state text; initData shows exactly
     * one of them.
     */
    LinearLayout llAirSensor;
    TextView tvEmpty;
    private DeviceBean deviceBean;

    private CommonNavBar navBar;

    private RecyclerView rvAirSensors;

    /**
     * Flat list that mixes header items (one per home name) with the sensor items that follow each
     * header; refreshLinkage hands this same list to the adapter.
     */
    List<SensorItem> sensorItems;

    /**
     * Device ids currently chosen; seeded in initData from entries whose "selected" is "1" and
     * sent as the saved value.
     */
    List<String> selectedIds;

    @Override
    protected int setContentById() {
        return R.layout.activity_settings_intelligent_linkage;
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // An empty selection is refused with a hint instead of saving an empty field;
            // selectedIds only exists once initData has run.
            if (selectedIds.size()==0) {
                showToast(getResources().getString(R.string.smart_hint_choose_air_detector));
            } else {
                showLoadingDialog();
                // strip the brackets of the list text
                String idsText = SubstringUtils.substringRange(selectedIds.toString(), 1, 1);
                // The loading dialog is dismissed before the result is checked, so it closes on
                // failure too; the screen closes only after a successful save.
                DeviceApi.getInstance().updateDeviceField(TAG, deviceBean.getCameraId(), "hua_device_ids", idsText, msg -> {
                    dismissLoadingDialog();
                    if (handleRetCode(SettingsIntelligentLinkageActivity.this, msg)) {
                        showToast(getResources().getString(R.string.expert_tip_saved_successfully));
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void initData() {
        // Both lists are created here, before the request, so the callback and the save button
        // always find them non-null.
        sensorItems = new ArrayList<>();
        selectedIds = new ArrayList<>();
        rvAirSensors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        showLoadingDialog();
        DeviceApi deviceApi = DeviceApi.getInstance();
        // The only query parameter is the camera id taken from the intent's DeviceBean.
        HashMap params = new HashMap<>();
        params.put("device_id", deviceBean.getCameraId());
        deviceApi.requestGet(TAG, deviceApi.deviceHuasUrl, params, msg -> {
            dismissLoadingDialog();
            if (handleRetCode(SettingsIntelligentLinkageActivity.this, msg)) {
                List resultList = ResultUtils.getListResultFromResult(msg.result);
                // A null or empty result hides the list container, shows the empty text and stops
                // without building any items.
                if (resultList == null || resultList.size() == 0) {
                    llAirSensor.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                llAirSensor.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
                // Collects distinct non-empty home names in first-seen order; entries named "A",
                // "B", "A", "" give ["A", "B"].
                ArrayList<String> remarks = new ArrayList<>();
                for (Object o : resultList) {
                    // Each element of the result list is expected to be a Map.
                    Map result = (Map) o;
                    String homeName = (String) result.get("home_name");
                    if (!TextUtils.isEmpty(homeName) && !remarks.contains(homeName)) {
                        remarks.add(homeName);
                    }
                }
                // When every entry lacks a home name, nothing is listed and
                // LinkageVisibilityRunnable is not posted.
                if (remarks.size() == 0) {
                    return;
                }
                // Rescans the whole result once per home, so entries come out grouped: A1, B1, A2
                // become header A, A1, A2, header B, B1. Entries without a home name never appear.
                for (String homeName : remarks) {
                    sensorItems.add(new SensorItem(homeName));
                    for (Object entry : resultList) {
                        Map map = (Map) entry;
                        String home_name = ResultUtils.getStringFromResult(map, "home_name");
                        if (home_name != null && !"".equals(home_name) && home_name.equals(homeName)) {
                            String device_id = ResultUtils.getStringFromResult(map, "device_id");
                            String icon = ResultUtils.getStringFromResult(map, "icon");
                            String device_name = ResultUtils.getStringFromResult(map, "device_name");
                            String group_name = ResultUtils.getStringFromResult(map, "group_name");
                            String selected = ResultUtils.getStringFromResult(map, "selected");

                            // A missing "selected" value counts as not selected.
                            if ("".equals(selected))
                                selected = "0";

                            // Only entries with a non-empty id are seeded, so an item without an
                            // id can show as selected without being saved.
                            if (!TextUtils.isEmpty(device_id) && selected.equals("1")) {
                                selectedIds.add(device_id);
                            }

                            // The item's initial checked state follows the server's "selected"
                            // flag, matching the seeding just above.
                            sensorItems.add(new SensorItem(device_id, icon, device_name, group_name, selected.equals("1")));
                        }
                    }
                }
                // Posted only after every item and preselected id has been added.
                SettingsIntelligentLinkageActivity.this.runOnUiThread(new LinkageVisibilityRunnable(SettingsIntelligentLinkageActivity.this));
            }
        });
    }

    /**
     * True when the reply carries a success code; otherwise the reply's message is shown.
     */
    static boolean handleRetCode(SettingsIntelligentLinkageActivity activity, NetEntity msg) {
        // The one-element array lets the lambda report back; the returned value is only meaningful
        // if dispatchResult calls the callback before it returns.
        boolean[] success = {false};
        DeviceApi.getInstance().dispatchResult(msg, type -> {
            if (type == Cfg.OperationResultType.SUCCESS) {
                success[0] = true;
            } else {
                // Any non-success type shows its own message as a toast.
                activity.showToast(type.getMessage());
            }
        });
        return success[0];
    }

    /**
     * Lists sensorItems; a tap flips the item (SensorListAdapter) and LinkageDeviceSelectionListener
     * keeps selectedIds in step with it.
     */
    static void refreshLinkage(SettingsIntelligentLinkageActivity activity) {
        // Builds a new adapter on each call, over the same sensorItems list the screen keeps.
        activity.rvAirSensors.setAdapter(new SensorListAdapter(activity, activity.sensorItems, new LinkageDeviceSelectionListener(activity)));
    }

    @Override
    protected void initView() {
        // The camera comes from the "intent_bean" extra; both initData and the save action read
        // its camera id.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        // Back icon on the left and save text on the right; onNavBarClick maps LEFT_FIRST to
        // closing and RIGHT_TEXT to saving.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back,
                getString(R.string.global_save), getString(R.string.setting_intelligent_linkage));
        navBar.setOnNavBarClick(this);

        llAirSensor = (LinearLayout) viewUtils.getView(R.id.ll_air_sensor);
        tvEmpty = (TextView) viewUtils.getView(R.id.tv_empty);
        rvAirSensors = (RecyclerView) viewUtils.getView(R.id.rv_air_sensors);
    }

    /**
     * Empty: clicks arrive through the nav bar listener instead.
     */
    @Override
    public void onClick(View view) {}

    /**
     * Each item is one of two kinds, fixed by its constructor: a header with only a title, or a
     * sensor with id, icon, names and a selection flag.
     */
    public static class SensorItem implements Serializable {
        private final boolean isAirSensor;
        private final String title;

        private final String deviceId;
        private final String icon;
        private final String deviceName;
        private final String groupName;
        /**
         * The only mutable field, flipped in place by antiSelected.
         */
        private boolean isSelected;

        public SensorItem(String title) {
            // Header items leave every sensor field as "" and are never selected.
            isAirSensor = false;
            this.title = title;
            this.deviceId = "";
            this.icon = "";
            this.deviceName = "";
            this.groupName = "";
            isSelected = false;
        }

        public SensorItem(String deviceId, String icon, String deviceName, String groupName, boolean isSelected) {
            // Sensor items carry an empty title.
            isAirSensor = true;
            this.title = "";
            this.deviceId = deviceId;
            this.icon = icon;
            this.deviceName = deviceName;
            this.groupName = groupName;
            this.isSelected = isSelected;
        }

        public void antiSelected() {
            isSelected = !isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public boolean isAirSensor() {
            return isAirSensor;
        }

        public String getTitle() {
            return title;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getIcon() {
            return icon;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getGroupName() {
            return groupName;
        }

        @Override
        public String toString() {
            // deviceName and groupName are printed under the labels text1 and text2.
            return "IsAirSensor{" +
                    "isAirSensor=" + isAirSensor +
                    ", title='" + title + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", icon='" + icon + '\'' +
                    ", text1='" + deviceName + '\'' +
                    ", text2='" + groupName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
