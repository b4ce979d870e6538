/*
 * Shows a paged, pull-to-refresh list fetched from DeviceApi's timerVoiceListUrl for the device
 * passed in the intent, rendered by VoiceMessageAdapter. initData builds the ListRequest and hands
 * it, with the adapter, to the list view, which does the loading. Item clicks and view clicks are
 * received but do nothing, and pressing back returns RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.VoiceMessageAdapter;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import request.ListRequest;

import java.util.Map;

public class WhiteUserActivity extends BaseActivity implements VoiceMessageAdapter.OnVoiceItemClickListener {

    private final String tag = WhiteUserActivity.class.getName();
    private UniversalRVWithPullToRefresh listView;
    private VoiceMessageAdapter adapter;
    private CommonNavBar navBar;

    public static final int REQUEST_CODE;
    private DeviceBean cameraBean;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_voice_message;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the content view is set; initData dereferences cameraBean without a check,
        // so the starting intent must carry a DeviceBean under intent_bean.
        cameraBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected void initData() {

        showLoadingDialog();
        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        request.setUrl(DeviceApi.getInstance().timerVoiceListUrl);
        Map<String, Object> params = DeviceApi.getInstance()
                .buildType(cameraBean.getCameraId(), DeviceType.isI9MAX(cameraBean.getDeviceType()) || DeviceType.isI10MSeries(cameraBean.getDeviceType()) ? 2 : 0);
        request.setParams(params);
        // The list is taken from the response's data key, and pages are requested through the page
        // parameter.
        request.setDataKey("data");
        adapter = new VoiceMessageAdapter(this, cameraBean.getCameraId(), cameraBean.getDeviceType());
        adapter.setOnItemClickListener(this);
        request.setTag(tag);
        request.setPageKey("page");
        request.setCallback(new SmartDeviceNetReturnCallback(this));
        listView.loadData(request, adapter);
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back,R.drawable.home_title_right_btn,getString(R.string.lock_white_user));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        listView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_list);
    }

    @Override
    public void onItemClick(Map<String, Object> map, int type) {

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so the caller sees RESULT_OK when this
        // activity finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
