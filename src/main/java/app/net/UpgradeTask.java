/*
 * A deferred upgrade step posted to a Handler. Kind 0 wraps the countdown timer and handles the
 * timeout, and kind 1 wraps the manager and closes it.
 */
package app.net;

import android.text.TextUtils;

import com.bravavik.common.bean.DeviceType;

public final class UpgradeTask implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UpgradeCountDownTimer timer = (UpgradeCountDownTimer) target;
                // On timeout, devices for which isI9MAX holds get no failure dialog. The callback
                // is told the upgrade stopped and, when known, is given the current version's
                // suffix after the last underscore, so "x_2.0" gives "2.0".
                if (DeviceType.isI9MAX(timer.owner.device)) {
                    if (timer.owner.callback != null) {
                        timer.owner.callback.onUpgradeStateChanged(false);
                        if (!TextUtils.isEmpty(timer.owner.currentVersion)) {
                            timer.owner.callback.onVersionChanged(timer.owner.currentVersion
                                    .substring(timer.owner.currentVersion.lastIndexOf("_") + 1));
                        }
                    }
                } else {
                    timer.owner.showFailure();
                }
                return;
            default:
                // Posted by showSuccess two seconds after success.
                FirmwareUpgradeManager.close(((FirmwareUpgradeManager) target));
                return;
        }
    }

    public UpgradeTask(UpgradeCountDownTimer timer) {
        this.kind = 0;
        this.target = timer;
    }

    public UpgradeTask(FirmwareUpgradeManager manager) {
        this.kind = 1;
        this.target = manager;
    }
}
