/*
 * Serves as both a dialog button callback and an operation-result callback for several device
 * screens. It packs each caller's context into final fields so that a static method on the
 * caller's class can finish the work later. onButtonClick forwards the pressed button to
 * DeviceRoomAdapter.confirmRoomMove. onResult switches on kind and passes the stored objects, plus
 * the result type, to the matching static handler on the caller's class.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.bravavik.common.ui.activity.ClothesHangerActivity;
import com.bravavik.common.ui.activity.DetectionNotifyActivity;
import com.bravavik.common.ui.activity.DeviceSwitchActivity;
import com.bravavik.common.ui.activity.TemperaDetectionNotifyActivity;
import com.prideria.yuankeshi.ui.activity.MsgSettingsNewActivity;
import app.devicecontrol.DeviceInfoController;
import app.devicecontrol.DeviceInfoPresenter;
import app.util.DialogManager;

import java.util.Map;

public final class OperationResultCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {
    // selects which caller this instance forwards the result to
    public final int kind;
    public final Object target;
    /**
     * An int argument from the constructor, either a row position or an operation code, passed
     * back to the handler unchanged.
     */
    public final int index;
    public final Object data;
    public final Object extra;

    /**
     * Kind 0 is the only constructor meant for onButtonClick: it stores the adapter, row map,
     * ViewHolder and position that confirmRoomMove expects.
     */
    public OperationResultCallback(DeviceRoomAdapter adapter, Map<String, Object> item, ViewHolder holder, int i) {
        this.kind = 0;
        this.target = adapter;
        this.data = item;
        this.extra = holder;
        this.index = i;
    }

    public OperationResultCallback(ClothesHangerActivity activity, String fun, int i, String deviceNo) {
        this.kind = 1;
        this.target = activity;
        this.data = fun;
        this.index = i;
        this.extra = deviceNo;
    }

    /**
     * Takes the same activity type as kind 1 but a different parameter order (int, NetEntity,
     * String instead of String, int, String), which lets overload resolution tell the two
     * callbacks apart.
     */
    public OperationResultCallback(ClothesHangerActivity activity, int op, NetEntity entity, String deviceNo) {
        this.kind = 2;
        this.target = activity;
        this.index = op;
        this.data = entity;
        this.extra = deviceNo;
    }

    public OperationResultCallback(DetectionNotifyActivity activity, View switchView, int op, String deviceNo) {
        this.kind = 3;
        this.target = activity;
        this.data = switchView;
        this.index = op;
        this.extra = deviceNo;
    }

    public OperationResultCallback(DeviceSwitchActivity activity, View switchView, int op, String deviceNo) {
        this.kind = 4;
        this.target = activity;
        this.data = switchView;
        this.index = op;
        this.extra = deviceNo;
    }

    public OperationResultCallback(TemperaDetectionNotifyActivity activity, View switchView, int op, String deviceNo) {
        this.kind = 5;
        this.target = activity;
        this.data = switchView;
        this.index = op;
        this.extra = deviceNo;
    }

    /**
     * Kinds 6 and 7 repeat that pairing for DeviceInfoPresenter: the NetEntity variant goes to
     * onCountdownResult, and the String variant goes to onSwitchResult.
     */
    public OperationResultCallback(DeviceInfoPresenter presenter, int op, NetEntity entity, String deviceNo) {
        this.kind = 6;
        this.target = presenter;
        this.index = op;
        this.data = entity;
        this.extra = deviceNo;
    }

    public OperationResultCallback(DeviceInfoPresenter presenter, String fun, int op, String deviceNo) {
        this.kind = 7;
        this.target = presenter;
        this.data = fun;
        this.index = op;
        this.extra = deviceNo;
    }

    public OperationResultCallback(DeviceInfoController controller, String fun, int op, String deviceNo) {
        this.kind = 8;
        this.target = controller;
        this.data = fun;
        this.index = op;
        this.extra = deviceNo;
    }

    /**
     * Kind 9 puts the int before the String, unlike kinds 7 and 8, and is read by onResult's
     * default branch.
     */
    public OperationResultCallback(MsgSettingsNewActivity activity, int op, String fun, String deviceNo) {
        this.kind = 9;
        this.target = activity;
        this.index = op;
        this.data = fun;
        this.extra = deviceNo;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition pos) {
        DeviceRoomAdapter.confirmRoomMove((DeviceRoomAdapter) this.target, (Map<String, Object>) this.data, (ViewHolder) this.extra, this.index, pos);
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch(this.kind) {
            case 1:
                ClothesHangerActivity.onSwitchResult((ClothesHangerActivity) this.target, (String) this.data, this.index, (String) this.extra, resultType);
                return;
            case 2:
                ClothesHangerActivity.onTimerCommandResult((ClothesHangerActivity) this.target, this.index, (NetEntity) this.data, (String) this.extra, resultType);
                return;
            case 3:
                DetectionNotifyActivity.onDetectionSwitchResult((DetectionNotifyActivity) this.target, (View) this.data, this.index, (String) this.extra, resultType);
                return;
            case 4:
                DeviceSwitchActivity.handleSwitchResult((DeviceSwitchActivity) this.target, (View) this.data, this.index, (String) this.extra, resultType);
                return;
            case 5:
                TemperaDetectionNotifyActivity.onSwitchResult((TemperaDetectionNotifyActivity) this.target, (View) this.data, this.index, (String) this.extra, resultType);
                return;
            case 6:
                DeviceInfoPresenter.onCountdownResult((DeviceInfoPresenter) this.target, this.index, (NetEntity) this.data, (String) this.extra, resultType);
                return;
            case 7:
                DeviceInfoPresenter.onSwitchResult((DeviceInfoPresenter) this.target, (String) this.data, this.index, (String) this.extra, resultType);
                return;
            case 8:
                DeviceInfoController.onDeviceParamResult((DeviceInfoController) this.target, (String) this.data, this.index, (String) this.extra, resultType);
                return;
            // Reached by kind 9, which only the MsgSettingsNewActivity constructor sets.
            default:
                MsgSettingsNewActivity.onNoDisturbSetResult((MsgSettingsNewActivity) this.target, this.index, (String) this.data, (String) this.extra, resultType);
                return;
        }
    }
}
