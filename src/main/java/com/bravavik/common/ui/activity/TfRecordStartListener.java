/*
 * Receives the picked start time for TF recording. It formats hour and minute as a four-digit HHmm
 * string, stores it in tempRecordStart and sends it through sendSetCommand under the
 * tf_record_start key. Cancel and dismiss do nothing.
 */
package com.bravavik.common.ui.activity;

import dialog.DialogLauncher;


/**
 * 开始时间点击回调
 */
class TfRecordStartListener implements DialogLauncher.DialogListener {


    final NewTFInfoActivity activity;

    TfRecordStartListener(NewTFInfoActivity tfInfoActivity) {
        this.activity = tfInfoActivity;
    }

    @Override
    public void onValuesChanged(int year, int month, int day, int week, int hour, int minute, int second, int useless) {
        StringBuilder sb = new StringBuilder();
        // Both parts are zero-padded to two digits. Hour 9 and minute 30 give 0930, and 12 and 0
        // give 1200.
        if (hour < 10) {
            sb.append("0");
        } else {
            sb.append("");
        }
        sb.append(hour);
        String strHour = sb.toString();
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        // Stored on the activity before sending, so the field holds the new value even before the
        // command completes.
        activity.tempRecordStart = strHour + strMinute;
        NewTFInfoActivity.sendSetCommand(activity, new String[]{"tf_record_start"}, new Object[]{activity.tempRecordStart});
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
