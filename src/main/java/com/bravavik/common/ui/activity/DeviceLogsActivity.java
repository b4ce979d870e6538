/*
 * Lists a device's log entries in a paged pull-to-refresh list, grouped under date headers, with a
 * date picker that sets the start time of the list. initData builds one ListRequest against the
 * gateway log URL, with a start-time parameter taken from selectedTimestamp. Picking a day or "all
 * dates" rewrites that parameter and reloads the list through the same request. handleLogsResult
 * turns each page into header and entry rows for the adapter. The device comes from the
 * "intent_bean" extra. It has to be set before initData or any date change runs, since both read
 * its camera id.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;
import app.ui.adapter.DeviceLogAdapter;
import app.util.DialogManager;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import dialog.DatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceLogsActivity extends BaseActivity implements DatePickerDialog.DateSelectListener {
    private final String TAG = DeviceLogsActivity.class.getName();
    public static final int DEFAULT_INT = 0;

    private DatePickerDialog dateDialog;
    /**
     * Requests the device's records with both optional arguments null. The result goes to the
     * listener in mode 1 instead of through the list request.
     */
    private void doLoadLatestRecords() {
        DeviceApi.getInstance().getDeviceRecords(TAG, device.getCameraId(), null, null, new DeviceLogsNetListener(this, 1));
    }

    @Override
    public void onAllDateSelected() {
        viewUtils.setText(R.id.tv_select_date, getString(R.string.global_all_date));
        // 0 is the start time that means all dates, the same value initData begins with.
        selectedTimestamp = 0;
        listRequest.setParams(DeviceApi.getInstance().buildStartTime(device.getCameraId(), String.valueOf(selectedTimestamp)));
        // Reloads through the same request object, so the URL, keys and paging settings stay as
        // initData set them.
        recyclerView.changeData(listRequest);
    }

    /**
     * Acts only when the confirm dialog's right button is chosen; any other button does nothing.
     */
    private void handleClearConfirm(DialogManager.ButtonPosition buttonPosition) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            doLoadLatestRecords();
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_device_logs;
    }

    /**
     * 0 means all dates; otherwise it holds the start of the picked day as converted by DateUtils.
     */
    private long selectedTimestamp;
    /**
     * Last picked day as dash-separated text. Choosing "all dates" leaves it unchanged, so the
     * picker reopens on that day.
     */
    private String selectedDate;
    @Override
    protected void initData() {
        // Starts unfiltered while selectedDate holds the current day, which is where the picker
        // opens first.
        selectedTimestamp = 0;
        selectedDate = DateUtils.getCurrentData();
        recyclerView.setISFirstDeal(false);
        recyclerView.isCustomData(true);
        logAdapter = new DeviceLogAdapter(this, new DeviceLogItemTypeSupport(this));
        listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA2);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().gatewayLogUrl));
        listRequest.setParams(DeviceApi.getInstance().buildStartTime(device.getCameraId(), String.valueOf(selectedTimestamp)));
        listRequest.setDataKey("data");
        // handleLogsResult reads the list's current page to tell the first page from later ones.
        listRequest.setPageKey("page");
        listRequest.setPageable(true);
        listRequest.setTag(TAG);
        listRequest.setCallback(new DeviceLogsNetListener(this, 0));
        showLoadingDialog();
        recyclerView.loadData(listRequest,logAdapter);
    }

    private CommonNavBar navBar;
    protected UniversalRVWithPullToRefresh recyclerView;
    private DeviceLogAdapter logAdapter;
    private DeviceBean device;
    private ListRequest listRequest;


    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back,getString(R.string.global_clear),getString(R.string.global_message_logging));
        navBar.setLeftRightTextColor(R.color.color_333333);
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        recyclerView = viewUtils.getView(R.id.recycle_view);

        viewUtils.setOnClickListener(R.id.tv_select_date, this);
        dateDialog = new DatePickerDialog(this);
        dateDialog.setShowAllOption(true);
        dateDialog.setDateSelectListener(this);
        viewUtils.setText(R.id.tv_select_date, getString(R.string.global_all_date));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_date) {
            dateDialog.show();
            // Expects three dash-separated numbers, the shape onDateSelected builds. Any other
            // shape makes Integer.parseInt throw.
            String[] date = selectedDate.split("-");
            dateDialog.setDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            dateDialog.setDeviceId(device.getDeviceOrChildId());
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.windows_bg);
        // initData and the date handlers read this device, so it has to be set here before they
        // run.
        device= (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        selectedDate = year+"-"+month+"-"+day;
        viewUtils.setText(R.id.tv_select_date, selectedDate);
        // The list then starts at midnight of the picked day.
        selectedTimestamp = DateUtils.dataToTimestamp(selectedDate + " 00:00:00");
        listRequest.setParams(DeviceApi.getInstance().buildStartTime(device.getCameraId(), String.valueOf(selectedTimestamp)));
        recyclerView.changeData(listRequest);
    }

    /**
     * Adds date header rows (mIsHead "1") in front of entries (mIsHead "2") wherever the day
     * changes. Entries on days A, A, B become head A, A, A, head B, B. The server maps are tagged
     * in place. An empty later page adds nothing; an empty first page clears the current rows.
     */
    public static void handleLogsResult(DeviceLogsActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> lists = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            if (!lists.isEmpty()) {
                List<Map<String, Object>> newData = new ArrayList<>();
                for (int i = 0; i < lists.size(); i++) {
                    Map<String, Object> value = lists.get(i);
                    // Every server entry is tagged as a normal row before any header is placed in
                    // front of it.
                    value.put("mIsHead", "2");
                    // Only page 1 clears the adapter and always starts with a header. An empty
                    // page 1 clears it as well.
                    if (1 == activity.recyclerView.getPage() && i == 0) {
                        activity.logAdapter.clear();
                        // 第一页的第一条数据前加日期头
                        Map<String, Object> head = new HashMap<>();
                        head.put("create_time", lists.get(i).get("create_time"));
                        head.put("mIsHead", "1");
                        newData.add(head);
                    }else if (i==0){// 处理分页。在第一条数据出来
                        // On later pages, the first new entry is compared with the adapter's last
                        // row, so a day that runs across a page break gets no second header. This
                        // reads the last element, so it needs the adapter to hold rows from
                        // earlier pages.
                        Map<String, Object> ecist = (Map<String, Object>) activity.logAdapter.getAllData().get(activity.logAdapter.getAllData().size()-1);
                        // Only the yyyy-MM-dd part is compared, so entries at different times on
                        // the same day share one header.
                        String newtime=DateUtils.formatTime(ResultUtils.getStringFromResult(value,"create_time"), "yyyy-MM-dd");
                        String ecitime=DateUtils.formatTime(ResultUtils.getStringFromResult(ecist,"create_time"), "yyyy-MM-dd");
                        if (!newtime.equals(ecitime)) {
                            Map<String, Object> head = new HashMap<>();
                            head.put("create_time", value.get("create_time"));
                            head.put("mIsHead", "1");
                            newData.add(head);
                        }
                    } else {
                        // Within a page each entry is compared only with the one before it, so a
                        // day that appears again after a different day gets a new header.
                        Map<String, Object> previousValue = lists.get(i - 1);
                        String _time=DateUtils.formatTime(ResultUtils.getStringFromResult(value,"create_time"), "yyyy-MM-dd");
                        String _previous_time=DateUtils.formatTime(ResultUtils.getStringFromResult(previousValue,"create_time"), "yyyy-MM-dd");
                        if (!_time.equals(_previous_time)) {
                            Map<String, Object> head = new HashMap<>();
                            head.put("create_time", lists.get(i).get("create_time"));
                            head.put("mIsHead", "1");
                            newData.add(head);
                        }
                    }
                    newData.add(value);
                }
                // One addAll per page, with headers and entries in display order.
                activity.logAdapter.addAll(newData);
            } else if (1 == activity.recyclerView.getPage()) {
                activity.logAdapter.clear();
            }
        } else {
            // On failure the current rows stay and only a toast is shown.
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * Passes the nav bar confirm dialog's button to the private handler.
     */
    public static void onNavRightClick(DeviceLogsActivity activity, DialogManager.ButtonPosition buttonPosition) {
        activity.handleClearConfirm(buttonPosition);
    }
}
