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

    public NetReturnHandler(NotifyService target, String name, String value, String extra) {
        this.kind = 1;
        this.target = target;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Kind 2: value stays an arbitrary Object and extra a View. They reach OperationResultHandler
     * in that order.
     */
    public NetReturnHandler(CameraSettingsActivity target, String name, Object value, View extra) {
        this.kind = 2;
        this.target = target;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Kind 3 swaps the slots compared with kind 2: the View arrives as value and the arbitrary
     * object as extra.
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
        // Any kind other than 0, 1 or 2 falls to the default branch, which casts target to
        // TemperaDetectionNotifyActivity.
        switch(this.kind) {
            case 0:
                AddSubtaskAdapter instance0 = (AddSubtaskAdapter) this.target;
                String holder0 = this.name;
                String key0 = (String) this.value;
                String op1_0 = (String) this.extra;

                // A null target throws NullPointerException here, before DeviceApi handles the
                // returned entity.
                Objects.requireNonNull(instance0);
                DeviceApi.getInstance().dispatchResult(entity, type -> AddSubtaskAdapter.onCommandValues(instance0, entity, holder0, key0, op1_0, type));
                break;
            case 1:
                NotifyService instance1 = (NotifyService) this.target;
                String holder1 = this.name;
                String val1 = (String) this.value;
                String key1 = (String) this.extra;

                Objects.requireNonNull(instance1);
                DeviceApi.getInstance().dispatchResult(entity, type -> NotifyService.handleBellPushResult(instance1, entity, holder1, val1, key1, type));
                break;
            case 2:
                CameraSettingsActivity instance2 = (CameraSettingsActivity) this.target;
                String key2 = this.name;
                Object day2 = this.value;
                View viewGroupArray2 = (View) this.extra;
                Objects.requireNonNull(instance2);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(instance2, key2, day2, viewGroupArray2));
                break;
            default:
                TemperaDetectionNotifyActivity instance3 = (TemperaDetectionNotifyActivity) this.target;
                String holder3 = this.name;
                View temperaMab3 = (View) this.value;
                Object maxTemperaLimit3 = this.extra;
                Objects.requireNonNull(instance3);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultHandler(instance3, holder3, temperaMab3, maxTemperaLimit3));
                break;
        }
    }
}
