/*
 * Lets AddVoiceMessageActivity use one object as both its date picker listener and its operation
 * result callback. The mode fixed at construction decides what each callback does. A picked date
 * goes back to one of two static activity methods. An operation result is either handed to the UI
 * thread or, in the other modes, closes the activity on success and otherwise shows the result
 * message. Both fields are final, so a given instance always takes the same branches.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import picker.DatePickerDialog;

import java.util.Date;

public final class AddVoiceMessageListener implements DatePickerDialog.DatePickerListener, Cfg.OperationResult {
    public final int mode;
    public final AddVoiceMessageActivity activity;

    /**
     * Every branch stores the same activity, so the mode only affects the later callbacks, and any
     * int value is accepted.
     */
    public AddVoiceMessageListener(AddVoiceMessageActivity activity, int mode) {
        this.mode = mode;
        switch (mode) {
            case 2:
                this.activity = activity;
                return;
            case 3:
                this.activity = activity;
                return;
            case 4:
                this.activity = activity;
                return;
            case 5:
                this.activity = activity;
                return;
            default:
                this.activity = activity;
                return;
        }
    }

    @Override
    public void onDateSelected(Date selectedDate, View view) {
        // Only mode 0 goes to onDatePicked. Modes 1 to 5 and any other value go to
        // onDateOnlyPicked.
        switch (mode) {
            case 0:
                AddVoiceMessageActivity.onDatePicked(activity, selectedDate, view);
                break;
            default:
                AddVoiceMessageActivity.onDateOnlyPicked(activity, selectedDate, view);
                break;
        }
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        AddVoiceMessageActivity activity = this.activity;
        Cfg.OperationResultType type2 = type;
        int i = AddVoiceMessageActivity.NO_VALUE;
        switch (mode) {
            // Mode 2 does not handle the result here. It posts it to ActivityDataDispatchRunnable on
            // the UI thread.
            case 2:
                activity.runOnUiThread(new ActivityDataDispatchRunnable(activity, type2));
                return;
            // Modes 3, 4, 5 and every other mode run the same steps. SUCCESS closes the activity,
            // and any other result type shows its message as a toast and leaves the activity open.
            case 3:
                if (type2 == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                    return;
                }
                ToastUtils.getInstance().showOneToast(type2.getMessage());
                return;
            case 4:
                if (type2 == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                    return;
                }
                ToastUtils.getInstance().showOneToast(type2.getMessage());
                return;
            case 5:
                if (type2 == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                    return;
                }
                ToastUtils.getInstance().showOneToast(type2.getMessage());
                return;
            default:
                if (type2 == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                    return;
                }
                ToastUtils.getInstance().showOneToast(type2.getMessage());
                return;
        }
    }
}
