/*
 * Handles taps and long presses on rows of the health statistics list in
 * RadarSensorStatisticActivity; each row is a map in logRecords looked up by position. A tap opens
 * RadarSensorChartActivity with the device info and the row's create_date. A long press asks for
 * delete confirmation and, on the right button, shows the loading dialog and calls
 * getDeviceRecords with that date, handing the response to RadarStatisticNetCallback in mode 1.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.ui.adapter.HealthStatisticsAdapter;

import java.util.Map;

class RadarSensorStatisticListener implements HealthStatisticsAdapter.ItemActionListener {
    final RadarSensorStatisticActivity activity;

    RadarSensorStatisticListener(RadarSensorStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // isEmpty is checked first, so get is never called on an empty list. A row without
        // create_date is ignored, since that date is what gets passed on.
        if(this.activity.logRecords.isEmpty() || (((Map) this.activity.logRecords.get(position)).get("create_date") == null)) {
            return;
        }

        Intent intent = new Intent(this.activity.context, RadarSensorChartActivity.class);
        intent.putExtra("intent_bean", this.activity.deviceInfo);
        intent.putExtra("create_date", ResultUtils.getStringFromResult((Map) this.activity.logRecords.get(position), "create_date"));
        this.activity.startActivity(intent);
    }

    @Override
    public void onItemLongClick(final int position) {
        DialogManager.getInstance().showTitledDialog(this.activity.activity, null, this.activity.getString(R.string.global_confirm_delete), this.activity.getString(R.string.global_cancel), this.activity.getString(R.string.global_confirm), new DialogManager.ButtonCallback() {
            @Override
            public void onButtonClick(DialogManager.ButtonPosition button) {
                // The checks are redone when a button is pressed, reading logRecords at that
                // moment rather than when the dialog opened; any button other than RIGHT does
                // nothing.
                if((button == DialogManager.ButtonPosition.RIGHT) && (!RadarSensorStatisticListener.this.activity.logRecords.isEmpty()) && (((Map) RadarSensorStatisticListener.this.activity.logRecords.get(position)).get("create_date") != null)) {
                    RadarSensorStatisticListener.this.activity.showLoadingDialog();
                    DeviceApi.getInstance().getDeviceRecords(RadarSensorStatisticActivity.TAG, RadarSensorStatisticListener.this.activity.deviceInfo.getDeviceOrChildId(), ResultUtils.getStringFromResult((Map) RadarSensorStatisticListener.this.activity.logRecords.get(position), "create_date"), "radar_health", new RadarStatisticNetCallback(RadarSensorStatisticListener.this.activity, 1));
                }
            }
        });
    }
}
