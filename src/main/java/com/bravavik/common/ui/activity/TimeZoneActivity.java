/*
 * Lists the time zones for the device passed in the Intent by loading one non-paged ListRequest
 * into the recycler view through TimeZoneAdapter. The endpoint depends on the device protocol
 * version, and an empty reply shows the no-data layout.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;

import java.util.Map;

import app.ui.adapter.TimeZoneAdapter;
import app.net.DeviceApi;
import app.device3.DeviceBean;
import request.ListRequest;

public class TimeZoneActivity extends BaseActivity{

    @Override
    protected int setContentById() {
        return R.layout.activity_time_zone;
    }

    public static final int ZERO = 0x0000;

    private DeviceBean deviceBean;

    private UniversalRecycleView recycleView;

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, ZERO, getString(R.string.setting_time_zone));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        recycleView = (UniversalRecycleView) viewUtils.getView(R.id.time_zone_lv);
    }

    @Override
    protected void initData() {
        // The device comes under the key intent_string, not intent_bean as other screens here use,
        // so callers must use this key.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        deviceBean.getDeviceType().getDeviceTAG();

        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        String url;
        int pactVersion = deviceBean.getPactVersion();
        // A pactVersion of 3 or more uses timezoneNewUrl; for example 2 falls back to
        // timezoneListUrl.
        if (pactVersion >= 3) {
            url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().timezoneNewUrl);
        } else {
            url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().timezoneListUrl);
        }
        request.setUrl(url);
        // Here the device is identified by its camera id, not by getDeviceOrChildId.
        Map<String, Object> param = DeviceApi.getInstance().buildDevIdParams(deviceBean.getCameraId(), null);
        request.setParams(param);
        request.setDataKey("data");
        request.setTag(TAG);
        // A single request with no paging; the rows are read from the response's data key.
        request.setPageable(false);
        request.setCallback(NetReturnDispatcher.INSTANCE_5);
        TimeZoneAdapter adapter = new TimeZoneAdapter(this, deviceBean);
        recycleView.loadData(request,adapter);
    }

    @Override
    public void onClick(View v) {

    }

    private static final String TAG = TimeZoneActivity.class.getName() ;
}
