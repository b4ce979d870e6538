/*
 * Shows a paged, pull-to-refresh list of device run logs, filtered by date and, for radar sensors,
 * by event type. setContentViewAfter reads the device and its type. initView sets up the nav bar,
 * spinner and date picker, and initData builds the ListRequest and loads the first page. A new
 * spinner item or date rewrites the request params through requestRecords and reloads through
 * changeData.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;
import app.ui.adapter.EventLogAdapter;
import com.norbenia.projectframe.utils.DateUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.SmartSpinner;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import dialog.DatePickerDialog;

import java.util.ArrayList;

/**
 * Operation log
 * <p>
 * <p>
 * 设备运行日志
 */
public class LogRecordActivity extends BaseActivity implements CommonNavBar.OnNavBarClickListener, SmartSpinner.OnItemSelectedListener, DatePickerDialog.DateSelectListener {
    private static final String TAG = LogRecordActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;
    protected UniversalRVWithPullToRefresh recyclerView;
    protected EventLogAdapter adapter;
    private ListRequest listRequest;
    private SmartSpinner smartSpinner;
    private DatePickerDialog datePicker;
    /**
     * A year-month-day string that onClick splits on '-' into three integers to seed the picker.
     * onDateSelected builds it in that same form.
     */
    private String selectedDate;
    /**
     * 0 means all dates. Otherwise it holds the start of the chosen day from
     * DateUtils.dataToTimestamp, and it is sent as a string start time.
     */
    private long selectedTimestamp;
    private DeviceBean device;
    private DeviceType deviceType;
    /**
     * The spinner position last applied, where -1 means all records. It is reused when the date
     * changes so the event filter stays in place.
     */
    private int filterType = -1;

    @Override
    protected int setContentById() {
        return R.layout.activity_log_record;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = viewUtils.getView(R.id.navBar);
        // Works only because setContentViewAfter has already set deviceType. Radar sensors get a
        // log title and no right text; the other devices get a help link that onNavBarClick opens.
        if (DeviceType.isRadarSensor(deviceType)) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.global_log));
        } else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_look_for_help), getString(R.string.water_purifier_title));
        }
        navBar.setOnNavBarClick(this);
        recyclerView = viewUtils.getView(R.id.recycle_view);
        smartSpinner = viewUtils.getView(R.id.smart_spinner);
        smartSpinner.setActivity(this);
        smartSpinner.setShowAsPup(viewUtils.getView(R.id.lines));
        smartSpinner.setListener(this);
        viewUtils.setOnClickListener(R.id.tv_select_date, this);
        datePicker = new DatePickerDialog(this);
        datePicker.setShowToday(true);
        datePicker.setDateSelectListener(this);
        viewUtils.setText(R.id.tv_select_date, getString(R.string.global_all_date));
    }

    @Override
    protected void initData() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        if (device == null) {
            return;
        }
        // The list order fixes the positions requestRecords reads: 0 is all, 1 is no people and 2
        // is people present. RF01 adds positions 3 and 4, and RB01 adds positions 3 through 7.
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.message_all_record));
        if (DeviceType.isRadarSensor(deviceType)) {
            options.add(getString(R.string.radar_env_no_people));
            options.add(getString(R.string.radar_env_have_people));
            if (deviceType == DeviceType.RF01) {
                options.add(getString(R.string.radar_drop_alarm));
                options.add(getString(R.string.radar_drop_maybe));
            } else if (deviceType == DeviceType.RB01) {
                options.add(getString(R.string.radar_leave_bed));
                options.add(getString(R.string.radar_go_bed));
                options.add(getString(R.string.radar_awake));
                options.add(getString(R.string.radar_l_sleep));
                options.add(getString(R.string.radar_d_sleep));
            }
        }
        smartSpinner.setData(options);

        // The first load uses timestamp 0, meaning all dates, to match the "all dates" label.
        // selectedDate holds today only to seed the picker.
        selectedTimestamp = 0;
        selectedDate = DateUtils.getCurrentData();

        recyclerView.setISFirstDeal(false);
        // 更换数据
        recyclerView.isCustomData(true);
        // 设置列表的适配器
        adapter = new EventLogAdapter(this, deviceType, new LogRecordItemTypeSupport(this));

        listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        // The URL depends only on whether the device is a radar sensor and is set once. Later
        // changes replace only the params.
        if (DeviceType.isRadarSensor(deviceType)) {
            listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceRunLogsUrl));//智能雷达设备运行日志
        } else {
            listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceRunLogWpErrUrl));//设备运行日志
        }
        listRequest.setParams(DeviceApi.getInstance().buildStartTime(device.getCameraId(), String.valueOf(selectedTimestamp)));
        listRequest.setDataKey("data");
        listRequest.setTag(TAG);
        listRequest.setPageKey("page");
        listRequest.setPageable(true);
        listRequest.setCallback(new ActivityNetDispatchListener(this));
        showLoadingDialog();
        recyclerView.loadData(listRequest, adapter);
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem navBarItemIndex) {
        if (navBarItemIndex == CommonNavBar.NavBarItem.LEFT_FIRST) {
            setResult(RESULT_OK);
            finish();
        } else if (navBarItemIndex == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_date) {
            datePicker.show();
            String[] split = selectedDate.split("-");
            // Opens the picker on the last chosen date, or on today if none was chosen.
            datePicker.setDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            datePicker.setDeviceId(device.getDeviceOrChildId());
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        deviceType = device.getDeviceOrChildType();
    }

    @Override
    public void onItemSelected(String value, int pos) {
        requestRecords(pos);
        recyclerView.changeData(listRequest);
    }

    /**
     * Turns a spinner position into request params built from the camera id and selectedTimestamp.
     * Positions -1 and 0 send only the start time and store -1 as the filter. Positions 1 and 2
     * pass "0" or "1" as the third buildRadarParams argument.
     */
    private void requestRecords(int pos) {
        filterType = pos;
        if (DeviceType.isRadarSensor(deviceType)) {
            if (pos == -1 || pos == 0) {
                if (filterType != -1) {
                    filterType = -1;
                }
                listRequest.setParams(DeviceApi.getInstance().buildStartTime(device.getCameraId(), String.valueOf(selectedTimestamp)));
            } else if (pos == 1) {
                listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), "0", null, null));
            } else if (pos == 2) {
                listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), "1", null, null));
            } else {
                // On RB01, positions 3 and 4 pass "0" or "1" as the fourth argument, and positions
                // 5 to 7 pass "0", "1" or "2" as the fifth. Any higher position is passed as the
                // third argument.
                if (deviceType == DeviceType.RB01) {
                    if (pos == 3) {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), null, "0", null));
                    } else if (pos == 4) {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), null, "1", null));
                    } else if (pos == 5) {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), null, null, "0"));
                    } else if (pos == 6) {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), null, null, "1"));
                    } else if (pos == 7) {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), null, null, "2"));
                    } else {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), pos + "", null, null));
                    }
                } else {
                    // On other radar types, positions 3 and 4 become third-argument values "4" and
                    // "5". Any other position leaves the previous params in place, including their
                    // old timestamp.
                    if (pos == 3) {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), "4", null, null));
                    } else if (pos == 4) {
                        listRequest.setParams(DeviceApi.getInstance().buildRadarParams(device.getCameraId(), String.valueOf(selectedTimestamp), "5", null, null));
                    }
                }
            }
        } else {
            // Devices that are not radar sensors ignore the position and always filter by start
            // time only.
            listRequest.setParams(DeviceApi.getInstance().buildStartTime(device.getCameraId(), String.valueOf(selectedTimestamp)));
        }
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        selectedDate = year + "-" + month + "-" + day;
        viewUtils.setText(R.id.tv_select_date, selectedDate);

        // Converts midnight of the chosen day, selectedDate followed by " 00:00:00", into the
        // start timestamp.
        selectedTimestamp = DateUtils.dataToTimestamp(selectedDate + " 00:00:00");
        requestRecords(filterType);
        recyclerView.changeData(listRequest);
    }

    @Override
    public void onAllDateSelected() {
        viewUtils.setText(R.id.tv_select_date, getString(R.string.global_all_date));

        // Resets to 0 so the request sends 0 as the start time, the same as on the first load.
        selectedTimestamp = 0;

        requestRecords(filterType);
        recyclerView.changeData(listRequest);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK on the back key as well, matching the nav bar back button in
        // onNavBarClick.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


}
