/*
 * Turns the result of one network operation into the follow-up action for whichever screen or
 * controller started it. Each constructor stores three related objects and fixes a mode from 0 to
 * 7. onResult casts the objects back according to that mode. Modes 0, 1 and 6 act inline: they
 * return data to a caller, save an id, or open a plan page. The remaining modes pass the objects
 * and the result type to a static handler on the owning class. A constructor and the matching
 * onResult case must agree on what each field holds.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.ui.adapter.HomeDevicesAdapter;

import app.net.DeviceApi;
import app.device3.DeviceBean;
import app.devicecontrol.DeviceInfoController;
import request.ListRequest;
import app.util.PrefsStore;
import app.util.StringUtils;

public final class CommonResultHandler implements Cfg.OperationResult {
    /**
     * These fields have no fixed type. Each constructor fills them with its own kinds of objects,
     * so what a field means depends on which constructor built the instance.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    // Selects which caller's result handling runs; set by the constructor used.
    public final int mode;

    public CommonResultHandler(String first, String second, SmartMateActivity third) {
        this.mode = 0;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The arguments are stored out of position: the activity goes to second, the entity to third
     * and the preference key to first, matching the casts in mode 1.
     */
    public CommonResultHandler(SmartSocketActivity second, NetEntity third, String first) {
        this.mode = 1;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    public CommonResultHandler(TimingActivity first, NetEntity second, ListRequest third) {
        this.mode = 2;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * second may hold any object; it is passed unchanged to onSetResultReceived.
     */
    public CommonResultHandler(String first, Object second, WindMachineActivity third) {
        this.mode = 3;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * As in mode 1, the controller is stored in second, the entity in third and the string in
     * first, matching the order mode 4 reads them back.
     */
    public CommonResultHandler(DeviceInfoController second, NetEntity third, String first) {
        this.mode = 4;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    public CommonResultHandler(DeviceInfoController first, NetEntity second, DeviceBean third) {
        this.mode = 5;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public CommonResultHandler(Activity first, NetEntity second, DeviceBean third) {
        this.mode = 6;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public CommonResultHandler(HomeDevicesAdapter first, NetEntity second, DeviceBean third) {
        this.mode = 7;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onResult(Cfg.OperationResultType type) {
        switch (mode) {
            case 0:
                String key = (String) first;
                String value = (String) second;
                SmartMateActivity activity = (SmartMateActivity) third;
                int i = SmartMateActivity.DEFAULT_OPERA;
                // On success, the key and value go back to the calling screen under "keyname" and
                // "irdata" with RESULT_OK before the activity closes. On failure the activity
                // stays open and shows the message.
                if (type == Cfg.OperationResultType.SUCCESS) {
                    Intent intent = new Intent();
                    intent.putExtra("keyname", key);
                    intent.putExtra("irdata", value);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                } else {
                    activity.showToast(type.getMessage());
                    break;
                }
            case 1:
                SmartSocketActivity activity2 = (SmartSocketActivity) second;
                NetEntity entity = (NetEntity) third;
                String field = (String) first;
                int i2 = SmartSocketActivity.DEFAULT_FLAG;
                // The loading dialog closes first. The id from the reply is saved under the key
                // held in first only on success and only when it is non-empty. The toast below
                // shows the result message for success and failure alike.
                activity2.dismissLoadingDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    String id = ResultUtils.getStringFromResult(entity.getResultMap(), "id");
                    if (!StringUtils.isEmpty(id)) {
                        PrefsStore.getInstance(activity2).putString(field, id);
                    }
                }
                ToastUtils.getInstance().showOneToast(type.getMessage());
                break;
            case 2:
                // Modes 2 to 5 and the default each forward the stored objects, cast back to their
                // types, plus the result type to a static handler.
                TimingActivity.handleListResult((TimingActivity) this.first, (NetEntity) this.second, (ListRequest) this.third, type);
                break;
            case 3:
                WindMachineActivity.onSetResultReceived((String) this.first, this.second, (WindMachineActivity) this.third, type);
                break;
            case 4:
                DeviceInfoController.onDeviceStatusFieldsResult((DeviceInfoController) this.second, (NetEntity) this.third, (String) this.first, type);
                break;
            case 5:
                DeviceInfoController.onDeviceDetailResult((DeviceInfoController) this.first, (NetEntity) this.second, (DeviceBean) this.third, type);
                break;
            case 6:
                Activity page = (Activity) first;
                NetEntity entity2 = (NetEntity) second;
                DeviceBean device = (DeviceBean) third;
                // A page that is already finishing gets nothing, not even a dismissed dialog. The
                // loading dialog is dismissed only when the page is a BaseActivity.
                if (!page.isFinishing()) {
                    if (page instanceof BaseActivity) {
                        ((BaseActivity) page).dismissLoadingDialog();
                    }
                    if (type == Cfg.OperationResultType.SUCCESS) {
                        String token = ResultUtils.getStringFromResult(entity2.getResultMap(), "operate_token");
                        // Nothing is inserted between the base URL and "iccid=", so the base must
                        // carry its own separator. For example, a base ending in "?" with ICCID
                        // 123 and token abc yields "...?iccid=123&operate_token=abc".
                        StringBuilder sb = new StringBuilder(DeviceApi.getInstance().planListPageUrl);
                        sb.append("iccid=");
                        sb.append(device.getFourGICCID());
                        sb.append("&operate_token=");
                        sb.append(token);
                        String url = sb.toString();
                        // The page opens in BrowserActivity, which receives the URL under
                        // "intent_string" and SHOW_TITLE set to true.
                        Intent intent2 = new Intent(page, BrowserActivity.class);
                        intent2.putExtra("intent_string", url);
                        intent2.putExtra("SHOW_TITLE", true);
                        page.startActivity(intent2);
                        break;
                    } else {
                        ToastUtils.getInstance().showOneToast(type.getMessage());
                        break;
                    }
                }
                break;
            // The constructors only set modes 0 to 7, so this branch is reached only by mode 7
            // from the HomeDevicesAdapter constructor.
            default:
                HomeDevicesAdapter.handleOperationResult((HomeDevicesAdapter) this.first, (NetEntity) this.second, (DeviceBean) this.third, type);
                break;
        }
    }
}
