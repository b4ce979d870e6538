/*
 * Runs one countdown tick on the main thread. It turns the remaining milliseconds into seconds,
 * polls the server on the matching interval and moves the dialog's bar.
 */
package app.net;

public final class TickTask implements Runnable {
    public final UpgradeCountDownTimer timer;
    public final long millisUntilFinished;

    @Override
    public final void run() {
        UpgradeCountDownTimer timer1 = timer;
        
        
        // For example 300000 ms left gives 300, which is divisible by 60 and by 5, so a forced
        // upgrade checks status and any other upgrade polls progress.
        int progress = (int) (millisUntilFinished / 1000);
        if (timer1.owner.forced) {
            if (progress % 60 == 0) {
                FirmwareUpgradeManager.requestStatus(timer1.owner);
            }
        } else if (progress % 5 == 0) {
            FirmwareUpgradeManager.requestProgress(timer1.owner);
        }
        // Elapsed seconds: 300 left gives 60 of 360.
        int pos = 360 - progress;
        if (timer1.owner.progressDialog != null) {
            timer1.owner.progressDialog.setProgress(pos, 360);
        }
    }

    public TickTask(UpgradeCountDownTimer timer1, long millisUntilFinished1) {
        this.timer = timer1;
        this.millisUntilFinished = millisUntilFinished1;
    }
}
