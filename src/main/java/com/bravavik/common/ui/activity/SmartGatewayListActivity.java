/*
 * Shows a gateway's sub-devices in a two-column pull-to-refresh grid and opens the right screen
 * for a tapped device. The gateway DeviceBean read from the intent is shared state. openDevice
 * writes the tapped child's id, type, template and gateway id into it before passing it on, and
 * onResume clears the child id and type again. The list is requested with the gateway's camera id
 * and is refreshed on every resume and after each successful network result.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.adapter.DeviceListAdapter;
import app.net.DeviceApi;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.SpacingItemDecoration;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;
import request.ListRequest;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class SmartGatewayListActivity extends BaseActivity implements DeviceListAdapter.DeviceClickHandler {

    private       CommonNavBar               navBar;
    private       DeviceListAdapter deviceAdapter;
    private ListRequest                      listRequest;
    /**
     * Mutable bean reused for every tapped child; its child fields are only meaningful between
     * openDevice and the next onResume.
     */
    private DeviceBean device;
    private UniversalRVWithPullToRefresh deviceList;

    private final static String TAG = SmartGatewayListActivity.class.getName();
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_gateway_list;
    }

    @Override
    protected void initData() {
        // Relies on device having been set by setContentViewAfter and deviceList by initView
        // before this runs; otherwise the params and loadData calls would fail.
        listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_SCENE_DATA);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceListUrl));
        // The gateway is identified by its camera id in the first slot, with the child id and
        // third value left empty.
        listRequest.setParams(DeviceApi.getInstance().buildGateway(device.getCameraId(), "", ""));
        listRequest.setDataKey("data");
        listRequest.setTag(TAG);
        listRequest.setPageKey("page");
        deviceAdapter = new DeviceListAdapter(this);
        deviceAdapter.setListener(this);
        // The listener only closes the loading dialog; the list view binds the rows itself.
        listRequest.setResultListener((netEntity, operation) -> dismissLoadingDialog());
        showLoadingDialog();
        // Two columns with 9dp spacing converted to pixels, matching the span count of 2 in the
        // grid layout manager below.
        deviceList.addItemDecoration(new SpacingItemDecoration(2, DensityUtils.dp2px(this, 9.f), true));
        deviceList.loadData(listRequest, deviceAdapter, new GridLayoutManager(this, 2), false);
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.gateway_device_management));
        navBar.setOnNavBarClick(item -> {
            if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                finish();
            }
        });
        deviceList   = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // Only NET_CONNECT_SUCCESS triggers a refresh; every other result is left to the base
        // class handling above.
        if (netEntity.getNetResultType() != NetResultType.NET_CONNECT_SUCCESS) return;
        deviceList.setRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets changes made on a device screen appear on return.
        deviceList.setRefresh();
        // Undoes the child fields written by openDevice, so the bean again describes only the
        // gateway.
        if(device != null){
            device.setChildDeviceId("");
            device.setChildDeviceType(null);
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        // Read here because initData builds its request from device.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    public void openDevice(Map<String, Object> map) {

        DeviceType type = DeviceType.getDeviceType(ResultUtils.getStringFromResult(map, "device_type"));
        type.setCameraName(ResultUtils.getStringFromResult(map, "device_name"));
        device.setChildDeviceId(ResultUtils.getStringFromResult(map, "device_id"));
        device.setChildDeviceType(type);
        device.setTemplate(ResultUtils.getStringFromResult(map, "template"));
        // The child is reached through this gateway, so the gateway id is the gateway's own camera
        // id.
        device.setGatewayId(device.getCameraId());

        Intent intent = new Intent();
        if (!StringUtils.isEmpty(device.getTemplate())) {
            intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("intent_string", device.getTemplate());
            intent.putExtra("intent_bean", device);
            intent.putExtra("intent_device_Id", device.getChildDeviceId());
            startActivity(intent);
        } else if (DeviceType.isSwitchDevice(DeviceType.getDeviceType(ResultUtils.getStringFromResult(map, "device_type")))) {
            intent.setClass(this, SmartSwitchActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.GC1.getDeviceTAG().equals(map.get("device_type"))) {
            intent.setClass(this, SmartSocketActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.isI9PSeries(DeviceType.getDeviceType(ResultUtils.getStringFromResult(map, "device_type")))) {
            intent = new Intent(this, LockDetailActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.GCM.getDeviceTAG().equals(map.get("device_type"))) {
            intent = new Intent(this, DoorCurtainActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.GRM.getDeviceTAG().equals(map.get("device_type"))) {
            intent = new Intent(this, RollerShutterActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.GSK6.getDeviceTAG().equals(map.get("device_type"))) {
            intent.setClass(this, SmartMultiSwitchActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.F5P.getDeviceTAG().equals(map.get("device_type"))) {
            // F5P rows get a DeviceBean built from the row map itself rather than the shared
            // gateway bean, and no DEVICE_ITEM extra.
            ResultUtils.mapToBean(map, DeviceBean.class);
            intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra("intent_bean", ResultUtils.mapToBean(map, DeviceBean.class));
            startActivity(intent);
        } else if (DeviceType.GCAC.getDeviceTAG().equals(map.get("device_type"))) {
            intent = new Intent(this, CenterACActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else {
            intent.setClass(this, SensorActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        }
    }
}
