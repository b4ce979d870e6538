/*
 * Lists time zones with a city label and a checkmark on the entry whose "selected" is "1". A tap
 * shows a loading dialog and posts the city to the device's time-zone endpoint. The reply is
 * expected in onSetTimeZoneResult, which hides the dialog and, on success, moves the checkmark,
 * returns the city to the caller and finishes the activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.TimeZoneActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.DialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeZoneAdapter extends BaseUniversalAdapter {
    private final DeviceBean device;
    /**
     * Stored as the Activity the constructor receives, which is why the later casts to Activity
     * hold.
     */
    private final Context context;
    private final String activityName = TimeZoneActivity.class.getName();
    /**
     * Fixed at construction, so a language change made later does not alter the labels of this
     * adapter.
     */
    private final boolean isEnglish;

    @Override
    protected void convert(ViewHolder viewHolder, Object o) {
        Map<String, Object> map = (Map<String, Object>) o;
        // English shows "city" and any other language shows "city_cn".
        String zoneCity = ResultUtils.getStringFromResult(map, isEnglish ? "city" : "city_cn");
        String timeZone = ResultUtils.getStringFromResult(map, "time_zone");
        String selected = ResultUtils.getStringFromResult(map, "selected");
        viewHolder.setText(R.id.zoneName, zoneCity + "  " + timeZone);
        if ("1".equals(selected)) {
            viewHolder.setVisible(R.id.chooseIv, true);
            viewHolder.setImageResource(R.id.chooseIv, R.drawable.equipment_icon_select);
        } else {
            viewHolder.setVisible(R.id.chooseIv, false);
        }

        viewHolder.setOnClickListener(R.id.zoneLayout, new AdapterClickListener(this, map, viewHolder));
    }

    public TimeZoneAdapter(Activity context, DeviceBean device) {
        super(context, R.layout.adapter_time_zone);
        this.context = context;
        this.device = device;
        isEnglish = LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH;
    }

    public static void selectTimeZone(TimeZoneAdapter adapter, Map map, ViewHolder viewHolder, View v) {
        viewHolder.getCurrentPosition();
        DialogManager.getInstance().showLoadingDialog((Activity) adapter.context);
        // The request always sends the "city" value, whatever language is shown.
        String zoneCity = ResultUtils.getStringFromResult(map, "city");

        DeviceApi api = DeviceApi.getInstance();
        String cls = adapter.activityName;
        String deviceId = adapter.device.getCameraId();
        // Protocol version 3 or higher uses the new URL, so version 2 falls back to
        // deviceTimezoneUrl.
        String url = adapter.device.getPactVersion() >= 3 ? api.deviceNewTimezoneUrl : api.deviceTimezoneUrl;
        AsyncTaskUtils.OnNetReturnListener callback = new NetReturnCallback(adapter, map, zoneCity);
        HashMap params = MapBuilder.createMap(api, "device_id", deviceId, "city", zoneCity);
        api.requestPost(cls, url, params, callback);
    }


    /**
     * Clearing every row before marking the tapped map leaves exactly one checkmark when that map
     * is in the list.
     */
    public static void onSetTimeZoneResult(TimeZoneAdapter adapter, Map map, String zoneCity, Cfg.OperationResultType resultType) {
        DialogManager.getInstance().dismissDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            for (Map<String, Object> item : (List<Map<String, Object>>) adapter.getAllData()) {
                item.put("selected", "0");
            }
            map.put("selected", "1");
            adapter.notifyDataSetChanged();
            // The result message is shown on success as well as on failure.
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
            Intent intent = new Intent();
            // Returns the "city" value that was sent, not the localized label.
            intent.putExtra("zoneName", zoneCity);
            ((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
            ((Activity) adapter.context).finish();
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }
}
