/*
 * Lets the user pick one sub-condition for a mission from a list fetched from the server for a
 * given device. The device map arrives in CONDITION_DEVICE_INFO and is unpacked in
 * setContentViewBefore, so its id and type are ready before initData builds the request. The Next
 * button starts disabled, and onClick ignores it while selectedCondition is null. On Next, the
 * choice is written into the shared CommandHelper settings, replacing the entry at
 * mission_position when that index exists and appending otherwise, and NewEditMissionActivity is
 * opened.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.SubconditionAdapter;
import app.net.CommandHelper;
import app.net.DeviceApi;
import request.ListRequest;
import app.device3.SceneCondition;
import app.util.DialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择子条件类型
 */
public class AddSubconditionActivity extends BaseActivity {

    public static final int RESULT_NONE = 0;

    private static final String TAG = AddSubconditionActivity.class.getName();

    private boolean fromSelectType;
    private int missionPosition;

    private UniversalRecycleView subconditionList;

    private Map<String, Object> conditionDeviceInfo;
    private String conditionDeviceId;
    private String deviceType;

    /**
     * Package-private, so other classes in this package, such as the adapter listener, can set it.
     * onClick only reads it.
     */
    Map<String, Object> selectedCondition;


    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        conditionDeviceInfo = (Map) getIntent().getSerializableExtra("CONDITION_DEVICE_INFO");
        conditionDeviceId = ResultUtils.getStringFromResult(conditionDeviceInfo, "device_id");
        deviceType = ResultUtils.getStringFromResult(conditionDeviceInfo, "device_type");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_subcondition;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.smart_add_sub_condition));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        subconditionList = (UniversalRecycleView) viewUtils.getView(R.id.subcondition_list);

        viewUtils.setOnClickListener(R.id.tv_next_step, this);
        setNextStepEnabled(false);
    }

    @Override
    protected void initData() {
        // -1, the default, means there is no existing entry to replace, so the choice is appended.
        missionPosition = getIntent().getIntExtra("mission_position", -1);
        fromSelectType = getIntent().getBooleanExtra("from_select_type", false);
        DialogManager.getInstance().showLoadingDialog(this);
        ListRequest listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().missionConditionUrl));
        DeviceApi api = DeviceApi.getInstance();
        String deviceId = conditionDeviceId;
        HashMap params = HashMapFactory.newHashMap(api);
        // device_id is sent only when non-empty. device_type is always put into the params, even
        // when it is null.
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("device_id", deviceId);
        }
        params.put("device_type", deviceType);
        listRequest.setParams(params);
        listRequest.setDataKey("data");
        listRequest.setTag(TAG);

        SubconditionAdapter adapter = new SubconditionAdapter(this, conditionDeviceInfo);
        adapter.setListener(new AddSubconditionListener(this, adapter));

        listRequest.setTag(TAG);
        // Not pageable, so the whole list arrives in one response under the "data" key.
        listRequest.setPageable(false);
        listRequest.setCallback(NetReturnDispatcher.INSTANCE_0);
        subconditionList.loadData(listRequest, adapter);
    }

    /**
     * True enables the button with a white background and color_1ea3ff text. False disables it and
     * uses the disabled background with color_5bc6f0 text.
     */
    final void setNextStepEnabled(boolean isCurrCondition) {
        if (isCurrCondition) {
            viewUtils.setEnabled(R.id.tv_next_step, true);
            viewUtils.setBackgroundRes(R.id.tv_next_step, R.drawable.shape_bg_white);
            viewUtils.setTextColor(R.id.tv_next_step, getColor(R.color.color_1ea3ff));
        } else {
            viewUtils.setEnabled(R.id.tv_next_step, false);
            viewUtils.setBackgroundRes(R.id.tv_next_step, R.drawable.shape_bg_white_disable);
            viewUtils.setTextColor(R.id.tv_next_step, getColor(R.color.color_5bc6f0));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_next_step) {

            if (selectedCondition == null) {
                return;
            }

            if (fromSelectType) {
                // missionType is set to 2 only when the user came from type selection. Otherwise
                // it keeps its current value.
                CommandHelper.getInstance().getSettings().missionType = 2;
            }
            // For example, mission_position 1 with a list of size 2 replaces index 1, while the
            // same position with a list of size 1 appends.
            if (missionPosition != -1 && CommandHelper.getInstance().getSettings().missionConditionList.size() > missionPosition) {
                CommandHelper.getInstance().getSettings().missionConditionList.set(missionPosition, new SceneCondition(selectedCondition));
            } else {
                CommandHelper.getInstance().getSettings().missionConditionList.add(new SceneCondition(selectedCondition));
            }
            //返回任务编辑界面
            startActivity(new Intent(AddSubconditionActivity.this, NewEditMissionActivity.class));
        }
    }
}
