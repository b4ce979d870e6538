/*
 * Shows a device's history charts: one chart for a single sensor, six charts for all air sensors,
 * or a monthly water-output chart when the data type is 7. initView picks the charts from the
 * DATA_TYPE extra. initData asks for today's data. Date navigation, by the arrow buttons or the
 * picker, works out a midnight timestamp and calls requestData again. requestData sends either a
 * water request (year and month) or a change-log request (start time). It tags each
 * AirStatisticalChartNetListener with 0, 1 or 2, and the static handlers onWaterDataResult and
 * onAirDataResult fill the charts. dataType, dateOffset and the chart fields are shared by all of
 * these steps.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyWidget;
import com.bravavik.common.widget.SensorType;
import com.bravavik.common.widget.StatisticalChartView;
import com.prideria.yuankeshi.R;

import app.ui.adapter.MapBuilder;
import app.ui.adapter.MapFactory;
import app.device3.DeviceBean;
import dialog.DatePickerDialog;
import app.net.DeviceApi;
import app.util.DateHelper;
import app.util.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirStatisticalChartActivity extends BaseActivity
        implements DatePickerDialog.DateSelectListener, DialogManager.ButtonCallback {

    /**
     * Used as the network request tag and as the prefix of the debug log line in requestData.
     */
    private static final String TAG = AirStatisticalChartActivity.class.getName();

    /**
     * Fallback for the DATA_TYPE extra; 0, or any value outside 1–7, takes the default branch in
     * initView and onAirDataResult, which shows all six sensor charts.
     */
    public static final int DEFAULT_TYPE = 0;

    private CommonNavBar navBar;

    private DeviceBean device;

    private DatePickerDialog calendarDialog;
    /**
     * mainChart is set for every data type; the six per-sensor fields are only looked up when
     * dataType is not 7, so they stay null on the water screen.
     */
    private StatisticalChartView mainChart, pmChart, co2Chart, hchoChart, tvocChart, temperatureChart, humidityChart;

    /**
     * Offset in days, or in months when dataType is 7, from the current time; the arrow buttons
     * change it, but the date picker does not.
     */
    private int dateOffset = 0;
    private int dataType;

    private DialogManager dialogHelper;

    @Override
    protected int setContentById() {
        return R.layout.activity_air_statistical_chart;
    }

    @Override
    protected void initView() {
        // The device must be present, because initData and every later request read its camera id.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        dataType = getIntent().getIntExtra("DATA_TYPE", DEFAULT_TYPE);

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Type 7 uses the month/day chart view and hides the hourly one; every other type does the
        // reverse and also looks up the six per-sensor charts.
        if (dataType == 7) {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back,
                    "", getString(R.string.water_purifier_water_output_title));
            //用水
            mainChart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_month_day);
            viewUtils.setVisible(R.id.sc_view_month_day, true);
            viewUtils.setVisible(R.id.sc_view_hour, false);
        } else {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back,
                    "", getString(R.string.global_history_record));
            mainChart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_hour);
            pmChart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_pm);
            co2Chart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_co2);
            hchoChart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_hcho);
            tvocChart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_tvoc);
            temperatureChart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_tempera);
            humidityChart = (StatisticalChartView) viewUtils.getView(R.id.sc_view_humidity);
            viewUtils.setVisible(R.id.sc_view_month_day, false);
            viewUtils.setVisible(R.id.sc_view_hour, true);
        }
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        calendarDialog = new DatePickerDialog(this);

        viewUtils.setOnClickListener(R.id.device_calendar, this);
        viewUtils.setOnClickListener(R.id.ib_last_date, this);
        viewUtils.setOnClickListener(R.id.ib_next_date, this);
        viewUtils.setOnClickListener(R.id.tv_data_clear, this);
        // The label starts as today's full date; case 7 below replaces it with year-month.
        viewUtils.setText(R.id.device_calendar, DateUtils.getCurrentData());

        // Maps the data type to the sensor kind for the single chart; the default hides that chart
        // and sets up and shows the six per-sensor charts instead.
        switch (dataType) {
            case 1:
                mainChart.setType(SensorType.PM25);
                break;
            case 2:
                mainChart.setType(SensorType.CO2);
                break;
            case 3:
                mainChart.setType(SensorType.HCHO);
                break;
            case 4:
                mainChart.setType(SensorType.TVOC);
                break;
            case 5:
                mainChart.setType(SensorType.TEMPERA);
                break;
            case 6:
                mainChart.setType(SensorType.HUMID);
                break;
            case 7:
                mainChart.setType(SensorType.WATER);
                viewUtils.setText(R.id.device_calendar, DateUtils.getCurrentData_YM());
                break;
            default:
                mainChart.setVisibility(View.GONE);
                pmChart.setType(SensorType.PM25);
                co2Chart.setType(SensorType.CO2);
                hchoChart.setType(SensorType.HCHO);
                tvocChart.setType(SensorType.TVOC);
                temperatureChart.setType(SensorType.TEMPERA);
                humidityChart.setType(SensorType.HUMID);

                pmChart.setVisibility(View.VISIBLE);
                co2Chart.setVisibility(View.VISIBLE);
                hchoChart.setVisibility(View.VISIBLE);
                tvocChart.setVisibility(View.VISIBLE);
                temperatureChart.setVisibility(View.VISIBLE);
                humidityChart.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initData() {
        dialogHelper = DialogManager.getInstance();
        // getTodayStart is in milliseconds and the API takes seconds, e.g. 86,400,000 ms becomes
        // 86,400.
        long timestamp = DateUtils.getTodayStart() / 1000L;
        requestData(device.getCameraId(), timestamp);
    }

    private void requestData(String devId, long timestamp) {
        // The loading dialog is dismissed at the start of both result handlers.
        showLoadingDialog();

        if (dataType == 7) {
            // The seconds timestamp is turned into a dash-separated date string; the first field
            // is the year and the second the month, which falls back to 1 if the string has only
            // one field.
            String nowDateStr = DateHelper.timeStamp2Date(String.valueOf(timestamp));
            String[] ymd = nowDateStr.split("-");
            if (ymd.length <= 0) {
                LogAppUtils.debug(TAG + ": startTimeStamp=" + timestamp
                        + " ymd[]=" + Arrays.toString(ymd));
                return;
            }
            int year = Integer.parseInt(ymd[0]);
            int month = (ymd.length > 1) ? Integer.parseInt(ymd[1]) : 1;
            // The chart is told the month before the request is sent, so it already knows the
            // month when the reply comes back.
            mainChart.setWaterMonth(month);
            //请求用水数据
            DeviceApi deviceApi = DeviceApi.getInstance();
            // Water request carries device_id, year and month; listener code 0 marks it as a water
            // reply.
            HashMap<String, Object> params = MapFactory.newSingleEntryMap(deviceApi, "device_id", devId);
            params.put("year", year);
            params.put("month", month);
            deviceApi.requestGet(TAG, deviceApi.gatewayWaterUrl, params,
                    new AirStatisticalChartNetListener(this, 0));
        } else {
            //请求设备传感器数据
            DeviceApi deviceApi = DeviceApi.getInstance();
            // Sensor-log request carries device_id and start_time as a string of seconds; listener
            // code 1 marks it as an air reply.
            deviceApi.requestGet(TAG, deviceApi.gatewayChangeLogUrl,
                    MapBuilder.createMap(deviceApi, "device_id", devId, "start_time",
                            String.valueOf(timestamp)), new AirStatisticalChartNetListener(this, 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_calendar:
                calendarDialog.show();
                // The listener is set again each time the picker is shown.
                calendarDialog.setDateSelectListener(this);
                break;
            case R.id.ib_last_date:
                // Moves one step back from now, e.g. offset -2 in day mode gives two days before
                // today, and in month mode two months before the current month.
                dateOffset--;
                Date lastDate;
                if (dataType == 7) {
                    lastDate = DateUtils.getNextMonth(new Date(System.currentTimeMillis()), dateOffset);
                    viewUtils.setText(R.id.device_calendar, DateUtils.formatTime(lastDate, "yyyy-MM"));
                } else {
                    lastDate = DateUtils.getNextDay(new Date(System.currentTimeMillis()), dateOffset);
                    viewUtils.setText(R.id.device_calendar, DateUtils.formatTime(lastDate, "yyyy-MM-dd"));
                }
                // Both modes format the target as a full day and add midnight; in month mode
                // requestData then keeps only its year and month.
                String dataStr = DateUtils.formatTime(lastDate, "yyyy-MM-dd");
                long timestamp = DateHelper.dataToTimestamp(dataStr + " 00:00:00",
                        "yyyy-MM-dd HH:mm:ss");
                requestData(device.getCameraId(), timestamp);
                break;
            case R.id.ib_next_date:
                dateOffset++;
                Date nextDate;
                if (dataType == 7) {
                    nextDate = DateUtils.getNextMonth(new Date(System.currentTimeMillis()), dateOffset);
                    // A target later than the current time is refused; undoing the increment keeps
                    // repeated presses from pushing the offset further into the future.
                    if (nextDate.getTime() > System.currentTimeMillis()) {
                        dateOffset--;
                        ToastUtils.getInstance().showOneToast(getString(R.string.hint_select_not_beyond_now));
                        break;
                    }
                    viewUtils.setText(R.id.device_calendar, DateUtils.formatTime(nextDate, "yyyy-MM"));
                } else {
                    nextDate = DateUtils.getNextDay(new Date(System.currentTimeMillis()), dateOffset);
                    if (nextDate.getTime() > System.currentTimeMillis()) {
                        dateOffset--;
                        ToastUtils.getInstance().showOneToast(getString(R.string.hint_select_not_beyond_now));
                        break;
                    }
                    viewUtils.setText(R.id.device_calendar, DateUtils.formatTime(nextDate, "yyyy-MM-dd"));
                }
                String nxtData = DateUtils.formatTime(nextDate, "yyyy-MM-dd");
                long nextDateTimestamp = DateHelper.dataToTimestamp(nxtData + " 00:00:00",
                        "yyyy-MM-dd HH:mm:ss");
                requestData(device.getCameraId(), nextDateTimestamp);
                break;
            case R.id.tv_data_clear:
                // Closes any open dialog before building the clear-data confirmation, whose button
                // clicks come back to onButtonClick.
                dialogHelper.dismissDialog();
                dialogHelper.createCustomDialog(this, null,
                        getString(R.string.water_purifier_hint_clear_data),
                        getString(R.string.global_cancel), null,
                        getString(R.string.water_purifier_clear), this).show();
                break;
        }
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // Month mode shows only year-month, but the timestamp below is still built from the full
        // year-month-day.
        if (dataType == 7) {
            viewUtils.setText(R.id.device_calendar, year + "-" + month);
        } else {
            viewUtils.setText(R.id.device_calendar, year + "-" + month + "-" + day);
        }

        String dataStr = year + "-" + month + "-" + day + " 00:00:00";
        // dateOffset is left as it is, so after picking a date the arrows still step from today,
        // not from the picked date.
        long timestamp = DateHelper.dataToTimestamp(dataStr, "yyyy-MM-dd HH:mm:ss");
        requestData(device.getCameraId(), timestamp);
    }

    @Override
    public void onDateCancel() {

    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        // Only the RIGHT (clear) button sends the clear request, with listener code 2; the dialog
        // is closed for either button.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            showLoadingDialog();
            DeviceApi deviceApi = DeviceApi.getInstance();
            deviceApi.requestPost(TAG, deviceApi.gatewayWpClearUrl,
                    MapFactory.newSingleEntryMap(deviceApi, "device_id", device.getCameraId()),
                    new AirStatisticalChartNetListener(this, 2));
        }
        dialogHelper.dismissDialog();
    }

    /**
     * Handles the water reply. On success it reads the "data" map, shows the month total from
     * "all" and reveals the month layout and the clear button. It then charts "logs" with the Y
     * axis top taken from "max". On failure it shows the result type's message.
     */
    public static void onWaterDataResult(AirStatisticalChartActivity activity,
                                         NetEntity result,
                                         Cfg.OperationResultType resultType) {
        AirStatisticalChartActivity activity123 = activity;
        activity123.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> dataMap = ResultUtils.getMapFromResult(result.getResultMap(), "data");
            String dayMax = ResultUtils.getStringFromResult(dataMap, "max");
            ResultUtils.getStringFromResult(dataMap, "min");
            String monthSum = ResultUtils.getStringFromResult(dataMap, "all");
            activity123.viewUtils.setVisible(R.id.ll_water_month, true);
            activity123.viewUtils.setVisible(R.id.tv_data_clear, true);
            activity123.viewUtils.setText(R.id.tv_water_month,
                    activity123.getResources().getString(R.string.water_purifier_water_month_count, monthSum));

            List<EmptyWidget> logInfoEntities = ResultUtils.getListStringBeanFromResult(dataMap,
                    "logs",
                    EmptyWidget.class);
            // An empty "max" or no log entries clears the chart and shows a no-data toast instead
            // of drawing.
            if (TextUtils.isEmpty(dayMax) || logInfoEntities.size() == 0) {
                if (activity123.mainChart != null) {
                    activity123.mainChart.setData(new ArrayList<>());
                }
                activity.showToast(activity123.getString(R.string.global_no_data));
                return;
            }
            activity123.mainChart.setType(SensorType.WATER);
            activity123.mainChart.setCoordinateY(ResultUtils.getFloatFromResult(dataMap, "max"));
            activity123.mainChart.setData(logInfoEntities);
        } else {
            //失败
            activity123.showToast(resultType.getMessage());
        }
    }

    /**
     * Handles the sensor-log reply. It reads the top-level "max" and "min" maps. Each chart's Y
     * axis top comes from its sensor's key in "max", and temperature also takes its bottom from
     * "min". On failure it shows the result type's message.
     */
    public static void onAirDataResult(AirStatisticalChartActivity activity,
                                       NetEntity result,
                                       Cfg.OperationResultType resultType) {
        AirStatisticalChartActivity activity123 = activity;
        activity123.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> maxValues = ResultUtils.getMapFromResult(result.getResultMap(), "max");
            Map<String, Object> minValues = ResultUtils.getMapFromResult(result.getResultMap(), "min");
            if (maxValues.isEmpty()) {
                // The single chart and, when present, the six per-sensor charts are reset here.
                if (activity123.mainChart != null) {
                    activity123.mainChart.setData(new ArrayList<>());
                }
                // pmChart being non-null stands for all six per-sensor charts, since initView sets
                // them together.
                if (activity123.pmChart != null) {
                    activity123.pmChart.setData(new ArrayList<>());
                    activity123.co2Chart.setData(new ArrayList<>());
                    activity123.hchoChart.setData(new ArrayList<>());
                    activity123.tvocChart.setData(new ArrayList<>());
                    activity123.temperatureChart.setData(new ArrayList<>());
                    activity123.humidityChart.setData(new ArrayList<>());
                }
                activity.showToast(activity123.getString(R.string.global_no_data));
                return;
            }
            // Unlike the water reply, the log list here sits at the top level of the result, not
            // inside "data".
            List<EmptyWidget> logInfoEntities = ResultUtils.getListStringBeanFromResult(result.getResultMap(),
                    "logs",
                    EmptyWidget.class);
            switch (activity123.dataType) {
                case 1: //PM2.5
                    activity123.mainChart.setType(SensorType.PM25);
                    activity123.mainChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_pm25"));
                    activity123.mainChart.setData(logInfoEntities);
                    break;
                case 2: //CO2
                    activity123.mainChart.setType(SensorType.CO2);
                    activity123.mainChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_co2"));
                    activity123.mainChart.setData(logInfoEntities);
                    break;
                case 3: //甲醛
                    activity123.mainChart.setType(SensorType.HCHO);
                    activity123.mainChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_hcho"));
                    activity123.mainChart.setData(logInfoEntities);
                    break;
                case 4://TVOC
                    activity123.mainChart.setType(SensorType.TVOC);
                    activity123.mainChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_voc"));
                    activity123.mainChart.setData(logInfoEntities);
                    break;
                case 5://温度
                    activity123.mainChart.setType(SensorType.TEMPERA);
                    // Temperature is the only sensor that also gets a lower Y bound, taken from
                    // the "min" map.
                    activity123.mainChart.setCoordinateMinY(ResultUtils.getFloatFromResult(minValues, "sensor_t"));
                    activity123.mainChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_t"));
                    activity123.mainChart.setData(logInfoEntities);
                    break;
                case 6: //湿度
                    activity123.mainChart.setType(SensorType.HUMID);
                    activity123.mainChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_h"));
                    activity123.mainChart.setData(logInfoEntities);
                    break;
                default://全部数据
                    activity123.pmChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_pm25"));
                    activity123.co2Chart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_co2"));
                    activity123.hchoChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_hcho"));
                    activity123.tvocChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_voc"));
                    activity123.temperatureChart.setCoordinateMinY(ResultUtils.getFloatFromResult(minValues, "sensor_t"));
                    activity123.temperatureChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_t"));
                    activity123.humidityChart.setCoordinateY(ResultUtils.getFloatFromResult(maxValues, "sensor_h"));

                    // The same log list goes to all six charts; each chart's type, set in
                    // initView, is the only thing that differs between them.
                    activity123.pmChart.setData(logInfoEntities);
                    activity123.co2Chart.setData(logInfoEntities);
                    activity123.hchoChart.setData(logInfoEntities);
                    activity123.tvocChart.setData(logInfoEntities);
                    activity123.temperatureChart.setData(logInfoEntities);
                    activity123.humidityChart.setData(logInfoEntities);
                    break;
            }
        } else {
            //失败
            activity123.showToast(resultType.getMessage());
        }
    }
}
