/*
 * Receives the outcome of a settings operation, or a picked date, and updates the owning screen.
 * Each constructor stores the owner and the requested switch state, and tags the owner's type as
 * kind. onResult switches on kind to route the outcome to that screen's handler. onDateSelected
 * always forwards to AddTempPassActivity.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.Date;

import picker.DatePickerDialog;

public final class ActivityOperationResultListener implements Cfg.OperationResult, DatePickerDialog.DatePickerListener {
    public final Object target;
    /**
     * The switch state the operation tried to set; handlers use it to show the new state on
     * success or, for FrameIndicateActivity, to restore the opposite state on failure.
     */
    public final boolean enabled;
    public final int kind;
    public ActivityOperationResultListener(AddTempPassActivity target, boolean enabled){
        kind = 0;
        this.target = target;
        this.enabled = enabled;
    }

    public ActivityOperationResultListener(CameraSettingsActivity target, boolean enabled){
        kind = 1;
        this.target = target;
        this.enabled = enabled;
    }

    public ActivityOperationResultListener(DeviceInfoActivity target, boolean enabled){
        kind = 2;
        this.target = target;
        this.enabled = enabled;
    }

    public ActivityOperationResultListener(DeviceSettingsActivity target, boolean enabled){
        kind = 3;
        this.target = target;
        this.enabled = enabled;
    }

    public ActivityOperationResultListener(FrameIndicateActivity target, boolean enabled){
        kind = 4;
        this.target = target;
        this.enabled = enabled;
    }

    public ActivityOperationResultListener(LockSettingsActivity target, boolean enabled){
        kind = 5;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public void onDateSelected(Date date, View view) {
        // Ignores kind and casts target directly, so only a listener built for AddTempPassActivity
        // should be registered with the date picker.
        AddTempPassActivity.onDatePicked((AddTempPassActivity) target, enabled, date, view);
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (kind) {
            case 1:
                CameraSettingsActivity.onUnbindResult((CameraSettingsActivity) target, enabled, type);
                break;
            case 2: {
                DeviceInfoActivity infoActivity = (DeviceInfoActivity) target;
                // The toast appears for every outcome, but button 2 of the top navigation view
                // changes only on SUCCESS, so a failed change leaves it as it was.
                infoActivity.showToast(type.getMessage());
                if (type == Cfg.OperationResultType.SUCCESS) {
                    infoActivity.topNavView.setBtnCheck(2, enabled);
                }
                break;
            }
            case 3:
                DeviceSettingsActivity.handleUnbindResult((DeviceSettingsActivity) target, enabled, type);
                break;
            case 4: {
                FrameIndicateActivity indicateActivity = (FrameIndicateActivity) target;
                // The dialog is dismissed and the message toasted for every outcome, before the
                // failure check below.
                indicateActivity.dismissLoadingDialog();
                ToastUtils.getInstance().showOneToast(type.getMessage());
                // restore the switch when the change was rejected
                if (type == Cfg.OperationResultType.FAIL) {
                    ((EntryView) indicateActivity.viewUtils.getView(R.id.ev_indicate)).setSwitchChecked(!enabled);
                }
                break;
            }
            default:
                // Kind 5 is handled by this default branch.
                LockSettingsActivity.handleUnbindResult((LockSettingsActivity) target, enabled, type);
                break;
        }
    }
}
