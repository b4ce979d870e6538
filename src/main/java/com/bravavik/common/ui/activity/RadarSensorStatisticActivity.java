/*
 * Lists radar health records for a device in a pull-to-refresh list and lets the nav bar's right
 * text clear them. onResume builds the adapter and a paged ListRequest to radarDatesUrl once;
 * later resumes and every onStart only refresh. onHealthLogResult clears or appends adapter rows
 * by page. Clearing uses callback code 1 while the list uses code 0, and onClearRecordsResult
 * refreshes the list afterwards.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.adapter.HealthStatisticsAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;

public class RadarSensorStatisticActivity extends BaseActivity {

    static final String TAG = RadarSensorStatisticActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;

    Activity activity;
    Context context;
    DeviceBean deviceInfo;
    UniversalRVWithPullToRefresh logListView;
    private HealthStatisticsAdapter logAdapter;
    boolean needsReload;
    List<Map<String, Object>> logRecords;

    @Override
    protected int setContentById() {
        return R.layout.activity_radar_sensor_statistic;
    }

    @Override
    protected void initView() {
        activity = this;
        context = this;
        this.deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_clear), getString(R.string.radar_health_statistics));
        commonNavBar.setOnNavBarClick(commonNavBar1 -> {
            if (commonNavBar1 == CommonNavBar.NavBarItem.LEFT_FIRST) {
                finish();
            } else if (commonNavBar1 == CommonNavBar.NavBarItem.RIGHT_TEXT) {
                showLoadingDialog();
                // The clear request reads the device id through getDeviceOrChildId, while the list
                // request below uses getCameraId.
                DeviceApi.getInstance().getDeviceRecords(TAG, deviceInfo.getDeviceOrChildId(), null, "radar_health", new RadarStatisticNetCallback(this, 1));
            }
        });
        this.logListView = viewUtils.getView(R.id.rv_health_log);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter doubles as a set-up-once flag: the first resume builds it and starts
        // loading, and later resumes only refresh.
        if (logAdapter == null) {
            logListView.setISFirstDeal(false);
            logListView.isCustomData(true);
            this.logAdapter = new HealthStatisticsAdapter(this, new RadarStatisticItemTypeSupport(this), new RadarSensorStatisticListener(this));
            ListRequest listRequest = new ListRequest();
            listRequest.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
            // Pages are requested with the page key "page" and device_id from getCameraId, and
            // rows are read from the reply's data key.
            listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().radarDatesUrl));
            HashMap<String, Object> params = new HashMap<>();
            params.put("device_id", deviceInfo.getCameraId());
            listRequest.setParams(params);
            listRequest.setDataKey("data");
            listRequest.setTag(TAG);
            listRequest.setPageKey("page");
            listRequest.setAutoLoad(true);
            listRequest.setCallback(new RadarStatisticNetCallback(this, 0));
            logListView.loadData(listRequest, logAdapter);
        } else {
            //刷新列表数据
            logListView.setRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so on a return to the screen the list refreshes here and
        // again in onResume; logListView must already be bound by initView.
        logListView.setRefresh();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    public static void onClearRecordsResult(RadarSensorStatisticActivity activity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        // Refreshes and shows the result message whether the clear succeeded or failed.
        if (activity.logListView != null) {
            activity.logListView.setRefresh();
        }
        activity.showToast(type.getMessage());
    }

    public static void onHealthLogResult(RadarSensorStatisticActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            // The first page or a pending reload replaces the current list
            if (1 == activity.logListView.getPage() || activity.needsReload) {
                activity.needsReload = false;
                activity.logAdapter.clear();
            }
            // Reads this page's rows; an empty first page still clears the list and leaves it
            // empty, while page 2 with 10 rows after 20 gives 30 rows.
            activity.logRecords = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            if (!activity.logRecords.isEmpty()) {
                activity.logAdapter.addAll(activity.logRecords);
            }
            // A row's position counts the rows of every page shown, not of this reply alone.
            activity.logRecords = activity.logAdapter.getAllData();
        } else {
            // On failure the adapter keeps its rows.
            activity.showToast(type.getMessage());
        }
    }
}
