/*
 * Lists a device's timer tasks fetched with the GET_GATEWAY_TIME_TASK_LIST action and opens
 * AddTimingActivity to add or edit one. handleListResult turns each response entry whose key
 * contains "timer" into an adapter row and keeps its key in timerKeys at the same index, which
 * onPlanItemClick depends on. The list refreshes on every onResume, after a plan change, and after
 * an add returns RESULT_OK. Scene switches go straight to the add screen; other devices are capped
 * at three tasks and get an open/close menu first.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui.adapter.TimerTaskAdapter;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import com.bravavik.common.bean.DeviceType;
import app.device3.DeviceBean;
import dialog.FunctionsDialog;
import request.ListRequest;
import app.util.FastClickGuard;

public class TimingActivity extends BaseActivity implements TimerTaskAdapter.OnPlanActionListener {
    @Override
    protected int setContentById() {
        return R.layout.activity_go_home_plan;
    }
    private static final String TAG = TimingActivity.class.getName();


    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh listView;
    private TimerTaskAdapter adapter;
    /**
     * Parallel to the adapter rows: index i holds the response key of row i.
     */
    private List<String> timerKeys;
    private FunctionsDialog addMenu;
    DeviceBean deviceBean;
    boolean usePermission ;
    public static final int ZERO = 0x0000;

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        // Defaults to true and is forwarded unchanged to every AddTimingActivity launch.
        usePermission = getIntent().getBooleanExtra("USE_PERMISSION_INDEX", true);
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.list_icon_add, getString(R.string.global_timing));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        listView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_list);
        ArrayList<FunctionsDialog.FunctionItem> items = new ArrayList<>();
        // The two menu choices carry the values 1 and 0, and the listener receives this same list.
        items.add(new FunctionsDialog.FunctionItem(getString(R.string.smart_time_open), 1, false));
        items.add(new FunctionsDialog.FunctionItem(getString(R.string.smart_time_close), 0, false));
        addMenu = new FunctionsDialog(this, null, items, new TimingItemClickListener(this , items));
    }

    public static void refreshList(TimingActivity timingActivity) {
        timingActivity.listView.setRefresh();
    }

    public static void handleNavBarClick(TimingActivity timingActivity,CommonNavBar.NavBarItem navBarItem){
        // Back always reports RESULT_OK to the caller.
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            timingActivity.setResult(RESULT_OK);
            timingActivity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if (DeviceType.isSceneSwitch(timingActivity.deviceBean.getDeviceOrChildType())) {
                // Fast repeat taps are ignored. Request code 1 is the one onActivityResult reacts
                // to.
                if (!FastClickGuard.isFastClick()) {
                    Intent intent = new Intent(timingActivity, AddTimingActivity.class);
                    intent.putExtra("intent_bean", timingActivity.deviceBean);
                    intent.putExtra("USE_PERMISSION_INDEX", timingActivity.usePermission);
                    timingActivity.startActivityForResult(intent,1);
                }
            } else {
                // The cap counts rows already in the adapter, so a third task blocks further adds;
                // scene switches skip this check.
                if (timingActivity.adapter.getAllData().size() >= 3) {
                    timingActivity.showToast(timingActivity.getString(R.string.timer_hint_mission_at_most));
                    return;
                }
                if (timingActivity.addMenu != null) {
                    // Dismissing first avoids stacking a second show over an open menu.
                    timingActivity.addMenu.dismissIfShowing();
                    timingActivity.addMenu.show();
                }
            }
        }
    }

    @Override
    protected void initData() {
        adapter = new TimerTaskAdapter(this,deviceBean.getDeviceOrChildId(),deviceBean.getDeviceOrChildType().getDeviceTAG());
        listView.setISFirstDeal(false);
        adapter.setListener(this);
        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceSetStatusUrl);
        request.setUrl(url);

        String deviceId = deviceBean.getDeviceOrChildId();
        String cmd = CommandBuilder.buildActionJson("GET_GATEWAY_TIME_TASK_LIST");
        HashMap<String, Object> param = new HashMap<>();
        param.put("device_id", deviceId);
        param.put("data", cmd);
        request.setParams(param);
        // Tasks are read from data.task_list, and paging uses the key "page".
        request.setDataKey("data","task_list");
        request.setTag(TAG);
        request.setPageKey("page");
        request.setCallback(new NetReturnHandler(this, request));
        showLoadingDialog();
        listView.loadData(request,adapter,false);
    }

    public static void handleListResult(TimingActivity timingActivity,NetEntity netEntity,ListRequest request,Cfg.OperationResultType resultType){
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // tv_delay becomes visible only after a successful load.
            timingActivity.viewUtils.setVisible(R.id.tv_delay, true);
            Map<String,Object> responseMap = ResultUtils.getMapFromResult(netEntity.getResultMap(),"data");
            List<Map<String, Object>> timerList = new ArrayList<>();
            // timerKeys is rebuilt on page "1" and extended on later pages, in the same order as
            // the adapter rows, so a row position indexes its key in onPlanItemClick.
            if ("1".equals(request.getPage()) || timingActivity.timerKeys == null) {
                timingActivity.timerKeys = new ArrayList<>();
            }
            // Rows follow the iteration order of the response map's key set. Keys and rows are
            // added in the same loop, so their indexes stay aligned, and keys without "timer" are
            // skipped.
            Set<String> keys = responseMap.keySet();
            for (String key : keys) {
                if (key.contains("timer")) {
                    timingActivity.timerKeys.add(key);
                    timerList.add((Map<String, Object>) responseMap.get(key));
                }
            }
            timingActivity.adapter.setTimerKeys(timingActivity.timerKeys);
            timingActivity.listView.setAdapter();
            // Page "1" replaces all rows and shows the empty layout if none match; later pages
            // append.
            if ("1".equals(request.getPage())) {
                timingActivity.adapter.replaceAll(timerList);
                if (timerList.isEmpty()) {
                    timingActivity.listView.setEmpty(EmptyLayout.EmptyType.NO_LIST_DATA);
                }
            } else {
                timingActivity.adapter.addAll(timerList);
            }
        }
    }

    @Override
    public void onPlanChanged() {
        listView.setRefresh();
    }

    @Override
    public void onPlanItemClick(Map<String, Object> item, int position) {
        Intent intent = new Intent(this, AddTimingActivity.class);
        intent.putExtra("intent_bean", deviceBean);
        intent.putExtra("USE_PERMISSION_INDEX", usePermission);
        intent.putExtra("ITEM", (Serializable) item);
        intent.putExtra("timer_key", timerKeys.get(position));
        // Only the first "exc" entry is used. Its spv value "up" maps to 1, "down" and empty map
        // to 0, and anything else must already be numeric or parseInt throws. If exc is empty,
        // neither ACTION_TIMING nor BUTTON_KEY is set.
        List<Map<String, Object>> exciateList = ResultUtils.getListFromResult(item, "exc");
        if (!exciateList.isEmpty()) {
            String sp = ResultUtils.getStringFromResult(exciateList.get(0), "spv");
            if ("up".equals(sp)) {
                sp = "1";
            } else if ("down".equals(sp)) {
                sp = "0";
            }
            if ("".equals(sp)){
                sp = "0";
            }
            intent.putExtra("ACTION_TIMING", Integer.parseInt(sp));
            intent.putExtra("BUTTON_KEY", ResultUtils.getStringFromResult(exciateList.get(0), "sid"));
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the add screen from handleNavBarClick uses code 1, and results other than RESULT_OK
        // were already ignored above; the list refreshes now and once more after 1000 ms.
        if (1 == requestCode) {
            //延时后再刷新一次列表
            new Handler(getMainLooper()).postDelayed(new TimingRunnable(this), 1000);
            listView.setRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reloads after returning from onPlanItemClick, which is not started for a result.
        listView.setRefresh();
    }

}
