/*
 * Lets the user rename a sensor and pick the mission bound to it. The screen loads the mission
 * list into an adapter that pre-selects the current mission_id. Selecting an item writes its id
 * and name into the sensor map. Save sends the sub id, the typed name and the mission id, and on
 * success returns the updated map as the "data" result. Back exits directly only when nothing
 * changed, and otherwise asks to confirm first.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.SmartEditText;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.SensorEditAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.DialogManager;

import java.io.Serializable;
import java.util.Map;

public class KeyMissionEditActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    private final String tag = KeyMissionEditActivity.class.getName();

    private DeviceBean deviceInfo;
    /**
     * Sensor map from the "SENSOR" extra; it is edited in place and returned as the result.
     */
    private Map<String, Object> sensorData;
    private CommonNavBar navBar;
    private SensorEditAdapter missionAdapter;
    private UniversalRecycleView recycleView;
    private SmartEditText nameInput;
    /**
     * Set when a mission is selected, not on text edits. Name edits are found by comparing the
     * input with sub_name.
     */
    private boolean nameChanged;

    @Override
    protected int setContentById() {
        return R.layout.activity_sensor_edit;
    }

    @Override
    protected void initView() {
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        sensorData = (Map<String, Object>) getIntent().getSerializableExtra("SENSOR");

        recycleView = (UniversalRecycleView) viewUtils.getView(R.id.recycle_view);
        recycleView.setISFirstDeal(false);
        recycleView.isCustomData(false);

        nameInput = (SmartEditText) viewUtils.getView(R.id.et_input);
        nameInput.setText(ResultUtils.getStringFromResult(sensorData, "sub_name"));

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), ResultUtils.getStringFromResult(sensorData, "sub_name"));
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
    }

    @Override
    protected void initData() {
        missionAdapter = new SensorEditAdapter(this, ResultUtils.getStringFromResult(sensorData, "mission_id"));
        // Only the local map changes here; nothing is sent until the save action.
        missionAdapter.setListener(new SensorEditAdapter.OnSensorSelectedListener() {
            @Override
            public void onSensorSelected(Map<String, Object> data) {
                nameChanged = true;
                sensorData.put("mission_id", data.get("id"));
                sensorData.put("mission_name", data.get("name"));
            }
        });
        DialogManager.getInstance().showLoadingDialog(this);
        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_SENSOR);//空布局样式
        request.setUrl(DeviceApi.getInstance().missionUrl);
        request.setParams(DeviceApi.getInstance().buildQuicks("", "", ""));
        // The list is read from the "one" key, the same key onMissionLoaded uses.
        request.setDataKey("one");//请求到列表的key
        request.setRefreshable(false);//是否允许下拉刷新，true允许
        request.setTag(tag);
        request.setPageKey("page");//分页的关键字
        request.setCallback(new KeyMissionEditNetListener(this, 0));
        recycleView.loadData(request, missionAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    public static void onNavBarAction(KeyMissionEditActivity activity, CommonNavBar.NavBarItem action) {
        if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // If sub_name is missing, equals(null) is false, so the confirm dialog appears even
            // when nothing was edited.
            if (!activity.nameChanged && activity.nameInput.getText().toString().equals(activity.sensorData.get("sub_name"))) {
                activity.finish();
                return;
            }
            DialogManager.getInstance().showTitledDialog(activity, null, activity.getResources().getString(R.string.sensor_hint_exit), activity.getResources().getString(R.string.global_cancel), activity.getResources().getString(R.string.global_confirm2), new KeyMissionEditResultListener(activity, 0));
        } else if (action == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            activity.showLoadingDialog();
            // The typed name is sent as is, and sub_name is updated locally only after the save
            // succeeds.
            DeviceApi.getInstance().subscribeMission(activity.tag, activity.deviceInfo.getDeviceOrChildId(), ResultUtils.getStringFromResult(activity.sensorData, "sub_id"), activity.nameInput.getText().toString(), ResultUtils.getStringFromResult(activity.sensorData, "mission_id") ,new KeyMissionEditNetListener(activity, 1));
        }
    }

    public static void onMissionLoaded(KeyMissionEditActivity activity, NetEntity responseMsg) {
        DialogManager.getInstance().dismissDialog();
        Map<String, Object> data = ResultUtils.getMapFromResult(responseMsg.getResultMap(), "data");
        ResultUtils.getListFromResult(data, "one");
        // The whole adapter list is replaced with the "one" list from "data" on each load.
        activity.missionAdapter.replaceAll(ResultUtils.getListFromResult(data, "one"));
    }

    public static void onSaveResult(KeyMissionEditActivity activity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // The returned map carries the saved name and the chosen mission_id and mission_name.
            activity.sensorData.put("sub_name", activity.nameInput.getText().toString());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", (Serializable) activity.sensorData);
            activity.setResult(RESULT_OK, resultIntent);
            activity.finish();
        } else {
            activity.showToast(resultType.getMessage());
        }
    }
}
