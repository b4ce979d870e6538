/*
 * Turns a pick in a FunctionsDialog into a command for the radar sensor device. Mode 0 reads the
 * picked item from distanceItems and builds a "radar_check_de" command; any other mode reads
 * keepTimeItems and builds "radar_status_kt". The item's Integer tag is the value sent. The
 * command is uploaded through DeviceApi with a ConfigNetListener that holds this listener, the
 * mode and the picked index.
 */
package com.bravavik.common.ui.activity;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import dialog.FunctionsDialog;

class RadarSensorPickListener implements FunctionsDialog.FunctionsListener {
    final RadarSensorActivity activity;
    final int mode;
    
    RadarSensorPickListener(RadarSensorActivity radarSensorActivity, int i) {
        this.activity = radarSensorActivity;
        this.mode = i;
        
    }
    
    @Override
    public void onItemSelected(int i) {
        String val;
        
        // Item tags must be Integers, and i indexes the list for the current mode, so it must fall
        // within that list's size.
        val = (this.mode == 0 ? CommandBuilder.buildSingle("radar_check_de", ((Integer) this.activity.distanceItems.get(i).getTag()).intValue()) : CommandBuilder.buildSingle(
                "radar_status_kt", ((Integer) this.activity.keepTimeItems.get(i).getTag()).intValue()));
        DeviceApi.getInstance().uploadDeviceData(this.activity.tag, this.activity.device.getDeviceOrChildId(), val, new ConfigNetListener(this, this.mode, i));
    }
    
    @Override
    public void onCancel() {
    }
}
