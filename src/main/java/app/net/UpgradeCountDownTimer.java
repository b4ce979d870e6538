/*
 * Counts down the upgrade window. Each tick becomes a TickTask and the finish becomes an
 * UpgradeTask, both posted to the main looper so that dialog and progress updates run on the UI
 * thread.
 */
package app.net;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

/*
firmware upgrade timer */
 class UpgradeCountDownTimer extends CountDownTimer {
    final FirmwareUpgradeManager owner;

    UpgradeCountDownTimer(FirmwareUpgradeManager owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Clearing the flag before posting makes replies that arrive after the timeout be ignored.
        owner.upgrading = false;
        new Handler(Looper.getMainLooper()).post(new UpgradeTask(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        new Handler(Looper.getMainLooper()).post(new TickTask(this, millisUntilFinished));
    }
}
