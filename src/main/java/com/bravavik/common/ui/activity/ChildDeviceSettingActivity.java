/*
 * Shows a pull-to-refresh list of paged records for one device that is passed in through the
 * launching intent. initView reads the device and builds a ListRequest aimed at the gateway log
 * URL, with params built from the device's camera id. It then hands the request and a
 * ChildDeviceAdminAdapter to the list view, which starts loading. Responses go to a shared
 * activity callback, and the click handler does nothing.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.ui.adapter.ChildDeviceAdminAdapter;
import app.device3.DeviceBean;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import app.net.DeviceApi;
import request.ListRequest;

public class ChildDeviceSettingActivity extends BaseActivity{

    public static final int initialState = 0;
    /**
     * Used as the tag of the list request.
     */
    private static final String className = ChildDeviceSettingActivity.class.getName();
    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh listView;
    private ListRequest pagedDataLoader;
    private ChildDeviceAdminAdapter childDeviceAdapter;
    private DeviceBean childDevice;

    @Override
    protected void initView() {
        // The launching intent must carry a DeviceBean under "intent_bean", because its camera id
        // is read below to build the request params.
        childDevice = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "",getString(R.string.setting_child_device_show_manage));
        navBar.setOnNavBarClick(new NavBarClickListener(this));

        listView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_list);
        pagedDataLoader = new ListRequest();
        pagedDataLoader.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        // The gateway log endpoint is resolved to a full URL before it is set on the loader.
        pagedDataLoader.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().gatewayLogUrl));
        pagedDataLoader.setParams(DeviceApi.getInstance().buildGateway(childDevice.getCameraId(), "", ""));
        // Items are read from the "data" key of each response, and "page" is set as the loader's
        // paging key.
        pagedDataLoader.setDataKey("data");
        pagedDataLoader.setTag(className);
        pagedDataLoader.setPageKey("page");
        childDeviceAdapter = new ChildDeviceAdminAdapter(this);
        pagedDataLoader.setCallback(new MultiActivityNetReturnCallback(this));
        // The loading dialog is shown before loadData starts the first request, and results reach
        // the callback set above.
        showLoadingDialog();
        listView.loadData(pagedDataLoader, childDeviceAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected int setContentById() {
        return R.layout.activity_child_device_admin;
    }
}
