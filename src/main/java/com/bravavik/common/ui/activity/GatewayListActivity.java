/*
 * Shows gateways in a two-column grid loaded from gatewayListUrl, reading the list from the
 * gateways array inside data. The request is not paged and uses MultiActivityNetReturnCallback.
 * The list is reloaded on every resume and after an invitation is accepted. The activity registers
 * itself as the adapter's listener and handles no clicks itself.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.adapter.GatewayListAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import request.ListRequest;
import app.net.DeviceApi;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.HashMap;

public class GatewayListActivity extends BaseActivity implements GatewayListAdapter.DeviceSelectListener {

    public static final String TAG = GatewayListActivity.class.getName();

    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh gatewayList;

    @Override
    protected int setContentById() {
        return R.layout.activity_station_list;
    }

    @Override
    protected void initData() {
        ListRequest request = new ListRequest();
        // FAMILY_ENPTY selects which empty-state layout appears when no gateways come back.
        request.setEmptyType(EmptyLayout.EmptyType.FAMILY_ENPTY);
        request.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().gatewayListUrl));
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty("")) {
            params.put("group_id", "");
        }
        request.setParams(params);
        // The two keys form a path: the list is found under data, then under gateways inside it.
        request.setDataKey("data", "gateways");
        request.setTag(TAG);
        request.setPageable(false);
        request.setCallback(new MultiActivityNetReturnCallback(this));
        showLoadingDialog();
        GatewayListAdapter adapter = new GatewayListAdapter(this);
        adapter.setListener(this);
        // A GridLayoutManager with span count 2 places two gateways in each row.
        gatewayList.loadData(request, adapter, new GridLayoutManager(this, 2));
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.nav_icon_b_scan_n, getString(R.string.socket_switch_select_gateway));
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
        gatewayList = viewUtils.getView(R.id.recycleView);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up gateways that were added while another screen was on
        // top.
        gatewayList.setRefresh();
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        if ("accessInvite".equals(netEntity.getTaskId())) {//接受邀请
            showLoadingDialog();
            gatewayList.setRefresh();
        }
    }
}
