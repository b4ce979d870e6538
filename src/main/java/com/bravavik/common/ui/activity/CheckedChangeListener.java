/*
 * Forwards switch toggles to one of two static handlers on BleLockConnectedActivity, chosen by
 * kind. Kind 0 goes to onSwitchChanged and any other value goes to onOptionSwitchChanged. Each
 * handler receives the activity, the toggled button and its new checked state.
 */
package com.bravavik.common.ui.activity;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BleLockConnectedActivity activity;
    public final int kind;
    public CheckedChangeListener(BleLockConnectedActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                BleLockConnectedActivity.onSwitchChanged(activity, buttonView, isChecked);
                break;
            default:
                BleLockConnectedActivity.onOptionSwitchChanged(activity, buttonView, isChecked);
                break;
        }
    }

}
