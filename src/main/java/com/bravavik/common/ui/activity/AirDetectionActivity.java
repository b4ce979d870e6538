/*
 * Shows one air-quality sensor device's live readings and online status, and sends the user on to
 * per-metric charts, help, device settings or unbinding. setContentViewAfter reads the DeviceBean
 * from the "intent_bean" extra and wires the click listeners. initView and initData both
 * dereference that device, so they rely on it having been set first. Network results, push
 * messages, nav-bar taps and dialog answers arrive through static methods that take the activity
 * as a parameter. These funnel readings into refreshAirQuality, which turns each sensor value into
 * a number, a level label and a coloured background.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;

import app.ui.adapter.MapFactory;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.DialogManager;

public class AirDetectionActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Set by onClick and sent as the chart's DATA_TYPE extra; as a field it keeps the last chosen
     * value between clicks, starting at 0.
     */
    int chartType = 0;
    private static final String TAG = AirDetectionActivity.class.getName();
    /**
     * Deserialized from the launching intent in setContentViewAfter and passed on unchanged to
     * every activity this screen starts.
     */
    private DeviceBean device;
    private CommonNavBar navBar;
    private TextView tvDeviceStatus;

    /**
     * 初始化
     */
    @Override
    protected void initData() {
        BaseContext.instance.addNotifyListener(new ActivityNotifyListener(this));

        // The loading dialog opened here is closed in handleOperationResult, whether the request
        // succeeded or not.
        showLoadingDialog();
        DeviceApi deviceApi = DeviceApi.getInstance();
        // The query is tagged with TAG and passes code 0 to AirDetectionNetReturnListener, while the unbind
        // request passes 1.
        deviceApi.requestGet(TAG, deviceApi.deviceAirUrl, MapFactory.newSingleEntryMap(deviceApi, "device_id", device.getCameraId()),
                new AsyncTaskUtils.OnNetReturnListener[]{new AirDetectionNetReturnListener(this, 0)});
    }

    /**
     * Dismisses the loading dialog first so it never stays up on failure; on SUCCESS the "data"
     * map of the response feeds refreshAirQuality, otherwise the result type's message is toasted.
     */
    public static void handleOperationResult(AirDetectionActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType){
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS){
            activity.refreshAirQuality(ResultUtils.getMapFromResult(netEntity.getResultMap(), "data"));
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    @SuppressWarnings("rawtypes")
    public static void handleDeviceChangeMessage(AirDetectionActivity activity, String msg) {
        // Push messages are logged in full before parsing so that ignored ones still leave a
        // trace.
        PushLog.log("msg: ", msg, TAG);

        try {
            Map dataMap;
            Map tempMap = JsonUtils.jsonToMap(msg);
            // Only messages whose type is "DEVICECHANGE" update the screen; others, a null or
            // empty data map, and malformed JSON (printed and swallowed) leave the views
            // unchanged.
            if ("DEVICECHANGE".equals(tempMap.get("type"))) {
                dataMap = (Map)tempMap.get("data");
                if (dataMap == null || dataMap.isEmpty()) {
                    return;
                }
                activity.refreshAirQuality(dataMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // A shared device ("1") gets a delete icon on the right, and any other device gets a
        // settings icon; onNavBarClick branches on the same share flag, so the two must stay in
        // step.
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "1".equals(device.getShare()) ? R.drawable.big_list_icon_delete_n : R.drawable.selector_setting_opera_black, device.getCameraName());
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        tvDeviceStatus = (TextView) viewUtils.getView(R.id.tv_device_status);
        String onlineValue = device.getOnline();
        // "1" is online and "2" is asleep; any other value, null included, falls through to
        // offline.
        if ("1".equals(onlineValue)) {
            tvDeviceStatus.setText(getString(R.string.global_online));
            tvDeviceStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_online_dot), null, null, null);
        } else if ("2".equals(onlineValue)) {
            tvDeviceStatus.setText(getString(R.string.global_sleep));
            tvDeviceStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_sleep_dot), null, null, null);
        } else {
            tvDeviceStatus.setText(getString(R.string.global_offline));
            tvDeviceStatus.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_offline_dot), null, null, null);
        }
        // The padding is in pixels and separates the coloured dot drawable from the status text.
        tvDeviceStatus.setCompoundDrawablePadding(6);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // The help icon opens the help page; every other registered view opens the statistics
        // chart for its metric.
        if (v.getId() == R.id.iv_help) {
            //帮助页面
            intent = new Intent(this, HelpActivity.class);
        } else {

            // Metric ids map to chart types 1 to 6, e.g. tapping rl_co2 sends DATA_TYPE 2; a view
            // matching none of them reuses the previous chartType.
            if (v.getId() == R.id.rl_pm){
                chartType=1;
            }else if (v.getId() == R.id.rl_co2){
                chartType=2;
            }else if (v.getId() == R.id.rl_hcho){
                chartType = 3;
            }else if (v.getId() == R.id.rl_tvoc){
                chartType = 4;
            }else if (v.getId() == R.id.rl_tempera){
                chartType = 5;
            }else if (v.getId() == R.id.rl_hum){
                chartType = 6;
            }
            intent = new Intent(this, AirStatisticalChartActivity.class);
            intent.putExtra("DATA_TYPE", chartType);

        }
        // Both destinations receive the same device bean under the key this activity itself reads.
        intent.putExtra("intent_bean", device);
        startActivity(intent);
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.windows_bg);
        // The device must be read here, before initView and initData use it.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        viewUtils.setOnClickListener(R.id.rl_pm,this);
        viewUtils.setOnClickListener(R.id.rl_co2,this);
        viewUtils.setOnClickListener(R.id.rl_hcho,this);
        viewUtils.setOnClickListener(R.id.rl_tvoc,this);
        viewUtils.setOnClickListener(R.id.rl_tempera,this);
        viewUtils.setOnClickListener(R.id.rl_hum,this);
        viewUtils.setOnClickListener(R.id.iv_help,this);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_air_detection;
    }

    public static void onNavBarClick(AirDetectionActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // A tap that FastClickGuard reports as a fast click is dropped, so a double tap cannot
            // open two dialogs or two settings screens.
            if (FastClickGuard.isFastClick()) {
                return;
            }

            // Users of a shared device can only confirm an unbind; other users open the settings
            // screen with request code 100.
            if ("1".equals(activity.device.getShare())) {
                // 共享人
                DialogManager.getInstance().showTitledDialog(activity, null, activity.getResources().getString(R.string.device_unbind_title),
                        activity.getResources().getString(R.string.global_cancel), activity.getResources().getString(R.string.global_confirm), new AirDetectionCallback(activity, 0));
            } else {
                Intent intent = new Intent(activity, CameraSettingsActivity.class);
                intent.putExtra("intent_bean", activity.device);
                activity.startActivityForResult(intent, 100);
            }
        }
    }

    public static void onUnbindDialogResult(AirDetectionActivity activity, DialogManager.ButtonPosition position) {
        // Only the RIGHT button starts the request; it uses listener code 1, which tells its
        // result apart from the readings query made with code 0.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.showLoadingDialog();
            DeviceApi.getInstance().clearDeviceMessages(TAG, activity.device.getCameraId(), false, false, new AirDetectionNetReturnListener(activity, 1));
        }
    }

    /**
     * Each sensor key is handled on its own; a missing or empty value skips that panel and keeps
     * whatever it showed before. Each level threshold is a strict "greater than", so a value equal
     * to a bound falls into the lower band.
     */
    private void refreshAirQuality(Map<String, Object> map) {

        if (map.isEmpty()){
            return;
        }
        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "sensor_pm25"))) {
            viewUtils.setText(R.id.tv_pm25_sum, ResultUtils.getStringFromResult(map, "sensor_pm25"));
            int pm25 = ResultUtils.getIntFromResult(map, "sensor_pm25");
            // PM2.5 of 80 is above 75 but not above 100, so it shows the light-pollution label on
            // the mp background; exactly 35 is still excellent.
            String pmLevel = (pm25 > 100 ? getString(R.string.sctype_air_heavy_pollution) : pm25 > 75 ? getString(R.string
                    .sctype_air_light_pollution) : pm25 > 35 ? getString(R.string.sctype_air_well) : getString(R.string
                    .sctype_air_excellent));
            viewUtils.setText(R.id.tv_pm25_level, pmLevel);
            viewUtils.setBackgroundRes(R.id.tv_pm25_level, pm25 > 100 ? R.drawable.shape_air_sep_bg : pm25 > 75 ? R.drawable.shape_air_mp_bg : pm25 > 35 ? R.drawable.shape_air_well_bg : R.drawable.shape_air_exce_bg);
        }

        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "sensor_co2"))) {
            viewUtils.setText(R.id.tv_co2_sum, ResultUtils.getStringFromResult(map, "sensor_co2"));
            int co2 = ResultUtils.getIntFromResult(map, "sensor_co2");
            // CO2 of 1200 is above 1000 but not above 1500, giving the "well" label and
            // background.
            String co2level = (co2 > 2000 ? getString(R.string.sctype_air_heavy_pollution) : co2 > 1500 ? getString
                    (R.string.sctype_air_light_pollution) : co2 > 1000 ? getString(R.string.sctype_air_well) : getString
                    (R.string.sctype_air_excellent));
            viewUtils.setText(R.id.tv_co2_level, co2level);
            viewUtils.setBackgroundRes(R.id.tv_co2_level, co2 > 2000 ? R.drawable.shape_air_sep_bg : co2 > 1500 ? R.drawable
                    .shape_air_mp_bg : co2 > 1000 ? R.drawable.shape_air_well_bg : R.drawable.shape_air_exce_bg);
        }

        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "sensor_hcho"))) {
            // Formaldehyde arrives in thousandths, e.g. 90 becomes 0.09, which is above 0.08 and
            // so light pollution; this metric has only three bands, with no "well" level.
            viewUtils.setText(R.id.tv_hcho_sum, String.valueOf(ResultUtils.getIntFromResult(map, "sensor_hcho") / 1000.0f));
            float hcho = ResultUtils.getIntFromResult(map, "sensor_hcho") / 1000.0f;
            String hcholevel = (hcho > 0.1f ? getString(R.string.sctype_air_heavy_pollution) : hcho > 0.08f ? getString
                    (R.string.sctype_air_light_pollution) : getString(R.string.sctype_air_excellent));
            viewUtils.setText(R.id.tv_hcho_level, hcholevel);
            viewUtils.setBackgroundRes(R.id.tv_hcho_level, hcho > 0.1f ? R.drawable.shape_air_sep_bg : hcho > 0.08f ? R
                    .drawable.shape_air_mp_bg : R.drawable.shape_air_exce_bg);
        }

        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "sensor_voc"))) {
            // VOC is scaled the same way but shown with two decimals, e.g. 450 displays as "0.45"
            // and rates "well" because it exceeds 0.3.
            DecimalFormat format = new DecimalFormat("0.00");
            viewUtils.setText(R.id.tv_tvoc_sum, format.format(ResultUtils.getIntFromResult(map, "sensor_voc") / 1000.0f));
            float voc = ResultUtils.getIntFromResult(map, "sensor_voc") / 1000.0f;
            String voclevel = (voc > 1.0f ? getString(R.string.sctype_air_heavy_pollution) : voc > 0.6f ? getString(R
                    .string.sctype_air_light_pollution) : voc > 0.3f ? getString(R.string.sctype_air_well) : getString(R
                    .string.sctype_air_excellent));
            viewUtils.setText(R.id.tv_tvoc_level, voclevel);
            viewUtils.setBackgroundRes(R.id.tv_tvoc_level, voc > 1.0f ? R.drawable.shape_air_sep_bg : voc > 0.6f ? R
                    .drawable.shape_air_mp_bg : voc > 0.3f ? R.drawable.shape_air_well_bg : R.drawable.shape_air_exce_bg);

        }

        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "sensor_t"))) {
            viewUtils.setText(R.id.tv_tempera_sum, ResultUtils.getStringFromResult(map, "sensor_t"));
            int tempera = ResultUtils.getIntFromResult(map, "sensor_t");
            // Temperature of 25 is comfortable; cold (5 to 18) and chill (4 or below) both use the
            // excellent background.
            String temperaLevel = (tempera > 37 ? getString(R.string.sctype_air_intense_heat) : tempera > 28 ? getString
                    (R.string.sctype_air_hot) : tempera > 18 ? getString(R.string.sctype_air_comfortable) : tempera > 4 ?
                    getString(R.string.sctype_air_cold) : getString(R.string.sctype_air_chill));
            viewUtils.setText(R.id.tv_tempera_level, temperaLevel);
            viewUtils.setBackgroundRes(R.id.tv_tempera_level, tempera > 37 ? R.drawable.shape_air_sep_bg : tempera > 28
                    ? R.drawable.shape_air_mp_bg : tempera > 18 ? R.drawable.shape_air_well_bg : R.drawable.shape_air_exce_bg);

        }

        if (!TextUtils.isEmpty(ResultUtils.getStringFromResult(map, "sensor_h"))) {
            String sum = ResultUtils.getStringFromResult(map, "sensor_h");
            // The displayed humidity is cut to five characters, e.g. "55.123" shows as "55.12",
            // while the level comes from the integer reading.
            if (sum.length() > 5) {
                sum = sum.substring(0, 5);
            }
            viewUtils.setText(R.id.tv_humid_sum, sum);
            int humid = ResultUtils.getIntFromResult(map, "sensor_h");

            String humidlevel = (humid > 65 ? getString(R.string.sctype_air_wet) : humid > 40 ? getString(R.string
                    .sctype_air_comfortable) : humid > 20 ? getString(R.string.sctype_air_little_dry) : getString(R.string
                    .sctype_air_dry));
            viewUtils.setText(R.id.tv_humid_level, humidlevel);
            // The humidity colours run the other way from the other metrics: the driest band (20
            // or below) gets the sep background, and above 65 gets the damp one.
            viewUtils.setBackgroundRes(R.id.tv_humid_level, humid > 65 ? R.drawable.shape_air_damp_bg : humid > 40 ? R
                    .drawable.shape_air_well_bg : humid > 20 ? R.drawable.shape_air_mp_bg : R.drawable.shape_air_sep_bg);

        }
    }
}
