/*
 * Takes the hour and minute from time-picker wheel changes for AddTimeActivity, stores them in the
 * activity's time field as HH:mm and shows that string on the ev_time entry. Cancel and dismiss do
 * nothing.
 */
package com.bravavik.common.ui.activity;

import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import dialog.DialogLauncher;

class AddTimeTimePickerListener implements DialogLauncher.DialogListener {
    final AddTimeActivity activity;

    AddTimeTimePickerListener(AddTimeActivity addTimeActivity) {
        this.activity = addTimeActivity;
    }

    @Override // dialog.DialogLauncher.DialogListener
    public void onValuesChanged(int wheelIndex1, int wheelIndex2, int wheelIndex3, int wheelIndex4, int hour, int minute, int oldIndex3, int oldIndex4) {
        // Values below 10 get a leading zero, so hour 7 and minute 5 give "07" and "05", which are
        // joined as 07:05.
        String hourStr = hour < 10 ? "0" + hour
                : hour + "";
        String minuteStr = minute < 10 ? "0" + minute
                : minute + "";
        // The field is written before the entry is updated, so the view shows exactly the stored
        // string.
        this.activity.time = hourStr + ":" + minuteStr;
        ((EntryView) this.activity.viewUtils.getView(R.id.ev_time)).setRightMoreText(this.activity.time);
    }

    @Override // dialog.DialogLauncher.DialogListener
    public void onCancel() {
    }

    @Override // dialog.DialogLauncher.DialogListener
    public void onDismiss() {
    }
}
