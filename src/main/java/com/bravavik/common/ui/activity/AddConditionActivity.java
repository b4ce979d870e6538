/*
 * Lists devices that can act as automation conditions and opens AddSubconditionActivity for a
 * chosen one. initData reads the mission position and select-type flag from the intent. It then
 * loads the device list into a UniversalRecycleView through a ListRequest, whose results reach the
 * static onConditionListResult. That handler drops offline devices, tags entries with head 2, and
 * either replaces the list on page 1 or appends on later pages. startSubconditionActivity forwards
 * the stored intent values along with the chosen device map.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui.adapter.AddConditionDeviceAdapter;
import request.ListRequest;
import app.net.DeviceApi;

/**
 * 添加自动化条件
 */
public class AddConditionActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    private static final String TAG = AddConditionActivity.class.getName();
    /**
     * Holds -1 when the intent has no mission_position, and is forwarded only when set.
     */
    private int missionPosition;

    private AddConditionDeviceAdapter conditionAdapter;
    private UniversalRecycleView conditionList;

    @Override
    protected void initData() {

        missionPosition = getIntent().getIntExtra("mission_position", -1);

        fromSelectType = getIntent().getBooleanExtra("from_select_type", false);

        conditionList = (UniversalRecycleView) viewUtils.getView(R.id.condition_list);
        conditionList.setISFirstDeal(false);
        conditionList.isCustomData(true);
        conditionAdapter = new AddConditionDeviceAdapter(AddConditionActivity.this, new AddConditionItemTypeSupport(this));
        conditionAdapter.setCallback(new ActivityNetCallback(this));

        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_DEVICE_DATA);
        request.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().missionDevicesUrl));
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        if (!TextUtils.isEmpty("")) {
            params.put("device_id", "");
        }
        request.setParams(params);
        request.setDataKey("data");
        request.setTag(TAG);
        // The list's own loading indicator is off, and showLoadingDialog below is used instead.
        request.setShowLoading(false);
        // The request is handed to the callback so that onConditionListResult can read its page
        // and empty type.
        request.setCallback(new DelayedSwitchCallback(this, request));

        showLoadingDialog();
        conditionList.loadData(request, conditionAdapter);
    }

    private boolean fromSelectType;

    public static void onConditionListResult(AddConditionActivity activity, NetEntity entity, ListRequest request, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            ArrayList<Map<String, Object>> tmpConditionList = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            if (!tmpConditionList.isEmpty()) {
                ArrayList<Map<String, Object>> addConditionList = new ArrayList<>();
                for (int f = 0; f < tmpConditionList.size(); ++f) {
                    // Every entry is tagged with head 2, online or not, before the filtering
                    // below.
                    tmpConditionList.get(f).put("head", 2);
                    // Only an online value of exactly '0' excludes a device; any other value keeps
                    // it.
                    if (!"0".equals(ResultUtils.getStringFromResult(tmpConditionList.get(f), "online"))) {
                        addConditionList.add(tmpConditionList.get(f));
                    }
                }

                if (0 == addConditionList.size()) {
                    // If every device is offline, the no-device empty view is shown; the empty
                    // filtered list still goes to the adapter below.
                    activity.conditionList.setEmptyAdapter(request.getEmptyType());
                }
                //是刷新
                if ("1".equals(request.getPage())) {
                    // Page '1' is a refresh, so the adapter contents are replaced; page 2 and
                    // later pages append.
                    activity.conditionAdapter.replaceAll(addConditionList);
                } else {
                    activity.conditionAdapter.addAll(addConditionList);
                }
            } else {
                // An empty response appends nothing, which leaves earlier pages in place.
                activity.conditionAdapter.addAll(tmpConditionList);
            }
        } else {
            // On failure only a toast is shown, and the list is left as it was.
            activity.showToast(type.getMessage());
        }
    }

    public static void startSubconditionActivity(AddConditionActivity activity, Map deviceMap) {
        Intent intent = new Intent(activity, AddSubconditionActivity.class);
        if (activity.missionPosition != -1) {
            intent.putExtra("mission_position", activity.missionPosition);
        }
        // The device map travels as a Serializable extra, so its values must be serializable.
        intent.putExtra("CONDITION_DEVICE_INFO", (Serializable) deviceMap);
        intent.putExtra("from_select_type", activity.fromSelectType);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_condition;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.smart_add_condition));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));
    }

    @Override
    public void onClick(View view) {

    }
}
