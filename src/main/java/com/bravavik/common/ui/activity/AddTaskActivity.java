/*
 * Lists mission devices to choose from, keeping only the ones that are online. initData builds a
 * non-paged request to the mission-devices URL with type "0" and an optional device_id from the
 * intent. It then shows a loading dialog and loads the result into a TaskAdapter that is given
 * missionPosition. The static onDeviceListResult filters the response and fills the adapter.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;
import app.net.DeviceApi;
import app.ui.adapter.MapFactory;
import app.ui.adapter.TaskAdapter;
import app.util.DialogManager;
import request.ListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddTaskActivity extends BaseActivity {

    private static final String TAG = AddTaskActivity.class.getName();

    private UniversalRecycleView taskListView;
    private TaskAdapter adapter;
    private String deviceId;
    /**
     * Read with a -1 default and passed to TaskAdapter.
     */
    private int missionPosition;


    public static final int DEFAULT_POSITION = 0;

    /**
     * 设备列表返回：只保留在线设备
     */
    public static void onDeviceListResult(AddTaskActivity activity, NetEntity entity, ListRequest listRequest, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            ArrayList<Map<String, Object>> devices = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            // An empty response goes to addAll unchanged, so the current rows are left as they
            // are.
            if (!devices.isEmpty()) {
                ArrayList<Map<String, Object>> onlineDevices = new ArrayList<>();
                for (int i = 0; i < devices.size(); i++) {
                    Map<String, Object> device = devices.get(i);
                    // Every device, offline ones included, is tagged head=2 before filtering,
                    // which changes the response maps themselves.
                    device.put("head", 2);
                    // Any online value other than "0" counts as online.
                    if (!"0".equals(ResultUtils.getStringFromResult(device, "online"))) {
                        onlineDevices.add(device);
                    }
                }
                // When every device is offline the empty view is set, yet the empty list is still
                // passed to the adapter below.
                if (onlineDevices.size() == 0) {
                    activity.taskListView.setEmptyAdapter(listRequest.getEmptyType());
                }
                // Page "1" replaces the rows and later pages append; for example, page "2" adds
                // its online devices after the existing ones.
                if ("1".equals(listRequest.getPage())) {
                    activity.adapter.replaceAll(onlineDevices);
                } else {
                    activity.adapter.addAll(onlineDevices);
                }
            } else {
                activity.adapter.addAll(devices);
            }
        } else {
            activity.showToast(type.getMessage());
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_task;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        //获取传入的参数
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
    }

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back,"",getString(R.string.smart_add_task));
        commonNavBar.setOnNavBarClick(new NavBarClickListener3(this));
    }

    @Override
    protected void initData() {
        missionPosition = getIntent().getIntExtra("mission_position", -1);
        taskListView = viewUtils.getView(R.id.task_list);
        taskListView.setISFirstDeal(false);
        taskListView.isCustomData(true);
        // The adapter starts with null data; rows are added later through replaceAll or addAll.
        adapter = new TaskAdapter(this, null, missionPosition, new AddTaskItemTypeSupport(this));
        DialogManager.getInstance().showLoadingDialog(this);
        //网络请求数据
        ListRequest listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_DEVICE_DATA);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().missionDevicesUrl));

        // type is always "0", and device_id is added only when the intent supplied a non-empty
        // one.
        HashMap<String, String> builtListRequestParam = MapFactory.newSingleEntryMap(DeviceApi.getInstance(), "type", "0");
        if (!TextUtils.isEmpty(deviceId)) {
            builtListRequestParam.put("device_id", deviceId);
        }
        listRequest.setParams(builtListRequestParam);
        listRequest.setDataKey("data");
        listRequest.setTag(TAG);
        listRequest.setPageable(false);
        listRequest.setCallback(new DelayedSwitchCallback(this, listRequest));
        showLoadingDialog();
        taskListView.loadData(listRequest, adapter);
    }

    /**
     * This activity handles no view clicks.
     */
    @Override
    public void onClick(View v) {

    }









}
