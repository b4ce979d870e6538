/*
 * Adapts many screens' network requests to one AsyncTaskUtils.OnNetReturnListener. Each
 * constructor records an integer kind plus up to three caller objects, and onDateReturn uses that
 * kind to cast them back and hand the NetEntity to DeviceApi.dispatchResult together with a
 * caller-specific handler. That handler is a CallbackDispatcher, OperationResultHandler or
 * CommonResultHandler built from the stored objects; the OperationResultHandler variants also
 * receive the NetEntity itself. Four kinds close the caller's loading dialog before dispatching.
 * All fields are final and set once, so an instance always answers for the one caller it was built
 * for.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.bravavik.common.adapter.CenterAirAdapter;
import com.bravavik.common.ui.activity.AddTemporaryPasswordActivity;
import com.bravavik.common.ui.activity.AirConditionerActivity;
import com.bravavik.common.ui.activity.AutoAlarmActivity;
import com.bravavik.common.ui.activity.CenterACActivity;
import com.bravavik.common.ui.activity.CommonResultHandler;
import com.bravavik.common.ui.activity.DeviceSettingsActivity;
import com.bravavik.common.ui.activity.HomeEditActivity;
import com.bravavik.common.ui.activity.IntelligentDoorLockDetailsActivity;
import com.bravavik.common.ui.activity.ModifyBindingPhoneSecondActivity;
import com.bravavik.common.ui.activity.SmartGatewayCfgActivity;
import com.bravavik.common.ui.activity.SmartMateActivity;
import com.bravavik.common.ui.activity.WindMachineActivity;
import com.prideria.yuankeshi.ui.adapter.HomeDevicesAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;

import java.util.Map;
import java.util.Objects;

public final class NetReturnCallback implements AsyncTaskUtils.OnNetReturnListener {
    // selects which caller this instance forwards the network result to
    public final int kind;
    /**
     * The object whose type the kind implies: usually the calling adapter, activity or presenter,
     * but a String for kinds 1 and 15.
     */
    public final Object target;
    /**
     * First payload; for kind 15 this field holds the WindMachineActivity instead, because that
     * constructor stores the activity here.
     */
    public final Object data;
    /**
     * Second payload, read back with the cast that its kind's case expects; kind 15 keeps its
     * entity here.
     */
    public final Object extra;

    /**
     * Kind 0 stores a CenterAirAdapter, a row map and the switch value sent for that row.
     */
    public NetReturnCallback(CenterAirAdapter adapter, Map<String, Object> rec, Object switchValue) {
        this.kind = 0;
        this.target = adapter;
        this.data = rec;
        this.extra = switchValue;
    }

    /**
     * Kind 1 stores a field name with a BaseViewHolder row and its DeviceBean; target holds the
     * String rather than a screen object.
     */
    public NetReturnCallback(String field, BaseViewHolder holder, DeviceBean device) {
        this.kind = 1;
        this.target = field;
        this.data = holder;
        this.extra = device;
    }

    /**
     * Kind 2 stores a LockMemberAdapter, a row map and the new name requested for that row.
     */
    public NetReturnCallback(LockMemberAdapter adapter, Map<String, Object> item, String newName) {
        this.kind = 2;
        this.target = adapter;
        this.data = item;
        this.extra = newName;
    }

    /**
     * Kind 3 stores the row's map from before the change, together with its ViewHolder.
     */
    public NetReturnCallback(NotifyPresenter notifyPresenter, Map<String, Object> oldData, ViewHolder holder) {
        this.kind = 3;
        this.target = notifyPresenter;
        this.data = oldData;
        this.extra = holder;
    }

    /**
     * Kind 4 stores a TimeZoneAdapter, a row map and the chosen time zone.
     */
    public NetReturnCallback(TimeZoneAdapter adapter, Map<String, Object> item, String timeZone) {
        this.kind = 4;
        this.target = adapter;
        this.data = item;
        this.extra = timeZone;
    }

    /**
     * Kinds 5 through 14 keep the activity in target and two values, mostly strings, in data and
     * extra.
     */
    public NetReturnCallback(AddTemporaryPasswordActivity activity, String adminKey, String username) {
        this.kind = 5;
        this.target = activity;
        this.data = adminKey;
        this.extra = username;
    }

    /**
     * Kind 6, like kinds 7, 8 and 14, dismisses the activity's loading dialog once the response
     * arrives.
     */
    public NetReturnCallback(AirConditionerActivity activity, String key, Object value) {
        this.kind = 6;
        this.target = activity;
        this.data = key;
        this.extra = value;
    }

    public NetReturnCallback(AutoAlarmActivity activity, View tagImg, String alarmUrl) {
        this.kind = 7;
        this.target = activity;
        this.data = tagImg;
        this.extra = alarmUrl;
    }

    public NetReturnCallback(CenterACActivity activity, String deviceNo, Object entity) {
        this.kind = 8;
        this.target = activity;
        this.data = deviceNo;
        this.extra = entity;
    }

    /**
     * Kind 9 stores arrays of radar setting views and keys, which are passed on unchanged to
     * OperationResultHandler.
     */
    public NetReturnCallback(DeviceSettingsActivity activity, View[] radarSettingViews, String[] radarSettingKeys) {
        this.kind = 9;
        this.target = activity;
        this.data = radarSettingViews;
        this.extra = radarSettingKeys;
    }

    public NetReturnCallback(HomeEditActivity activity, String key, Object value) {
        this.kind = 10;
        this.target = activity;
        this.data = key;
        this.extra = value;
    }

    public NetReturnCallback(IntelligentDoorLockDetailsActivity activity, String pwdKey, String username) {
        this.kind = 11;
        this.target = activity;
        this.data = pwdKey;
        this.extra = username;
    }

    public NetReturnCallback(ModifyBindingPhoneSecondActivity activity, String phone, String code) {
        this.kind = 12;
        this.target = activity;
        this.data = phone;
        this.extra = code;
    }

    public NetReturnCallback(SmartGatewayCfgActivity activity, String subId, String subType) {
        this.kind = 13;
        this.target = activity;
        this.data = subId;
        this.extra = subType;
    }

    public NetReturnCallback(SmartMateActivity activity, String irKey, String vCode) {
        this.kind = 14;
        this.target = activity;
        this.data = irKey;
        this.extra = vCode;
    }

    /**
     * Kind 16 has no case of its own, so onDateReturn reads it in the default branch; any new kind
     * therefore needs its own case placed before default.
     */
    public NetReturnCallback(HomeDevicesAdapter adapter, DeviceBean device, ImageView imageView) {
        this.kind = 16;
        this.target = adapter;
        this.data = device;
        this.extra = imageView;
    }

    /**
     * Kind 15 takes the activity last and stores it in data, with the operation name in target and
     * the entity in extra; case 15 reads them back in that same layout.
     */
    public NetReturnCallback(String fun, Object entity, WindMachineActivity activity) {
        this.kind = 15;
        this.target = fun;
        this.extra = entity;
        this.data = activity;
    }

    /**
     * Runs once per response. It casts the three stored objects back to the types that its kind's
     * constructor took, then passes the NetEntity and a newly built handler to DeviceApi's shared
     * instance. The casts succeed only because kind is final and paired with its constructor;
     * changing a constructor's kind or field layout without updating the matching case throws a
     * ClassCastException here.
     */
    @Override
    public final void onDateReturn(NetEntity netEntity) {
        switch(this.kind) {
            case 0:
                CenterAirAdapter adapter = (CenterAirAdapter) this.target;
                Map<String, Object> rec = (Map<String, Object>) this.data;
                Object switchValue = this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(adapter, rec, switchValue));
                break;
            case 1:
                String field = (String) this.target;
                BaseViewHolder holder = (BaseViewHolder) this.data;
                DeviceBean deviceBean = (DeviceBean) this.extra;
                // Case 1 gives OperationResultHandler the NetEntity first, then the field, holder
                // and device, unlike cases 9 and 12 and the default branch, where the caller comes
                // first.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(netEntity, field, holder, deviceBean));
                break;
            case 2:
                LockMemberAdapter adapter2 = (LockMemberAdapter) this.target;
                Map<String, Object> data = (Map<String, Object>) this.data;
                String newName = (String) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(adapter2, data, newName));
                break;
            case 3:
                NotifyPresenter notifyPresenter = (NotifyPresenter) this.target;
                Map<String, Object> oldData = (Map<String, Object>) this.data;
                ViewHolder holder2 = (ViewHolder) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(notifyPresenter, oldData, holder2));
                break;
            case 4:
                TimeZoneAdapter adapter3 = (TimeZoneAdapter) this.target;
                Map<String, Object> item = (Map<String, Object>) this.data;
                String timeZone = (String) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(adapter3, item, timeZone));
                break;
            case 5:
                AddTemporaryPasswordActivity activity = (AddTemporaryPasswordActivity) this.target;
                String adminKey = (String) this.data;
                String username = (String) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(activity, adminKey, username));
                break;
            case 6:
                AirConditionerActivity activity2 = (AirConditionerActivity) this.target;
                String key = (String) this.data;
                Object value = this.extra;
                // Closes the loading dialog before dispatch, so it is dismissed whatever the
                // response contains.
                activity2.dismissLoadingDialog();
                // Order here is (key, activity, value), while case 8 uses (key, value,
                // activity). Since value is typed Object, the position decides which
                // CallbackDispatcher constructor is chosen.
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(key, activity2, value));
                break;
            case 7:
                AutoAlarmActivity activity3 = (AutoAlarmActivity) this.target;
                View tagImg = (View) this.data;
                String alarmUrl = (String) this.extra;
                activity3.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(activity3, tagImg, alarmUrl));
                break;
            case 8:
                CenterACActivity activity4 = (CenterACActivity) this.target;
                String deviceNo3 = (String) this.data;
                Object entity2 = this.extra;
                activity4.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(deviceNo3, entity2, activity4));
                break;
            case 9:
                DeviceSettingsActivity activity5 = (DeviceSettingsActivity) this.target;
                View[] radarSettingViews = (View[]) this.data;
                String[] radarSettingKeys = (String[]) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(activity5, netEntity, radarSettingViews, radarSettingKeys));
                break;
            case 10:
                HomeEditActivity activity6 = (HomeEditActivity) this.target;
                String homeKey = (String) this.data;
                Object homeValue = this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(activity6, homeKey, homeValue));
                break;
            case 11:
                IntelligentDoorLockDetailsActivity activity7 = (IntelligentDoorLockDetailsActivity) this.target;
                String pwdKey = (String) this.data;
                String pwdUsername = (String) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(activity7, pwdKey, pwdUsername));
                break;
            case 12:
                ModifyBindingPhoneSecondActivity activity8 = (ModifyBindingPhoneSecondActivity) this.target;
                String phone = (String) this.data;
                String code = (String) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(activity8, netEntity, phone, code));
                break;
            case 13:
                SmartGatewayCfgActivity activity9 = (SmartGatewayCfgActivity) this.target;
                String subId = (String) this.data;
                String subType = (String) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(activity9, subId, subType));
                break;
            case 14:
                SmartMateActivity activity10 = (SmartMateActivity) this.target;
                String irKey = (String) this.data;
                String vCode = (String) this.extra;
                // The loading dialog closes first here too; CommonResultHandler then receives the
                // two strings ahead of the activity.
                activity10.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new CommonResultHandler(irKey, vCode, activity10));
                break;
            case 15:
                String op = (String) this.target;
                Object entity5 = this.extra;
                WindMachineActivity activity11 = (WindMachineActivity) this.data;
                // Uses the same CommonResultHandler argument layout as case 14, with the operation
                // name and entity placed before the activity.
                DeviceApi.getInstance().dispatchResult(netEntity, new CommonResultHandler(op, entity5, activity11));
                break;
            default:
                // Reached by kind 16, which only the HomeDevicesAdapter constructor sets.
                HomeDevicesAdapter adapter4 = (HomeDevicesAdapter) this.target;
                DeviceBean device = (DeviceBean) this.data;
                ImageView tag = (ImageView) this.extra;
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultHandler(adapter4, netEntity, device, tag));
                break;
        }
    }

}
