/*
 * Forwards NavView checked-state changes to one of four owners, chosen by a kind code that each
 * constructor sets together with the target. Kinds 1 to 3 call static handlers on the owner's
 * class, passing the owner, the checked id and the open flag. Kind 0 calls an instance method on
 * the activity.
 */
package com.bravavik.common.ui.activity;

import app.devicecontrol.DeviceInfoPresenter;
import com.bravavik.common.widget.NavView;

public final class NavViewListener implements NavView.OnCheckedChangeListener {

    /**
     * kind is 0 to 3, one value per constructor, and it is the only thing selecting which cast in
     * onCheckedChanged is applied to target.
     */
    public final int kind;
    public final Object target;

    public NavViewListener(AirConditionerActivity target) {
        kind = 0;
        this.target = target;
    }

    public NavViewListener(LockActivity target) {
        kind = 1; this.target = target;
    }

    public NavViewListener(LockBleActivity target) {
        kind = 2; this.target = target;
    }

    public NavViewListener(DeviceInfoPresenter target) {
        kind = 3; this.target = target;
    }

    @Override
    public final void onCheckedChanged(int checkedId, boolean isOpen) {
        // There is no default branch; each constructed kind has a case.
        switch (kind) {
            // The activity is both the receiver and the first argument of this call.
            case 0: ((AirConditionerActivity) target).onModeChecked((AirConditionerActivity) target, checkedId, isOpen); break;
            case 1: LockActivity.openSettingsPage((LockActivity) target, checkedId, isOpen); break;
            case 2: LockBleActivity.onNavViewCheckedChanged((LockBleActivity) target, checkedId, isOpen); break;
            case 3: DeviceInfoPresenter.onMotorCommand((DeviceInfoPresenter) target, checkedId, isOpen); break;
        }
    }

}
