/*
 * Operation-result callback that records in kind which of seven constructors ran. Up to four
 * values go into shared Object fields whose meaning changes by kind: key holds the activity in
 * kind 2 and the adapter in kind 6. onResult casts the fields back the same way. It handles kinds
 * 0 and 3 inline and forwards the others to static handlers on the owning activity or adapter. A
 * constructor and its onResult case must change together.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.CameraSettingsActivity;
import com.bravavik.common.ui.activity.DeviceSettingsActivity;
import com.bravavik.common.ui.activity.ModifyBindingPhoneListener;
import com.bravavik.common.ui.activity.ModifyBindingPhoneSecondActivity;
import com.bravavik.common.ui.activity.MultiScreenActivity;
import com.bravavik.common.ui.activity.TemperaDetectionNotifyActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.ui.adapter.HomeDevicesAdapter;
import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Objects;

/**
 * 操作结果回调，按kind分派到对应的结果处理
 *
 */
public final class OperationResultHandler implements Cfg.OperationResult {
    /**
     * The field names fit kind 0 only. Other kinds place activities, views and arrays in them.
     */
    public final int kind;
    public final Object entity;
    public final Object key;
    public final Object holder;
    public final Object extra;

    public OperationResultHandler(NetEntity netEntity, String field, BaseViewHolder baseViewHolder, DeviceBean device) {
        this.kind = 0;
        this.entity = netEntity;
        this.key = field;
        this.holder = baseViewHolder;
        this.extra = device;
    }

    /**
     * Kind 1, built by NetReturnHandler for the camera-settings switch result.
     */
    public OperationResultHandler(CameraSettingsActivity activity, String key, Object value, View view) {
        this.kind = 1;
        this.entity = activity;
        this.key = key;
        this.holder = value;
        this.extra = view;

    }

    /**
     * Kind 2 keeps the activity in key and the parallel view and key arrays in holder and extra.
     */
    public OperationResultHandler(DeviceSettingsActivity activity, NetEntity netEntity, View[] radarSettingViews, String[] radarSettingKeys) {
        kind = 2;
        key = activity;
        entity = netEntity;
        holder = radarSettingViews;
        this.extra = radarSettingKeys;
    }

    /**
     * Kind 3: the activity sits in holder, the phone in key and the code in extra.
     */
    public OperationResultHandler(ModifyBindingPhoneSecondActivity activity, NetEntity netEntity, String phone, String code) {
        this.kind = 3;
        this.holder = activity;
        this.entity = netEntity;
        this.key = phone;
        this.extra = code;
    }

    public OperationResultHandler(MultiScreenActivity activity, NetEntity netEntity, String sensorId, DeviceBean device) {
        this.kind = 4;
        this.holder = activity;
        this.entity = netEntity;
        this.key = sensorId;
        this.extra = device;

    }

    /**
     * Kind 5: the View goes into holder and the value into extra.
     */
    public OperationResultHandler(TemperaDetectionNotifyActivity activity, String field, View view, Object value) {
        this.kind = 5;
        this.entity = activity;
        this.key = field;
        this.holder = view;
        this.extra = value;
    }

    /**
     * Kind 6: the adapter sits in key and the ImageView in holder.
     */
    public OperationResultHandler(HomeDevicesAdapter adapter, NetEntity netEntity, DeviceBean device, ImageView view) {
        this.kind = 6;
        this.key = adapter;
        this.entity = netEntity;
        this.extra = device;
        this.holder = view;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (this.kind) {
            case 0:
                NetEntity netEntity = (NetEntity) this.entity;
                String field = (String) this.key;
                BaseViewHolder baseViewHolder = (BaseViewHolder) this.holder;
                DeviceBean device = (DeviceBean) this.extra;
                // Non-success results leave the switch icon and the device untouched.
                if (type == Cfg.OperationResultType.SUCCESS) {
                    String op = ResultUtils.getStringFromResult(netEntity.getResultMap(), field);
                    // An empty field shows the off icon without changing the device's stored
                    // state.
                    if (StringUtils.isEmpty(op)) {
                        baseViewHolder.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_n);
                    } else {
                        // The value must be numeric, or parseInt throws. Any nonzero value counts
                        // as on: "1" shows home_btn_power_h, and "0" shows home_btn_power_n.
                        device.setPowerSwitch(Integer.parseInt(op));
                        int leftImg = device.getPowerSwitch() != 0 ? R.drawable.home_btn_power_h : R.drawable.home_btn_power_n;
                        baseViewHolder.setImageResource(R.id.iv_switch, leftImg);
                    }
                }
                break;
            case 1:
                CameraSettingsActivity.onSwitchSetResult((CameraSettingsActivity) this.entity, (String) this.key, this.holder, (View) this.extra, type);
                break;

            case 2:
                DeviceSettingsActivity.onSettingsLoaded((DeviceSettingsActivity) this.key, (NetEntity) this.entity, (View[]) this.holder, (String[]) this.extra, type);
                break;
            case 3:
                ModifyBindingPhoneSecondActivity activity3 = (ModifyBindingPhoneSecondActivity) this.holder;
                NetEntity entity3 = (NetEntity) this.entity;
                String phone = (String) this.key;
                String code = (String) this.extra;
                String cTv3 = ModifyBindingPhoneSecondActivity.TAG;
                // The loading dialog closes for every outcome, before any branch runs.
                activity3.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    String exist = ResultUtils.getStringFromResult(entity3.getResultMap(), "exist");
                    // Only "1" blocks the change with a toast; any other value sends the
                    // change-tel request.
                    if (exist.equals("1")) {
                        ToastUtils.getInstance().showOneToast(activity3.getString(R.string.user_hint_phone_already_exists));
                    } else {
                        ApiClient apiClient = DeviceApi.getInstance();
                        String tag = ModifyBindingPhoneSecondActivity.TAG;
                        // The follow-up listener gets the activity and phone so it can act on the
                        // change-tel response.
                        AsyncTaskUtils.OnNetReturnListener[] listeners = {new ModifyBindingPhoneListener(activity3, phone, 1)};
                        Objects.requireNonNull(apiClient);
                        HashMap<String, Object> params = new HashMap<>();
                        // The zone is fixed at "86" and the phone and code are passed on unchanged
                        // from the constructor.
                        params.put("zone", "86");
                        params.put("tel", phone);
                        params.put("code", code);
                        apiClient.requestPost(tag, apiClient.userChangeTelUrl, params, listeners);
                    }
                } else {
                    // On failure the result type's own message is toasted.
                    ToastUtils.getInstance().showOneToast(type.getMessage());
                }
                break;

            case 4:
                MultiScreenActivity.onSleepSwitchResult((MultiScreenActivity) this.holder, (NetEntity) this.entity, (String) this.key, (DeviceBean) this.extra, type);
                break;
            case 5:
                TemperaDetectionNotifyActivity.onFieldSaved((TemperaDetectionNotifyActivity) this.entity, (String) this.key, (View) this.holder, this.extra, type);
                break;
            // The constructors set kinds 0 through 6, so this branch serves kind 6.
            default:
                HomeDevicesAdapter.onPowerSwitchResult((HomeDevicesAdapter) this.key, (NetEntity) this.entity, (DeviceBean) this.extra, (ImageView) this.holder, type);
                break;
        }
    }
}
