/*
 * Shows a paged, pull-to-refresh list of records for one device. The TYPE extra chooses the title
 * and the adapter. Whether the device uses the old proxy chooses the endpoint and the request
 * parameters. initView reads every intent extra and binds the views, and initData needs all of
 * them to build and start the ListRequest, so initView must run first.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.NotifyPresenter;
import request.ListRequest;

public class StressActivity extends BaseActivity {

    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh recyclerView;

    /**
     * Type used when the launching intent has no TYPE extra.
     */
    public final static int DEFAULT_TYPE = 0;
    private String sensorId;
    private int type;
    private NotifyPresenter adapter;
    private DeviceBean device;
    private static final String TAG = StressActivity.class.getName();


    @Override
    protected int setContentById() {
        return R.layout.activity_go_home_plan;
    }

    @Override
    protected void initData() {
        adapter = new NotifyPresenter(this, type);

        ListRequest dataManager = new ListRequest();
        dataManager.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        // The proxy choice uses the child device type when present, else the device type.
        dataManager.setUrl(DeviceType.useOldProxy(device.getChildDeviceType() == null ? device.getDeviceType() : device.getChildDeviceType()) ?
                DeviceApi.getInstance().lockUserForcesUrl : DeviceApi.getInstance().lockUserForcesNewUrl);
        // Old-proxy devices are addressed by camera id plus sensor id; the others by their own or
        // child id with no sensor id.
        dataManager.setParams(DeviceType.useOldProxy(device.getDeviceOrChildType()) ? DeviceApi.getInstance().buildDeviceRecordParams(device.getCameraId(), type, sensorId) :
                DeviceApi.getInstance().buildDeviceRecordParams(device.getDeviceOrChildId(), type, null));
        dataManager.setDataKey("data");
        dataManager.setTag(TAG);
        dataManager.setPageKey("page");
        dataManager.setCallback(new SmartDeviceNetReturnCallback(this));
        recyclerView.loadData(dataManager, adapter);
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        sensorId = getIntent().getStringExtra("intent_sensor_id");
        type = getIntent().getIntExtra("TYPE", DEFAULT_TYPE);

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Type 1 gets the password title; 0 and any other value get the fingerprint title.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(type == 1 ? R.string.lock_force_pwd : R.string.lock_force_fingerprint));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_list);
    }

    @Override
    public void onClick(View v) {

    }
}
