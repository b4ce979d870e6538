/*
 * Routes RadioGroup checked-change events to a static handler on one of three activities, chosen
 * by which constructor built the listener. The group and the checked id are passed through
 * unchanged.
 */
package com.bravavik.common.ui.activity;

import android.widget.RadioGroup;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public RadioCheckedListener(LockRecordActivity owner) {
        kind = 0;
        target = owner;
    }

    public RadioCheckedListener(ProfileActivity owner) {
        kind = 1;
        target = owner;
    }

    public RadioCheckedListener(TempPasswordActivity owner) {
        kind = 2;
        target = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the constructors set kind, to 0, 1 or 2, so the default branch is the
        // TempPasswordActivity case and its cast matches target.
        switch (this.kind) {
            case 0:
                LockRecordActivity.onTabChanged((LockRecordActivity) this.target, group, checkedId);
                break;
            case 1:
                ProfileActivity.onRadioChecked((ProfileActivity) this.target, group, checkedId);
                break;
            default:
                TempPasswordActivity.onCheckedChanged((TempPasswordActivity) this.target, group, checkedId);
        }
    }
}
