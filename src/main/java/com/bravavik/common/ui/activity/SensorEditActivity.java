/*
 * Lets the user rename one sensor key and choose the mission bound to it. The sensor map comes
 * from the "SENSOR" extra, and the mission list is loaded into a selectable adapter; picking a
 * mission writes its id and name into that map and sets missionChanged. Saving sends the typed
 * name and the chosen mission id. On success the updated map goes back to the caller under "data"
 * with RESULT_OK.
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

import java.io.Serializable;
import java.util.Map;

import app.ui.adapter.SensorEditAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.DialogManager;

/**
 * 传感器编辑
 */
public class SensorEditActivity extends BaseActivity {
    public static final int NO_ID = 0;
    private final String TAG = SensorEditActivity.class.getName();

    private SmartEditText nameInput;
    private CommonNavBar navBar;

    private UniversalRecycleView recycleView;
    private SensorEditAdapter missionAdapter;

    private DeviceBean device;
    /**
     * Sensor map that is edited in place by mission selection and saving, then returned as the
     * result.
     */
    private Map<String, Object> sensorItem;

    /**
     * Set once any mission is picked; it is never reset, so re-picking the original mission still
     * counts as a change.
     */
    private boolean missionChanged;

    /**
     * The typed name is written into sub_name only after a successful save, so the returned map
     * carries the saved name.
     */
    public static void onSaveResult(SensorEditActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.sensorItem.put("sub_name", activity.nameInput.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("data", (Serializable) activity.sensorItem);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void onNavBarClick(SensorEditActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // 未修改时直接退出，否则提示确认
            if (!activity.missionChanged && activity.nameInput.getText().toString().equals(activity.sensorItem.get("sub_name"))) {
                activity.finish();
            } else {
                DialogManager.getInstance()
                        .showTitledDialog(activity, null, activity.getResources().getString(R.string.sensor_hint_exit),
                        activity.getResources().getString(R.string.global_cancel),
                        activity.getResources().getString(R.string.global_confirm2), new SensorEditCallback(activity, 0));
            }
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // The save request carries the device id (or child id), the sensor's sub_id, the typed
            // name and the currently chosen mission_id.
            activity.showLoadingDialog();
            DeviceApi.getInstance()
                    .subscribeMission(activity.TAG, activity.device.getDeviceOrChildId(),
                    ResultUtils.getStringFromResult(activity.sensorItem, "sub_id"), activity.nameInput.getText().toString(),
                    ResultUtils.getStringFromResult(activity.sensorItem, "mission_id"), new SensorEditNetReturnListener(activity, 1));
        }
    }

    /**
     * Closes the loading dialog opened in initData and replaces the adapter's contents with the
     * "one" list inside the reply's "data" map.
     */
    public static void onMissionListResult(SensorEditActivity activity, NetEntity entity) {
        DialogManager.getInstance().dismissDialog();
        Map mapFromResult = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
        ResultUtils.getListFromResult(mapFromResult, "one");
        activity.missionAdapter.replaceAll(ResultUtils.getListFromResult(mapFromResult, "one"));
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_sensor_edit;
    }

    @Override
    protected void initData() {
        // The adapter is given the currently bound mission id as a String; a missing value becomes
        // "null" through String.valueOf.
        missionAdapter = new SensorEditAdapter(this, String.valueOf(sensorItem.get("mission_id")));
        missionAdapter.setListener(new SensorEditAdapter.OnSensorSelectedListener() {
            @Override
            public void onSensorSelected(Map<String, Object> sensorClickItem) {
                missionChanged = true;
                sensorItem.put("mission_id", sensorClickItem.get("id"));
                sensorItem.put("mission_name", sensorClickItem.get("name"));
            }
        });

        DialogManager.getInstance().showLoadingDialog(this);

        ListRequest dataRequest = new ListRequest();
        dataRequest.setEmptyType(EmptyLayout.EmptyType.NO_SENSOR);
        dataRequest.setUrl(DeviceApi.getInstance().missionListUrl);
        dataRequest.setParams(DeviceApi.getInstance().buildQuicks("", "", ""));
        // Missions are read from "one" and are not paged.
        dataRequest.setDataKey("one");
        dataRequest.setPageable(false);
        dataRequest.setTag(TAG);
        dataRequest.setPageKey("page");
        dataRequest.setCallback(new SensorEditNetReturnListener(this, 0));
        recycleView.loadData(dataRequest, missionAdapter);
    }

    @Override
    protected void initView() {
        // sensorItem and recycleView are set here, and initData uses both.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        sensorItem = (Map<String, Object>) getIntent().getSerializableExtra("SENSOR");
        recycleView = (UniversalRecycleView) viewUtils.getView(R.id.recycle_view);
        recycleView.setISFirstDeal(false);
        recycleView.isCustomData(false);
        nameInput = (SmartEditText) viewUtils.getView(R.id.et_input);
        // String.valueOf shows "null" when sub_name is missing; the same value is used as the
        // title.
        nameInput.setText(String.valueOf(sensorItem.get("sub_name")));
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), String.valueOf(sensorItem.get("sub_name")));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
    }

    @Override
    public void onClick(View view) {

    }
}
