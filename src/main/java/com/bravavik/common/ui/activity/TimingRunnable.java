/*
 * Runnable that refreshes one of three screens when run, each through a static method that takes
 * the owner: TimingActivity.refreshList, TimingDeviceActivity.refreshTimerList or
 * WindMachineActivity.refreshWindState.
 */
package com.bravavik.common.ui.activity;

public final class TimingRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // kind comes only from the three constructors, 0 to 2, so the default branch means
        // WindMachineActivity and each cast matches target.
        switch (kind) {
            case 0:
                TimingActivity.refreshList((TimingActivity) target);
                return;
            case 1:
                TimingDeviceActivity.refreshTimerList((TimingDeviceActivity) target);
                return;
            default:
                WindMachineActivity.refreshWindState((WindMachineActivity) target);
        }
    }
    public TimingRunnable(TimingActivity owner) {
        kind = 0;
        target = owner;
    }

    public TimingRunnable(TimingDeviceActivity owner) {
        kind = 1;
        target = owner;
    }

    public TimingRunnable(WindMachineActivity owner) {
        kind = 2;
        target = owner;
    }
}
