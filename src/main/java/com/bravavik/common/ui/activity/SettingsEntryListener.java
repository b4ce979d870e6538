/*
 * Switch listener for EntryView. It forwards the view and checked state to a static handler on one
 * of three screens, picked by constructor: onVibrateSwitchChanged, togglePosture or
 * onNoDisturbSwitchChanged.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.ui.activity.MsgSettingsNewActivity;

public final class SettingsEntryListener implements EntryView.SwitchCheckListener {
    public final int kind;
    public final Object target;

    public SettingsEntryListener(DeviceSettingsActivity activity) {
        kind = 0;
        target = activity;
    }

    public SettingsEntryListener(SmartDeskSittingActivity activity) {
        kind = 1;
        target = activity;
    }

    public SettingsEntryListener(MsgSettingsNewActivity activity) {
        kind = 2;
        target = activity;
    }

    @Override
    public final void onSwitchCheckChanged(View v, boolean isChecked) {
        // Only the constructors set kind, to 0, 1 or 2, so the default branch always serves
        // MsgSettingsNewActivity and its cast matches the stored target.
        switch (this.kind) {
            case 0:
                DeviceSettingsActivity.onVibrateSwitchChanged((DeviceSettingsActivity) this.target, v, isChecked);
                break;
            case 1:
                SmartDeskSittingActivity.togglePosture((SmartDeskSittingActivity) this.target, v, isChecked);
                break;
            default:
                MsgSettingsNewActivity.onNoDisturbSwitchChanged((MsgSettingsNewActivity) this.target, v, isChecked);
        }
    }
}
