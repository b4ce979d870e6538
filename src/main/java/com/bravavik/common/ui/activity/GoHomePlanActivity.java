/*
 * Lists a lock's go-home plans and opens AddGoHomePlanActivity to create or edit one. initView
 * reads the device bean and an optional sensor id from the intent. initData builds a paged request
 * to lockPlanUrl keyed by the child device id or the camera id. Editing a row passes the plan map
 * as ITEM and creating passes none; both pass the sensor id when it is set and use request code
 * 100, and a RESULT_OK return on that code refreshes the list.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.ui.adapter.HomePlanAdapter;
import request.ListRequest;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.StringUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.Map;

public class GoHomePlanActivity extends BaseActivity implements HomePlanAdapter.HomePlanCallback {

    public static final int DEFAULT_VALUE = 0;
    private CommonNavBar navBar;
    private DeviceBean device;
    private HomePlanAdapter planAdapter;
    private UniversalRVWithPullToRefresh planList;

    private String sensorId;
    private static final String TAG = GoHomePlanActivity.class.getName();

    @Override
    protected int setContentById() {
        return R.layout.activity_go_home_plan;
    }

    @Override
    protected void initData() {
        planAdapter = new HomePlanAdapter(this);
        planAdapter.setCallback(this);
        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA_GOBACK);
        request.setUrl(DeviceApi.getInstance().lockPlanUrl);
        // The child device id is used when present, otherwise the camera id.
        request.setParams(DeviceApi.getInstance().buildDevIdParams(TextUtils.isEmpty(device.getChildDeviceId()) ? device.getCameraId() : device.getChildDeviceId(), null));
        request.setDataKey("data");
        request.setTag(TAG);
        // This request is paged, and page is the parameter key used for the page.
        request.setPageKey("page");
        request.setCallback(new MultiActivityNetReturnCallback(GoHomePlanActivity.this));
        // Posting to the nav bar runs the runnable from the view's message queue, after this setup
        // step has returned.
        navBar.post(new ActivityDispatchRunnable(GoHomePlanActivity.this));
        planList.loadData(request, planAdapter);
    }

    @Override
    protected void initView() {
        device = ((DeviceBean) getIntent().getSerializableExtra("intent_bean"));
        // The sensor id may be absent; it is forwarded only when StringUtils.isEmpty reports it
        // non-empty.
        sensorId = getIntent().getStringExtra("intent_sensor_id");
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.list_icon_add, getString(R.string.lock_home_plan));
        navBar.setOnNavBarClick(new NavBarClickListener2(GoHomePlanActivity.this));
        planList = viewUtils.getView(R.id.recycle_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Only a successful return from the add or edit screen, request code 100, reloads the
        // plans.
        if (requestCode == 100) planList.setRefresh();
    }

    @Override
    public void onClick(View view) {

    }

    public void startEditPlan(Map<String, Object> item, int index) {
        Intent intent = new Intent(this, AddGoHomePlanActivity.class);
        intent.putExtra("intent_bean", device);
        // The plan map is cast to Serializable, so a map type that does not implement it throws
        // ClassCastException here.
        intent.putExtra("ITEM", (Serializable) item);
        if(!StringUtils.isEmpty(sensorId)) intent.putExtra("intent_sensor_id", sensorId);
        startActivityForResult(intent, 100);
    }

    /**
     * Back always sets RESULT_OK and closes. The right add icon opens an empty
     * AddGoHomePlanActivity, unless FastClickGuard reports a tap that came too quickly after the
     * last one.
     */
    public static void handleNavBarAction(GoHomePlanActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }else if(navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST){
            if (FastClickGuard.isFastClick()) return;
            Intent intent = new Intent(activity, AddGoHomePlanActivity.class);
            intent.putExtra("intent_bean", activity.device);
            if(!StringUtils.isEmpty(activity.sensorId)) intent.putExtra("intent_sensor_id", activity.sensorId);
            activity.startActivityForResult(intent, 100);
        }
    }
}
