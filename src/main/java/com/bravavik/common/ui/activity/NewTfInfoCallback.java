/*
 * Takes the value confirmed on a WheelDialog, keeps it as NewTFInfoActivity's tempRecordMode and
 * sends it to the device under "tf_record_mode". Cancelling or dismissing the dialog changes
 * nothing.
 */
package com.bravavik.common.ui.activity;

import dialog.WheelDialog;

class NewTfInfoCallback implements WheelDialog.WheelListener {
    final NewTFInfoActivity activity;

    NewTfInfoCallback(NewTFInfoActivity newTFInfoActivity) {
        this.activity = newTFInfoActivity;
    }

    /**
     * Only the first wheel's value is read, and it must be an Integer or the cast throws
     * ClassCastException. The indices and the other three values are ignored.
     */
    @Override // dialog.WheelDialog.WheelListener
    public void onWheelsConfirmed(int index1, int index2, int index3, int index4, Object value1, Object value2, Object value3, Object value4) {
        // Store the chosen record mode and send it to the device
        this.activity.tempRecordMode = (Integer) value1;
        NewTFInfoActivity activity = this.activity;
        // The field just stored is the value sent, so tempRecordMode and the device request carry
        // the same mode. Keys and values are parallel one-element arrays.
        NewTFInfoActivity.sendSetCommand(activity, new String[]{"tf_record_mode"}, new Object[]{activity.tempRecordMode});
    }

    @Override // dialog.WheelDialog.WheelListener
    public void onCancelled() {
    }

    @Override // dialog.WheelDialog.WheelListener
    public void onDismissed() {
    }
}
