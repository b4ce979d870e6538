/*
 * Shows the list of timers for one device and opens the editor to add or change a timer.
 * loadTimerList builds a fresh TimerTaskAdapter, attaches it and sends a GET with the device's
 * camera id; onTimerListResult fills the adapter and the parallel timerKeys list from the reply's
 * data map. Row taps and the nav bar's add item start AddTimingDeviceActivity with request code 1,
 * and a RESULT_OK return for that code reloads the list one second later. The adapter's
 * onPlanChanged callback also reloads it.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui.adapter.MapFactory;
import app.ui.adapter.TimerTaskAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.FastClickGuard;

public class TimingDeviceActivity extends BaseActivity implements TimerTaskAdapter.OnPlanActionListener {
    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = TimingDeviceActivity.class.getName();
    private CommonNavBar navBar;

    private UniversalRVWithPullToRefresh refreshList;
    private RecyclerView recycleList2;

    private DeviceBean deviceBean;
    private TimerTaskAdapter adapter;

    /**
     * Keys of the reply's data map, in the same order as the rows given to the adapter, so index i
     * names the timer shown at position i; it stays null until a reply with at least one key
     * arrives.
     */
    private List<String> timerKeys;

    // Handles the response of the timer list request.
    public static void onTimerListResult(TimingDeviceActivity activity, NetEntity result, Cfg.OperationResultType operationResultType) {
        // The loading dialog shown by loadTimerList is closed first, whatever the outcome.
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // Each entry of data is one timer: its key goes into timerKeys and its value map into
            // list in the same loop step, which keeps the two aligned by index.
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> dataMap = ResultUtils.getMapFromResult(result.getResultMap(), "data");
            Set<String> keySet = dataMap.keySet();
            if (keySet.size() > 0) {
                activity.timerKeys = new ArrayList<>();
                for (String key : keySet) {
                    list.add(ResultUtils.getMapFromResult(dataMap, key));
                    activity.timerKeys.add(key);
                }
                // Only the first entry is checked for emptiness; a reply whose first timer map is
                // empty shows the empty view and adds no rows.
                if (list.size() > 0 && list.get(0).size() != 0) {
                    activity.adapter.setTimerKeys(activity.timerKeys);
                    activity.adapter.addAll(list);
                    activity.viewUtils.setVisible(R.id.tv_empty_view, false);
                } else {
                    activity.viewUtils.setVisible(R.id.tv_empty_view, true);
                }
            } else {
                activity.viewUtils.setVisible(R.id.tv_empty_view, true);
            }
        } else {
            activity.showToast(operationResultType.getMessage());
            activity.viewUtils.setVisible(R.id.tv_empty_view, true);
        }
    }

    public static void handleNavBarClick(TimingDeviceActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {

            //双击处理
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // No TIMER_KEY is sent here and TIMER_ENABLE is fixed to "1", unlike the row path in
            // onPlanItemClick.
            Intent intent = new Intent(activity, AddTimingDeviceActivity.class);
            intent.putExtra("intent_bean", activity.deviceBean);
            intent.putExtra("TIMER_ENABLE", "1");
            activity.startActivityForResult(intent, 1);
        }
    }

    public static void refreshTimerList(TimingDeviceActivity activity) {
        activity.loadTimerList();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The device bean from the caller supplies the camera id and device tag that every later
        // request uses.
        deviceBean = (DeviceBean) intent.getSerializableExtra("intent_bean");
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.list_icon_add, getString(R.string.global_timing));
        navBar.setOnNavBarClick(navBarItem -> handleNavBarClick(this, navBarItem));
        refreshList = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_list);
        recycleList2 = (RecyclerView) viewUtils.getView(R.id.recycle_list2);
    }

    @Override
    protected void initData() {
        // Of the two lists in the layout only the plain RecyclerView is used; the pull-to-refresh
        // one is hidden.
        refreshList.setVisibility(View.GONE);
        recycleList2.setVisibility(View.VISIBLE);
        loadTimerList();
    }

    private void loadTimerList() {
        // A new adapter is built on each load, so rows from an earlier load are dropped rather
        // than merged with the next reply.
        adapter = new TimerTaskAdapter(this, deviceBean.getCameraId(), deviceBean.getDeviceOrChildType().getDeviceTAG());
        adapter.setListener(this);
        recycleList2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Attached at once, so a reload that finds no timer shows none.
        recycleList2.setAdapter(adapter);
        showLoadingDialog();
        DeviceApi deviceApi = DeviceApi.getInstance();
        String cameraId = deviceBean.getCameraId();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new SmartDeviceNetReturnCallback(this)};
        HashMap map = MapFactory.newSingleEntryMap(deviceApi, "device_id", cameraId);
        // GET to the timer list URL with device_id set to the camera id; the reply goes to
        // SmartDeviceNetReturnCallback.
        deviceApi.requestGet(TAG, deviceApi.timerListUrl, map, listeners);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPlanItemClick(Map<String, Object> timerInfo, int position) {
        Intent intent = new Intent(TimingDeviceActivity.this, AddTimingDeviceActivity.class);
        intent.putExtra("intent_bean", deviceBean);
        intent.putExtra("ITEM", (Serializable) timerInfo);
        // The bounds check covers a position past the known keys; the timer map is still sent, but
        // then without its key or enable flag.
        if (timerKeys.size() > position) {
            intent.putExtra("TIMER_KEY", timerKeys.get(position));
            intent.putExtra("TIMER_ENABLE", ResultUtils.getStringFromResult(timerInfo, "enable"));
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPlanChanged() {
        // Invoked through the listener set on the adapter in loadTimerList, and reloads the whole
        // list.
        loadTimerList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // Add and edit both use request code 1; after a RESULT_OK return the list is
                // requested again one second later on the main thread.
                new Handler(getMainLooper()).postDelayed(this::loadTimerList, 1000);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_go_home_plan;
    }
}
