/*
 * Turns one network reply into a result callback for one of seven screen or device-control owners.
 * Each constructor records the owner's type as an integer kind, along with a name, an index and an
 * extra value. onDateReturn switches on that kind, casts the owner back, and builds the matching
 * OperationResultCallback. It then hands that callback and the returned NetEntity to
 * DeviceApi.dispatchResult.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.devicecontrol.DeviceInfoController;
import app.devicecontrol.DeviceInfoPresenter;
import app.net.DeviceApi;
import app.ui.adapter.OperationResultCallback;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.prideria.yuankeshi.ui.activity.MsgSettingsNewActivity;

public final class ActivityNetReturnListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Holds the owner passed to the constructor; its runtime class must match kind, because
     * onDateReturn casts it by kind alone.
     */
    public final Object target;
    public final String name;
    public final int index;
    /**
     * Holds a String result for kinds 0, 4, 5 and 6 and a View for kinds 1, 2 and 3; onDateReturn
     * casts it to the type matching kind.
     */
    public final Object extra;
    /**
     * Set only by the constructors: 0 to 5 for the first six owner types and 6 for
     * MsgSettingsNewActivity, which onDateReturn reaches through its default branch.
     */
    public final int kind;
    public ActivityNetReturnListener(ClothesHangerActivity target, String name, int index, String result){
        kind = 0;
        this.target = target;
        this.name = name;
        this.index = index;
        extra = result;
    }

    public ActivityNetReturnListener(DetectionNotifyActivity target, View view, int index, String name){
        kind = 1;
        this.target = target;
        extra = view;
        this.index = index;
        this.name = name;
    }

    public ActivityNetReturnListener(DeviceSwitchActivity target, View view, int index, String name){
        kind = 2;
        this.target = target;
        extra = view;
        this.index = index;
        this.name = name;
    }

    public ActivityNetReturnListener(TemperaDetectionNotifyActivity target, View view, int index, String name){
        kind = 3;
        this.target = target;
        extra = view;
        this.index = index;
        this.name = name;
    }

    /**
     * Takes index before name, unlike the String-result constructors above, so callers must pass
     * the arguments in this order.
     */
    public ActivityNetReturnListener(MsgSettingsNewActivity target, int index, String name, String result){
        kind = 6;
        this.target = target;
        this.index = index;
        this.name = name;
        extra = result;
    }

    public ActivityNetReturnListener(DeviceInfoPresenter target, String name, int index, String result){
        kind = 4;
        this.target = target;
        this.name = name;
        this.index = index;
        extra = result;
    }

    public ActivityNetReturnListener(DeviceInfoController target, String name, int index, String result){
        kind = 5;
        this.target = target;
        this.name = name;
        this.index = index;
        extra = result;
    }


    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // Every branch builds a new OperationResultCallback through the overload for that owner
        // type and passes it, with the reply, to the shared DeviceApi instance.
        switch (kind) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultCallback((ClothesHangerActivity) target, name, index, (String) extra));
                break;
            case 1: {
                DetectionNotifyActivity notifyActivity = (DetectionNotifyActivity) target;
                // Only kinds 1 and 3 close the loading dialog here, and they do it before
                // dispatch; the other branches do not touch any dialog.
                notifyActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultCallback(notifyActivity, (View) extra, index, name));
                break;
            }
            case 2:
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultCallback((DeviceSwitchActivity) target, (View) extra, index, name));
                break;
            case 3: {
                TemperaDetectionNotifyActivity notifyActivity = (TemperaDetectionNotifyActivity) target;
                notifyActivity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultCallback(notifyActivity, (View) extra, index, name));
                break;
            }
            case 4:
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultCallback((DeviceInfoPresenter) target, name, index, (String) extra));
                break;
            case 5:
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultCallback((DeviceInfoController) target, name, index, (String) extra));
                break;
            default:
                // Kind 6 lands here, and any other value outside 0 to 5 would also cast target as
                // MsgSettingsNewActivity.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultCallback((MsgSettingsNewActivity) target, index, name, (String) extra));
                break;
        }
    }
}
