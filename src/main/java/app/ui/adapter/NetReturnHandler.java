/*
 * Network-response callback that holds one receiver and three values, laid out according to which
 * constructor ran. onDateReturn hands the NetEntity to DeviceApi.dispatchResult together with a
 * follow-up action. Kinds 0 and 1 pass lambdas that call static handlers on AddSubtaskAdapter and
 * NotifyService. Kinds 2 and 3 wrap their values in an OperationResultHandler for the
 * camera-settings or temperature-notification activity.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.ui.activity.CameraSettingsActivity;
import com.bravavik.common.ui.activity.TemperaDetectionNotifyActivity;
import app.net.DeviceApi;

import java.util.Objects;

/**
 * 网络返回回调，按kind把返回数据交给对应的结果处理
 */
public final class NetReturnHandler implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * kind records which constructor ran. onDateReturn casts target, value and extra by it,
     * so each cast must match the types that constructor stored.
     */
    public final int kind;
    /**
     * Typed Object so one class can carry any of the four receivers.
     */
    public final Object target;
    public final String name;
    public final Object value;
    public final Object extra;

    /**
     * Kind 0: the three strings are handed unchanged, in this order, with the result to
     * AddSubtaskAdapter.onCommandValues.
     */
    public NetReturnHandler(AddSubtaskAdapter target, String name, String value, String extra) {
        this.kind = 0;
        this.target = target;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Kind 1: the strings are read back as device id, name and type for
     * NotifyService.handleBellPushResult.
     */
    public NetReturnHandler(NotifyService target, String name, String value, String extra) {
        this.kind = 1;
        this.target = target;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Kind 2: value stays an untyped Object and extra must be the View.
     */
    public NetReturnHandler(CameraSettingsActivity target, String name, Object value, View extra) {
        this.kind = 2;
        this.target = target;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Kind 3 stores the View in value and the raw value in extra, the reverse of kind 2, and
     * onDateReturn keeps that order.
     */
    public NetReturnHandler(TemperaDetectionNotifyActivity target, String name, View value, Object extra) {
        this.kind = 3;
        this.target = target;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        switch(this.kind) {
            case 0:
                AddSubtaskAdapter adapter = (AddSubtaskAdapter) this.target;
                String brief = this.name;
                String command = (String) this.value;
                String unit = (String) this.extra;

                // A null receiver fails here, when the response arrives, not later inside the
                // callback.
                Objects.requireNonNull(adapter);
                // dispatchResult supplies the result type to the lambda. The entity is captured as
                // well, so the handler also sees the raw response.
                DeviceApi.getInstance().dispatchResult(entity, type -> AddSubtaskAdapter.onCommandValues(adapter, entity, brief, command, unit, type));
                break;
            case 1:
                NotifyService service = (NotifyService) this.target;
                String deviceId = this.name;
                String deviceName = (String) this.value;
                String deviceType = (String) this.extra;

                Objects.requireNonNull(service);
                DeviceApi.getInstance().dispatchResult(entity, type -> NotifyService.handleBellPushResult(service, entity, deviceId, deviceName, deviceType, type));
                break;
            case 2:
                CameraSettingsActivity cameraSettingsActivity = (CameraSettingsActivity) this.target;
                String key = this.name;
                Object value = this.value;
                View view = (View) this.extra;
                Objects.requireNonNull(cameraSettingsActivity);
                // This constructor becomes kind 1 of OperationResultHandler, which calls
                // CameraSettingsActivity.onSwitchSetResult.
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(cameraSettingsActivity, key, value, view));
                break;
            default:
                TemperaDetectionNotifyActivity temperaDetectionActivity = (TemperaDetectionNotifyActivity) this.target;
                String field = this.name;
                View fieldView = (View) this.value;
                Object fieldValue = this.extra;
                Objects.requireNonNull(temperaDetectionActivity);
                // The arguments match OperationResultHandler's (activity, field, view, value)
                // constructor, which becomes kind 5 there.
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(temperaDetectionActivity, field, fieldView, fieldValue));
                break;
        }
    }
}
