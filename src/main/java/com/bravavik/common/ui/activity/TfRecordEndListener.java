/*
 * Receives the picked end time for TF recording. It formats hour and minute as a four-digit HHmm
 * string, stores it in tempRecordEnd and sends it through sendSetCommand under the tf_record_end
 * key. Cancel and dismiss do nothing.
 */
package com.bravavik.common.ui.activity;

import dialog.DialogLauncher;


/**
 * 结束时间点击回调
 */
class TfRecordEndListener implements DialogLauncher.DialogListener {


    final NewTFInfoActivity activity;

    TfRecordEndListener(NewTFInfoActivity tfInfoActivity) {
        this.activity = tfInfoActivity;
    }

    @Override
    public void onValuesChanged(int year, int month, int day, int week, int hour, int minute, int second, int useless) {
        StringBuilder sb = new StringBuilder();
        // Both parts are zero-padded to two digits. Hour 7 and minute 5 give 0705, and 23 and 45
        // give 2345.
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
        activity.tempRecordEnd = strHour + strMinute;
        NewTFInfoActivity.sendSetCommand(activity, new String[]{"tf_record_end"}, new Object[]{activity.tempRecordEnd});
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
