/*
 * Routes clicks on WindMachineActivity views by the kind fixed at construction. Kind 0 goes to
 * onPowerClick and any other value to onModeClick, and each handler receives the activity and the
 * clicked view.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

public final class WindMachineClickListener implements View.OnClickListener {
    public final int kind;
    public final WindMachineActivity activity;

    public WindMachineClickListener(WindMachineActivity windMachineActivity, int i) {
        this.kind = i;
        this.activity = windMachineActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WindMachineActivity.onPowerClick(this.activity, view);
                return;
            default:
                WindMachineActivity.onModeClick(this.activity, view);
                return;
        }
    }
}
