/*
 * Handles the sensor rename dialog: only a right-button confirm acts, renaming the child device's
 * entry at the activity's selectedIndex to the typed name, while the other callbacks do nothing.
 */
package com.bravavik.common.ui.activity;

import dialog.EditDialog;

// 界面输入框回调
class SensorInputListener implements EditDialog.EditListener {
    final SensorActivity activity;
    
    SensorInputListener(SensorActivity sensorActivity) {
        this.activity = sensorActivity;
    }
    
    @Override
    public void wrongLengthTrigger(boolean wrong) {
    }
    
    @Override
    public void onLeftConfirmed(String source) {
    }
    
    @Override
    public void onRightConfirmed(String newName) {
        // selectedIndex is read when the button is pressed, not when the listener is created, and
        // is sent as a string.
        this.activity.renameSensor(this.activity.device.getChildDeviceId(), String.valueOf(this.activity.selectedIndex), newName);
    }
}
