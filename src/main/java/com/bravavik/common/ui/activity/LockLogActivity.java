/*
 * Lists a lock's notice log as a paged, pull-to-refresh list. initData builds a ListRequest for
 * the lock notice-logs URL, keyed by the child device id or else the camera id. It then hands the
 * request and a MessageListAdapter to the recycler view, which does the loading. If no bean
 * arrives in the Intent, nothing is loaded.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.HashMap;

import app.ui.adapter.MessageListAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;

public class LockLogActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = LockLogActivity.class.getName();
    private DeviceBean deviceInfo;
    private CommonNavBar navBar;
    private ListRequest listLoader;
    protected UniversalRVWithPullToRefresh recyclerView;
    protected MessageListAdapter adapter;

    @Override
    protected int setContentById() {
        return R.layout.activity_lock_log;
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.global_log));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        deviceInfo = (DeviceBean) (getIntent().getSerializableExtra("intent_bean"));
        if (deviceInfo == null) {
            // With no bean there is no device id to query, so the list is left unloaded but the
            // screen stays open.
            return;
        }
        recyclerView.setISFirstDeal(false);
        recyclerView.isCustomData(true);
        // The adapter gets its item typing from LockLogItemTypeSupport bound to this activity.
        adapter = new MessageListAdapter(this, new LockLogItemTypeSupport(this));
        listLoader = new ListRequest();
        listLoader.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        listLoader.setUrl(DeviceApi.getInstance().lockNoticeLogsUrl);
        // The child device id takes precedence; the camera id is used only when the child id is
        // empty.
        String deviceId = TextUtils.isEmpty(deviceInfo.getChildDeviceId()) ? deviceInfo.getCameraId():deviceInfo.getChildDeviceId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        listLoader.setParams(params);
        listLoader.setDataKey("data");
        listLoader.setTag(TAG);
        // Paging sends the page number under "page" and reads rows from the response's "data" key.
        listLoader.setPageKey("page");
        listLoader.setPageable(true);
        listLoader.setCallback(new MultiActivityNetReturnCallback(this));
        // The loading dialog is shown before the first load starts.
        showLoadingDialog();
        recyclerView.loadData(listLoader, adapter);
    }

    @Override
    public void onClick(View v) {
    }

}
