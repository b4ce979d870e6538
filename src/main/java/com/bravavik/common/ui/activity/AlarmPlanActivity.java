/*
 * Shows the alarm plans for the device passed in the "intent_bean" extra, in a week view above a
 * plan list. initData builds a non-paged list request keyed by the device's camera id as "mac_id",
 * along with the adapter. onResume loads the list again with that same request and adapter, then
 * clears the cached weekPlans map and the week view. So initData must have run before onResume
 * uses listRequest.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.PlanWeekView;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.AlarmPlanAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmPlanActivity extends BaseActivity implements PlanWeekView.OnViewClickListener {
    public static final int DEFAULT_TYPE = 0;

    private final String TAG = AlarmPlanActivity.class.getName();

    private CommonNavBar navBar;
    private DeviceBean device;
    private PlanWeekView planView;
    private UniversalRecycleView planList;
    /**
     * Week plans keyed by string; the only place this code changes the map is the clear in
     * onResume.
     */
    private final Map<String, List<PlanWeekView.PlanItem>> weekPlans = new HashMap<>();

    private ListRequest listRequest;
    private AlarmPlanAdapter adapter;

    @Override
    protected int setContentById() {
        return R.layout.activity_alarm_plan;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        planList = (UniversalRecycleView) viewUtils.getView(R.id.plan_list);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back,
                getString(R.string.global_add), getString(R.string.global_plan));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        planView = (PlanWeekView) findViewById(R.id.planview);
        planView.setViewClickListerner(this);

        // Turns off the list's own nested scrolling and touch-mode focus, so the list stays inside
        // its parent layout.
        planList.setNestedScrollingEnabled(false);
        planList.setFocusableInTouchMode(false);

    }

    @Override
    protected void initData() {
        listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        listRequest.setUrl(DeviceApi.getInstance().cameraPlanListUrl);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mac_id", device.getCameraId());
        listRequest.setParams(params);
        listRequest.setDataKey("data");
        adapter = new AlarmPlanAdapter(this, device);
        listRequest.setTag(TAG);
        // Not pageable, so the whole plan list comes from a single request.
        listRequest.setPageable(false);
        listRequest.setCallback(new MultiActivityNetReturnCallback(this));
        planList.loadData(listRequest, adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reuses the request and adapter from initData, so every resume reloads the same URL and
        // mac_id.
        planList.loadData(listRequest, adapter);
        if (weekPlans.size() > 0) {
            weekPlans.clear();
        }
        planView.clearData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

}
