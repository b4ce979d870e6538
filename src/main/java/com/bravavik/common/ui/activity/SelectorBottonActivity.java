/*
 * Shows the button names of one device as a non-paged list loaded from the device sub-names
 * endpoint. initView reads the device bean, the device id and the user name from the intent
 * extras, and initData builds a ListRequest that posts the device id and reads the rows from the
 * "data" key. UniversalRecycleView then fills them with a SceneSelectAdapter, which is given the
 * user name and the bean.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;

import java.util.HashMap;

import app.ui.adapter.SceneSelectAdapter;
import app.net.DeviceApi;
import app.device3.DeviceBean;
import request.ListRequest;

public class SelectorBottonActivity extends BaseActivity {
    private static final String tag = SelectorBottonActivity.class.getName();

    private CommonNavBar navBar;
    private UniversalRecycleView recycleView;
    private DeviceBean intentBean;

    public static final int defaultValue = 0;

    private String deviceId;
    private String userName;

    @Override
    protected int setContentById() {
        return R.layout.activity_selector_botton;
    }

    @Override
    protected void initView() {
        intentBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.timer_button));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        // The device id arrives under the generic "intent_string" key and is sent as the
        // "device_id" request parameter.
        deviceId = getIntent().getStringExtra("intent_string");
        userName = getIntent().getStringExtra("username");
        recycleView = viewUtils.getView(R.id.recycleView);
    }

    @Override
    protected void initData() {
        ListRequest listRequest = new ListRequest();
        // An empty result shows the NO_LIST_DATA layout.
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceSubNamesUrl));
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        listRequest.setParams(params);
        listRequest.setDataKey("data");
        SceneSelectAdapter selectPopWinAdapter = new SceneSelectAdapter(this,userName,intentBean);
        listRequest.setTag(tag);
        // Paging is off, so the whole list is requested in a single load.
        listRequest.setPageable(false);
        listRequest.setCallback(new ActivityNetDispatchListener(this));
        // The loading dialog is shown just before the load starts. Responses go through
        // ActivityNetDispatchListener with this class name as the request tag.
        showLoadingDialog();
        recycleView.loadData(listRequest, selectPopWinAdapter);

    }

    @Override
    public void onClick(View v) {

    }
}
