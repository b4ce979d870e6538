/*
 * Shows one day's radar body, breath and sleep charts for a device, with the day taken from the
 * create_date extra. initView binds the three chart views and hides breath and sleep unless the
 * device type is RB01. initData sends device_id and create_date to radarChartUrl, and
 * onChartDataResult, a static method taking the activity, sets each chart's Y range from the
 * reply's min and max maps and gives every drawn chart the same log list.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.EmptyWidget;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.SensorType;
import com.bravavik.common.widget.StatisticalChartView;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.adapter.MapBuilder;
import app.device3.DeviceBean;
import app.net.DeviceApi;

public class RadarSensorChartActivity extends BaseActivity {

    private static final String TAG = RadarSensorChartActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;

    private DeviceBean deviceInfo;
    private DeviceType deviceType;
    private String createDate;
    private StatisticalChartView breathChartView;
    private StatisticalChartView bodyChartView;
    private StatisticalChartView sleepChartView;

    @Override
    protected int setContentById() {
        return R.layout.activity_radar_sensor_chart;
    }

    @Override
    protected void initView() {
        this.deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        // Without a device the screen closes at once; initData checks again so no request goes out
        // for a missing device.
        if (this.deviceInfo == null) {
            finish();
            return;
        }
        this.deviceType = deviceInfo.getDeviceOrChildType();
        // create_date is both the nav bar title and the date parameter of the chart request.
        this.createDate = getIntent().getStringExtra("create_date");
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", createDate);
        commonNavBar.setOnNavBarClick(item -> {
            if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                finish();
            }
        });
        this.breathChartView = viewUtils.getView(R.id.scv_breath);
        this.bodyChartView = viewUtils.getView(R.id.scv_body);
        this.sleepChartView = viewUtils.getView(R.id.scv_sleep);
        // Each view is told which sensor it draws, since all three receive the same log list.
        this.breathChartView.setType(SensorType.RADAR_BREATH);
        this.bodyChartView.setType(SensorType.RADAR_BODY);
        this.sleepChartView.setType(SensorType.RADAR_SLEEP);

        //如果非RB01雷达 不显示呼吸和睡眠图表
        if (deviceType != DeviceType.RB01) {
            viewUtils.setVisible(R.id.rl_breath, false);
            viewUtils.setVisible(R.id.fl_sleep, false);
        }
    }

    @Override
    protected void initData() {
        if (deviceInfo == null) {
            return;
        }
        String deviceId = deviceInfo.getCameraId();
        showLoadingDialog();
        DeviceApi deviceApi = DeviceApi.getInstance();
        // One listener is passed; the GET carries device_id from getCameraId and the create_date
        // extra, which is null if the caller did not pass it.
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new ActivityNetDispatchListener(this)};
        HashMap params = MapBuilder.createMap(deviceApi, "device_id", deviceId, "create_date", createDate);
        deviceApi.requestGet(TAG, deviceApi.radarChartUrl, params, listeners);
    }

    @Override
    public void onClick(View v) {

    }

    public static void onChartDataResult(RadarSensorChartActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            Map data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            Map maxValues = ResultUtils.getMapFromResult(data, "max");
            Map minValues = ResultUtils.getMapFromResult(data, "min");
            Map avgValues = ResultUtils.getMapFromResult(data, "avg");
            List logs = ResultUtils.getListStringBeanFromResult(data, "logs", EmptyWidget.class);
            // Charts are drawn only when the max map and the log list are both non-empty;
            // otherwise every chart is emptied and a no-data toast shows.
            if (!maxValues.isEmpty() && logs.size() != 0) {
                // Each chart's Y axis runs from its key's min to its max, the int values widened
                // to float; for example, min radar_body_value 40 and max 90 give an axis from 40.0
                // to 90.0.
                activity.bodyChartView.setCoordinateMinY(ResultUtils.getIntFromResult(minValues, "radar_body_value") * 1.0F);
                activity.bodyChartView.setCoordinateY(ResultUtils.getIntFromResult(maxValues, "radar_body_value") * 1.0F);
                activity.bodyChartView.setData(logs);
                if (activity.deviceType == DeviceType.RB01) {
                    // Only RB01 gets the breath average text and the breath and sleep ranges, read
                    // from radar_breath and radar_sleep_check.
                    activity.viewUtils.setText(R.id.tv_breath_avg,
                            activity.getString(R.string.radar_breath_average_statistic,
                                    ResultUtils.getIntFromResult(avgValues, "radar_breath")));
                    activity.breathChartView.setCoordinateMinY(ResultUtils.getIntFromResult(minValues, "radar_breath") * 1.0F);
                    activity.breathChartView.setCoordinateY(ResultUtils.getIntFromResult(maxValues, "radar_breath") * 1.0F);
                    activity.breathChartView.setData(logs);
                    activity.sleepChartView.setCoordinateMinY(ResultUtils.getIntFromResult(minValues, "radar_sleep_check") * 1.0F);
                    activity.sleepChartView.setCoordinateY(ResultUtils.getIntFromResult(maxValues, "radar_sleep_check") * 1.0F);
                    activity.sleepChartView.setData(logs);
                } else {
                    // Other device types get empty data in the hidden breath and sleep charts.
                    activity.breathChartView.setData(new ArrayList<>());
                    activity.sleepChartView.setData(new ArrayList<>());
                }
            } else {
                if (activity.breathChartView != null) {
                    activity.breathChartView.setData(new ArrayList<>());
                }
                if (activity.bodyChartView != null) {
                    activity.bodyChartView.setData(new ArrayList<>());
                }
                if (activity.sleepChartView != null) {
                    activity.sleepChartView.setData(new ArrayList<>());
                }
                // Clears the average text too, so no earlier average stays on screen.
                activity.viewUtils.setText(R.id.tv_breath_avg, "");
                activity.showToast(activity.getString(R.string.global_no_data));
            }
        } else {
            // A failed request only shows the result message; the charts keep what they had.
            activity.showToast(type.getMessage());
        }
    }
}
